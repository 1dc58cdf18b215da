/*
 * Supplies a card pager with its card views by position, the number of cards and a scale factor.
 */
package com.sellerel.callbacks;

import androidx.cardview.widget.CardView;

public interface CardPagerSource {
    float getCardScale();

    int getCount();

    CardView getCardView(int pos);
}
