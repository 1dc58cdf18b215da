/*
 * Adapter for a searchable country list that shows only the countries matching the current filter
 * query. The filter compares each country's lowercased toString() against the lowercased query as
 * a substring, and publishes the matches as the list the adapter reads from. The list starts
 * empty, and an empty query also produces an empty list, so rows appear only while text is typed.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.preferences.Country;

import java.util.ArrayList;

public class CountryAdapter2 extends BaseAdapter implements Filterable {

    private ArrayList<Country> countries;
    private ArrayList<Country> filteredCountries;
    private CountryFilter filter;

    private Context context;


    public CountryAdapter2(Context c, ArrayList<Country> apps) {
        context = c;
        filter = new CountryFilter();
        // Starts empty, so getCount() returns 0 until the first filter pass publishes results.
        filteredCountries = new ArrayList<>();
        countries = apps;
    }

    @Override
    public int getCount() {
        return filteredCountries.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
            return filteredCountries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
         if (convertView == null) {
            holder = new CountryViewHolder();

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_search_country, null);
             holder.nameText = convertView.findViewById(R.id.searchList);

             convertView.setTag(holder);
        }
        else {
             holder = (CountryViewHolder) convertView.getTag();
        }

        // The same toString() text that is shown here is the text the filter matches against.
        holder.nameText.setText(filteredCountries.get(position).toString());

        return convertView;
    }

    static class CountryViewHolder {
        TextView nameText;
    }

    private class CountryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both the query and each country name makes the match case-insensitive,
            // e.g. "IND" matches "India".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();

            // Scans the full list passed to the constructor, not the current matches, so a shorter
            // query can widen the result again.
            ArrayList<Country> list = countries;
            int count = list.size();
            ArrayList<Country> nlist = new ArrayList<>(count);
            Country filterableString;

            for (int i = 0; i < count; i ++) {
                filterableString = list.get(i);
                if (filterableString.toString().toLowerCase().contains(constraint)) {
                    nlist.add(filterableString);
                }
            }

            // Every string contains the empty string, so without this step an empty query would
            // list every country; clearing keeps the list empty instead.
            if(constraint.toString().length() == 0) nlist.clear();

            result.values = nlist;
            result.count = nlist.size();

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread under the Filter contract and swaps in the new list before
            // notifying, so getView reads the matches just published.
            filteredCountries = (ArrayList<Country>) results.values;
            notifyDataSetChanged();
        }
    }

}
