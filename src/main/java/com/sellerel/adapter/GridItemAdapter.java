/*
 * Feeds a grid with one cell per DataDetails item, each a text label with the item's icon drawn
 * above the title. setItems swaps the whole list and asks the grid to redraw.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.DataDetails;

import java.util.List;

public class GridItemAdapter extends BaseAdapter {

    private List<DataDetails> items;

    private Context context;

    public void setItems(List<DataDetails> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public GridItemAdapter(Context context, List<DataDetails> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Each call inflates a new grid_item_layout with no parent. The second drawable slot is the
     * top one, which places the icon above the text.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.grid_item_layout, null);

        TextView tvMenuItem = (TextView) view
                .findViewById(R.id.tvItem);

        tvMenuItem.setText(items.get(i).getTitle());
        tvMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, items.get(i).getIcon(), 0, 0);

        return view;
    }


}
