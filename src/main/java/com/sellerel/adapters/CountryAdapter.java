/*
 * Shows countries in list_item_country rows and narrows them by typed text. The adapter starts
 * with the full list as its filtered list. CountryFilter builds a fresh match list, and
 * publishResults swaps it in, toggles the empty view, clears the ListView's checked items and
 * refreshes. Rows read CountryFragment.selectedCountry each time they are bound, so a changed
 * selection appears on the next redraw.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.fragments.CountryFragment;
import com.sellerel.model.preferences.Country;

import java.util.ArrayList;

/**
 * Country list with a search filter. All countries show until a query is typed; the row of
 * CountryFragment.selectedCountry carries the check mark. The filtered list is also published as
 * CountryFragment.countries, because the fragment's click handler indexes that list.
 */
public class CountryAdapter extends BaseAdapter implements Filterable {

    private ArrayList<Country> countries;
    private ArrayList<Country> filteredCountries;
    private CountryFilter filter;
    private Context context;
    private ListView listView;
    private TextView emptyView;

    public CountryAdapter(Context context, ArrayList<Country> countries) {
        this.context = context;
        this.countries = countries;
        // Both fields point at the same list until the first filter result replaces
        // filteredCountries. The full list in countries is not changed here, and every query
        // searches it.
        this.filteredCountries = countries;
        filter = new CountryFilter();
    }

    /**
     * The ListView and the empty view are optional; publishResults skips either one when it is
     * unset.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    // Shown when a query matches no country
    public void setEmptyView(TextView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public int getCount() {
        // Counts the filtered list, so the positions in getItem and getView are positions within
        // the current matches, not within the full list.
        return filteredCountries == null ? 0 : filteredCountries.size();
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
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        if (convertView == null) {
            holder = new CountryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_country, parent, false);
            holder.checkText = (CheckedTextView) convertView.findViewById(R.id.checkList);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        Country country = filteredCountries.get(position);
        holder.checkText.setText(country.toString());
        // A row counts as selected only when both its code and its country name are non-null and
        // equal to the selection's, so two entries that share a code are told apart by name.
        Country selected = CountryFragment.selectedCountry;
        // Recycled rows clear the check, so only the selected country's row shows it.
        if (selected != null && country.getCode() != null && country.getCode().equals(selected.getCode())
                && country.getCountryName() != null && country.getCountryName().equals(selected.getCountryName())) {
            holder.checkText.setCheckMarkDrawable(context.getResources().getDrawable(R.drawable.radiobutton_selected));
        } else {
            holder.checkText.setCheckMarkDrawable(null);
        }
        return convertView;
    }

    static class CountryViewHolder {
        CheckedTextView checkText;
    }

    private class CountryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A case-insensitive substring test on the shown text; an empty query gives all.
            String query = constraint == null ? "" : constraint.toString().toLowerCase();
            // Filter runs performFiltering on a worker thread, so this builds a fresh list and
            // leaves filteredCountries alone until publishResults runs. A query "IN" is lowercased
            // to "in" and matches each country whose lowercased text contains "in".
            ArrayList<Country> matches = new ArrayList<>();
            for (Country country : countries) {
                if (country.toString().toLowerCase().contains(query)) {
                    matches.add(country);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredCountries = (ArrayList<Country>) results.values;
            CountryFragment.countries = filteredCountries;
            if (emptyView != null) {
                emptyView.setVisibility(filteredCountries.isEmpty() ? View.VISIBLE : View.GONE);
            }
            if (listView != null) {
                // Checked positions refer to the old list, so they are cleared here; a stale
                // position would otherwise mark an unrelated country in the new list.
                listView.clearChoices();
            }
            // Makes the ListView call getCount and getView again against the new
            // filteredCountries.
            notifyDataSetChanged();
        }
    }
}
