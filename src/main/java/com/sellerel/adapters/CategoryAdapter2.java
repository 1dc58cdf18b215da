/*
 * Feeds a list widget with one text row per category string, each row using the category item
 * layout. Rows are recycled through the view's tag. A new row gets a holder whose name view is
 * found once, and a reused row takes that holder back, so getView only has to set the text. A null
 * list shows no rows.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.edureka.app.R;

import java.util.ArrayList;

@Deprecated
public class CategoryAdapter2 extends BaseAdapter {
    private ArrayList<String> categories;
    private Context context;

    public CategoryAdapter2(Context context, ArrayList<String> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list widget never asks getItem or getView for a
        // position.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_ticket_category, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtCategoryName);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.nameView.setText(categories.get(position));
        return convertView;
    }

    static class CategoryViewHolder {
        private TextView nameView;
    }
}
