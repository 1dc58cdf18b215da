/*
 * Backs a single-choice list of country names. Only the row at selectedIndex shows the
 * radio-button check mark, and every other row has its check mark cleared. The index is set from
 * outside, and visible rows pick it up the next time getView runs for them. Rows are recycled
 * through a holder stored in the view tag.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import co.edureka.app.R;

import java.util.ArrayList;

public class CountryAdapter3 extends BaseAdapter
{
    private Context context;
    private ArrayList<String> countries;
    /**
     * Starts at 0, so the first row shows as checked until setSelectedIndex is called.
     */
    private int selectedIndex;

    public CountryAdapter3(Context context, ArrayList<String> countries)
    {
        this.context = context;
        this.countries = countries;
    }

    /**
     * This does not call notifyDataSetChanged, so rows already on screen keep their old marks
     * until they are redrawn.
     */
    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount()
    {
        return countries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    static class CountryViewHolder
    {
        CheckedTextView checkText;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = null;
        CountryViewHolder holder;

        if (convertView == null)
        {
            holder = new CountryViewHolder();
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Because the row is inflated with a null parent, layout params declared on the
            // layout's root element are not applied.
            row = li.inflate(R.layout.list_item_country, null);
            holder.checkText = (CheckedTextView) row.findViewById(R.id.checkList);
            row.setTag(holder);

        }
        else
        {
            row = convertView;
            holder = (CountryViewHolder) row.getTag();
        }

        holder.checkText.setText(countries.get(position));
        // The null branch is needed because a recycled row may still carry the selected drawable
        // from an earlier position.
        if (position == selectedIndex)
        {
            holder.checkText.setCheckMarkDrawable(context.getResources().getDrawable(R.drawable.radiobutton_selected));
        }
        else
        {
            holder.checkText.setCheckMarkDrawable(null);
        }

        return row;
    }
}
