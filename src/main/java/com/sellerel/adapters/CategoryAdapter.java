/*
 * Binds each Category's name into a list_item_category row. Rows are inflated through the
 * context's layout inflater service and reused through a holder stored as the view tag.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.category.Category;

import java.util.ArrayList;

/**
 * List adapter that shows one course category name per row from list_item_category.
 */
public class CategoryAdapter extends BaseAdapter {
    private ArrayList<Category> categories;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null category list shows as an empty list. getItem indexes the list directly, and
        // ListView asks only for positions below getCount.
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
            // Inflating with the parent but without attaching gives the row the list's layout
            // params, while the ListView itself adds the row.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_category, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtCategoryName);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        // The name is set on every call, whether the row is new or reused, so a recycled row never
        // shows a stale category.
        holder.nameView.setText(categories.get(position).getName());
        return convertView;
    }

    static class CategoryViewHolder {
        private TextView nameView;
    }
}
