/*
 * Lists offer strings, one per row, each shown as HTML in a single text view. Recycled rows reuse
 * a holder kept in the view's tag. A null list counts as zero rows.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.edureka.app.R;

import java.util.List;

public class OfferAdapter extends BaseAdapter {
    private Context context;
    private List<String> offers;

    public OfferAdapter(Context context, List<String> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public int getCount() {
        return offers == null ? 0 : offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OfferViewHolder holder;
        if (view == null) {
            holder = new OfferViewHolder();
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_offer, null);
            // The text view is found by the platform id text1, so list_item_offer must contain a
            // TextView with that id.
            holder.text = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (OfferViewHolder) view.getTag();
        }

        // Html.fromHtml turns tags in the offer string into styled spans instead of literal text.
        holder.text.setText(Html.fromHtml(offers.get(position)));
        return view;
    }

    static class OfferViewHolder {
        private TextView text;
    }

}
