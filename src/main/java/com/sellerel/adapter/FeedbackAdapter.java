/*
 * Shows numbered feedback choices as an adapter-backed list, one text item per string in `items`,
 * each on a coloured circular background chosen by its position. Positions 0–5, 6–7 and 8 upward
 * each get their own drawable. A tap reports the item's position, together with the `category`
 * fixed at construction, to the `SizeChangeListener`. This lets one listener serve several
 * adapters that differ only by category.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.callbacks.SizeChangeListener;

public class FeedbackAdapter  extends BaseAdapter {
    private Context context;
    private String[] items;
    private SizeChangeListener listener;
    private int category;
    public FeedbackAdapter(Context context, String[] items, SizeChangeListener listener, int category ) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.category = category;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // A fresh view is inflated on every call and `convertView` is ignored, so rows are never
        // reused and each click listener belongs to exactly one bound position.
        convertView = inflater.inflate(R.layout.item_number_feedback, null);

        TextView textView = convertView.findViewById(R.id.tvText);
        textView.setText(items[position]);
        // Colour bands by index: position 3 gets the bad drawable, position 7 the good one, and
        // position 9 falls to the last branch.
        if(position < 6){
            textView.setBackground(context.getResources().getDrawable(R.drawable.ic_circular_bad));
        }else if(position >=6 && position < 8){
            textView.setBackground(context.getResources().getDrawable(R.drawable.ic_circular_good));
        }else{
            textView.setBackground(context.getResources().getDrawable(R.drawable.ic_circular_exe));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `position` is captured when the view is built, which matches the row because
                // views are not recycled here.
                listener.onDimensionsChanged( position,category);
            }
        });
        return convertView;
    }
}
