/*
 * Animates the cards of a ViewPager as the user swipes. On each scroll step the card being left
 * and the card being approached get complementary elevation and, when scaling is on, complementary
 * scale between 1.0 and 1.1. The constructor registers the listener on the pager, and the adapter
 * supplies card views, the count and the base elevation. lastPositionOffset carries the previous
 * offset between calls to tell the swipe direction. setScalingEnabled animates the current card
 * whenever the flag flips.
 */
package com.sellerel.utils;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.sellerel.callbacks.CardPagerSource;

public class CardScaleOnPageChangeListener
        implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * Offset seen on the previous in-range scroll call; comparing against it gives the swipe
     * direction.
     */
    private float lastPositionOffset;
    private boolean scalingEnabled;
    private CardPagerSource cardAdapter;
    private ViewPager viewPager;

    public CardScaleOnPageChangeListener(ViewPager viewPager, CardPagerSource cardAdapter) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.cardAdapter = cardAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realCurrentPosition;
        float nextPosition;
        float baseElevation = cardAdapter.getCardScale();
        float realOffset;

        // A falling offset means the swipe is moving back, so the roles swap. At position 2 with
        // offset 0.3 after 0.5, card 3 is current with realOffset 0.7 and card 2 is next, giving
        // scales of 1.03 and 1.07.
        if (lastPositionOffset > positionOffset) {
            realOffset = 1 - positionOffset;
            realCurrentPosition = position + 1;
            nextPosition = realCurrentPosition - 1;
        } else {
            realOffset = positionOffset;
            realCurrentPosition = position;
            nextPosition = position + 1;
        }
        // Both indexes must be below the adapter's count. Otherwise nothing changes and
        // lastPositionOffset is not updated either.
        if (nextPosition <= cardAdapter.getCount() - 1 && realCurrentPosition <= cardAdapter.getCount() - 1) {
            CardView currentCard = cardAdapter.getCardView((int) realCurrentPosition);
            if (currentCard != null) {
                if (scalingEnabled) {
                    currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                    currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
                }
                // Elevation runs from five times the base at realOffset 0 down to the base at 1.
                // For example, base 2 and realOffset 0.25 gives 2 + 2*4*0.75 = 8.
                currentCard.setCardElevation((baseElevation + baseElevation
                        * (4 * (1 - realOffset))));
            }
            CardView nextCard = cardAdapter.getCardView((int) nextPosition);
            if (nextCard != null) {
                if (scalingEnabled) {
                    nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                    nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
                }
                nextCard.setCardElevation(baseElevation + baseElevation * 4 * (realOffset));
            }

            lastPositionOffset = positionOffset;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Only a change of the flag animates: disabling shrinks the current card to 0.8 and enabling
     * grows it to 1.1. The cast works because CardView extends FrameLayout.
     */
    public void setScalingEnabled(boolean scalingEnabled) {
        if (this.scalingEnabled && !scalingEnabled) {
            FrameLayout cardView = ((FrameLayout) cardAdapter.getCardView(this.viewPager.getCurrentItem()));
            if (cardView != null) {
                cardView.animate().scaleY(0.8f);
                cardView.animate().scaleX(0.8f);
            }
        } else if (!this.scalingEnabled && scalingEnabled) {
            FrameLayout cardView = ((FrameLayout) cardAdapter.getCardView(this.viewPager.getCurrentItem()));
            if (cardView != null) {
                cardView.animate().scaleY(1.1f);
                cardView.animate().scaleX(1.1f);
            }
        }
        this.scalingEnabled = scalingEnabled;
    }

    @Override
    public void transformPage(View page, float position) {

    }
}
