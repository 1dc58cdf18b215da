/*
 * Supplies navigation drawer rows by pairing each title with the icon resource at the same index
 * of the typed array. The title array alone sets the row count and item lookup, so the icon array
 * must hold at least as many entries.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.edureka.app.R;

public class DrawerAdapter extends BaseAdapter {

    private Context context;
    private String[] titles;
    private TypedArray icons;

    public DrawerAdapter(Context context, String[] titles, TypedArray icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        return titles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // Only a null convertView inflates a new row; a recycled row is reused, and its two child
        // views are looked up again on every bind.
        if (view == null) {
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_drawer, null);
        }
        ImageView iconView = (ImageView) view
                .findViewById(R.id.icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);

        // The default argument 0 is what getResourceId yields when index i holds no resource.
        iconView.setImageResource(icons.getResourceId(i, 0));
        titleView.setText(titles[i]);

        return view;
    }
}
