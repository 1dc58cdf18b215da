/*
 * Shows a searchable, single-choice list of countries fetched from a remote endpoint and records
 * which one the user taps. onResume calls loadCountries while the item list is empty. Its callback
 * stores the returned list and calls setupAdapter, which picks the initial selection from the
 * saved "country_preference" value or the first item, scrolls to it, publishes the list through
 * the static countries field and swaps the progress view for the list. Item clicks compare the
 * tapped country with the current selection by code and name, then update the static
 * selectedCountry, selectionChanged and isIndia fields. Typing in the search box filters the
 * adapter once data is loaded, and touching the box scrolls the list back to the top.
 */
package com.sellerel.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.preferences.CountriesResponse;
import com.sellerel.model.preferences.Country;
import com.sellerel.ui.activities.PreferencesActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.adapters.CountryAdapter;

import app.helpers.ToastHelper;
import app.prefs.EncryptedPrefs;

import co.edureka.app.R;

import java.util.ArrayList;

/**
 * CountryFragment.java
 * Country Selection fragment.
 */
public class CountryFragment extends BaseFragment {

    /**
     * Static and set by setupAdapter to the same list the adapter was built from; item clicks
     * index it by the clicked row position.
     */
    public static ArrayList<Country> countries;
    /**
     * Static, so it outlives this fragment instance; it is true only when the last click chose a
     * country that differs in code or name from the previous selection.
     */
    public static Boolean selectionChanged = false;
    /**
     * Static and set only from the name of the last clicked country, so it keeps its previous
     * value until the first click.
     */
    public static boolean isIndia;

    private ListView countryList;

    /**
     * Starts empty in onCreate and is replaced by the server's list; onResume and the search
     * watcher both check whether it is empty.
     */
    private ArrayList<Country> countryItems;
    private CountryAdapter countryAdapter;
    private EditText searchBox;
    private LinearLayout progressView;
    private LinearLayout selectCountryWidget;
    private TextView noResultText;
    private String savedCountryPreference;

    public static Country selectedCountry;
    /**
     * The country just clicked, or the initial choice made in setupAdapter.
     */
    private Country pendingCountry;

    public Country getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * Writes the static field, so every instance of this fragment sees the same selection.
     */
    public void setSelectedCountry(Country selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that size checks in onResume and onTextChanged work before any response
        // arrives.
        countryItems = new ArrayList<>();
        // The cast throws ClassCastException unless getActivity() returns a PreferencesActivity.
        PreferencesActivity preferencesActivity = (PreferencesActivity)getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_country_selection, container, false);
        countryList = view.findViewById(R.id.country_list);
        selectCountryWidget = view.findViewById(R.id.select_country_widget);
        progressView = view.findViewById(R.id.progress_view);
        // Single choice mode lets the list keep one row checked at a time.
        countryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        searchBox = view.findViewById(R.id.search_country);
        noResultText = view.findViewById(R.id.txtNoResult);

        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countryList.requestFocus();
                pendingCountry = countries.get(position);
                Country currentCountry = getSelectedCountry();
                // Both code and name must match to count as the same country; a click on an entry
                // with the same code but a different name is treated as a change. The adapter is
                // attached only after setupAdapter has set a selection, so the current country is
                // non-null by the time a row can be clicked.
                if(currentCountry.getCode().contentEquals(pendingCountry.getCode()) && currentCountry.getCountryName().contentEquals(pendingCountry.getCountryName())) {
                    selectionChanged = false;
                } else {
                    selectionChanged = true;
                    setSelectedCountry(pendingCountry);
                }
                // Notify the dataset change to the adapter
                // to update the country list based upon selection
                countryAdapter.notifyDataSetChanged();

                // The comparison is exact and case-sensitive, so only the name "India" sets the
                // flag.
                if(pendingCountry.getCountryName().contentEquals("India")) {
                    isIndia = true;
                } else {
                    isIndia = false;
                }
            }
        });
        countryList.requestFocus();

        searchBox.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before a successful load the adapter does not exist, so filtering is skipped
                // while no items are held.
                if(countryItems.size() != 0) {
                    countryAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scrolls to the first row over 300 ms. Returning false leaves the touch
                // unconsumed, so the EditText still takes focus and places the cursor.
                countryList.smoothScrollToPositionFromTop(0, 0, 300);
                return false;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading only while the list is empty reuses already fetched data when the fragment
        // resumes, and a failed load leaves it empty, so the next resume tries again.
        if(countryItems.size() == 0) {
            loadCountries();
        }
    }

    // Load the list of countries from the URL
    private void loadCountries() {
        // A GET-style call with no body; the reply is parsed as a CountriesResponse and handed to
        // the callback below.
        ApiRequestHelper.sendRequest(getActivity(),
                "https://api-utilities.app.example/countries",
                null,
                CountriesResponse.class,
                new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The reply can arrive after the fragment has left its activity; stopping here
                // avoids touching resources and views without one.
                if (getActivity() == null) return;
                if (response != null) {
                    CountriesResponse countriesResponse = (CountriesResponse) response;
                    countryItems = countriesResponse.getData();
                    setupAdapter();
                } else {
                    // On failure the error toast is shown and the list widget is still revealed,
                    // empty, in place of the spinner.
                    ToastHelper.show(getActivity(), getResources().getString(R.string.error_general));
                    showList();
                }
            }
        });
    }

    /**
     * The adapter is built before the selection is set. The list view and empty view are attached
     * before the adapter is set on the list, and the list is scrolled and published before the
     * spinner is hidden.
     */
    private void setupAdapter() {
        countryAdapter = new CountryAdapter(getActivity(), countryItems);
        savedCountryPreference = EncryptedPrefs.getString(getActivity(), "edureka", "country_preference", null);
        if(savedCountryPreference == null) {
            // With no saved preference the first server entry becomes the default, which requires
            // the list to be non-empty.
            pendingCountry = countryItems.get(0);
        } else {
            // A country built from the saved string is matched against the list by code and name
            // in scrollToCountry.
            pendingCountry = new Country(savedCountryPreference);
        }
        setSelectedCountry(pendingCountry);
        countryAdapter.setListView(countryList);
        // The empty view lets a search with no matches show the no-result text instead of a blank
        // list.
        countryAdapter.setEmptyView(noResultText);
        countryList.setAdapter(countryAdapter);
        countryAdapter.notifyDataSetChanged();

        scrollToCountry(pendingCountry);
        countries = countryItems;
        showList();
    }

    /**
     * A linear scan that stops at the first entry matching both code and name; when nothing
     * matches, the list is not scrolled.
     */
    private void scrollToCountry(Country country) {
        for (int index=0; index < countryItems.size(); index++) {
            if(country.getCode().contentEquals(countryItems.get(index).getCode())
                    && country.getCountryName().contentEquals(countryItems.get(index).getCountryName())) {
                countryList.smoothScrollToPositionFromTop(index,0 ,500);
                break;
            }
        }
    }

    /**
     * Public so other code can reveal the list; it hides the progress spinner and shows the
     * selection widget.
     */
    public void showList() {
        progressView.setVisibility(View.GONE);
        selectCountryWidget.setVisibility(View.VISIBLE);
    }

}
