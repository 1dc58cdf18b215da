/*
 * Pages one card per KeyValuePair added through addItem, filling each card's title and content
 * text from the pair's key and value. A parallel list holds the CardView of each live page at its
 * position. instantiateItem fills that list and destroyItem clears it, so getCardView answers for
 * the pages the pager currently holds. Tapping any card posts the same sticky event on the default
 * EventBus.
 */
package com.sellerel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import co.edureka.app.R;

import com.sellerel.callbacks.CardPagerSource;
import com.sellerel.callbacks.CurriculumHolder;
import com.sellerel.callbacks.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CardPagerAdapter extends PagerAdapter implements CardPagerSource {

  private List<KeyValuePair> items;
  /**
   * Kept the same length as items: each index holds that page's CardView, or null while the page
   * is not instantiated.
   */
  private List<CardView> cardViews;
  /**
   * Elevation read from the first instantiated card; 0 means it has not been captured yet.
   */
  private float cardElevation;

  public CardPagerAdapter() {
    items = new ArrayList<>();
    cardViews = new ArrayList<>();
  }

  private void bindCardContent(KeyValuePair keyValuePair, View view) {
    TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
    TextView contentTextView = (TextView) view.findViewById(R.id.contentTextView);
    view.findViewById(R.id.cardView).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        CurriculumHolder curriculumHolder = new CurriculumHolder();
        curriculumHolder.setTitle("OPEN_COLLAPSE");
        // EventBus keeps a sticky post, so a subscriber that registers later still receives the
        // latest holder.
        EventBus.getDefault().postSticky(curriculumHolder);
      }
    });
    titleTextView.setText(keyValuePair.getKey());
    contentTextView.setText(keyValuePair.getValue());

  }

  @Override
  public CardView getCardView(int position) {
    return cardViews.get(position);
  }

  @Override
  public float getCardScale() {
    return cardElevation;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
    // The slot is nulled, not removed, so later positions keep their indexes.
    cardViews.set(position, null);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    // instantiateItem returns the inflated item view itself, so an identity check matches a page to its view.
    return view == o;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_layout_adapter, container, false);
    container.addView(itemView);
    bindCardContent(items.get(position), itemView);
    CardView cardView = (CardView) itemView.findViewById(R.id.cardView);

    if (cardElevation == 0.0f) {
      cardElevation = cardView.getCardElevation();
    }
    // Lets the card rise to five times its base elevation, e.g. a base of 4 gives a maximum of 20.
    cardView.setMaxCardElevation(cardElevation * 5f);
    cardViews.set(position, cardView);
    return itemView;
  }

  public void addItem(KeyValuePair keyValuePair) {
    // Reserves the slot that instantiateItem fills with set(); addItem does not notify the pager
    // of the change.
    cardViews.add(null);
    items.add(keyValuePair);

  }
}
