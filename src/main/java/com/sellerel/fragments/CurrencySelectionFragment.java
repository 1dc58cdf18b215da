/*
 * Shows a two-entry currency list, rupees then US dollars, and fetches the country list from the
 * server for the hosting PreferencesActivity. The stored currency preference sets the initial
 * highlight. Taps update the static usesInr flag and the adapter's selected row, then call
 * onCurrencyChanged, which is empty here. onCreate must run before onCreateView because it builds
 * the labels the adapter shows.
 */
package com.sellerel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import app.helpers.ToastHelper;
import app.prefs.EncryptedPrefs;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.preferences.CountriesResponse;
import com.sellerel.model.preferences.Country;
import com.sellerel.adapters.CountryAdapter3;
import com.sellerel.ui.activities.PreferencesActivity;
import com.sellerel.utils.ApiRequestHelper;

import java.util.ArrayList;

public class CurrencySelectionFragment extends Fragment {

	public ArrayList<Country> countries;
	/**
	 * Static, so the value is shared by every instance and outlives the fragment; true means the
	 * rupee entry is chosen.
	 */
	public static boolean usesInr;

	private ListView listView;
	private CountryAdapter3 adapter;
	private ArrayList<String> currencyNames;
	private PreferencesActivity activity;

	private void fetchCountries() {
		ApiRequestHelper.sendRequest(getActivity(), "https://api-utilities.learning-portal.example/countries", null, CountriesResponse.class, new ResponseCallback() {
			@Override
			public void onResponse(Response responseObject) {
				// Drops the response if the fragment is no longer attached to an activity.
				if (getActivity() == null) return;
				if (responseObject != null) {
					CountriesResponse countriesResponse = (CountriesResponse) responseObject;
					countries = countriesResponse.getData();
					// Passes the fetched list to the host activity, which decides what to do with
					// it.
					activity.selectCountryPreference(countries);
					onCountriesFetched();
				}
				else {
					ToastHelper.show(getActivity(), getResources().getString(R.string.error_general));
				}
			}
		});
	}

	private void onCountriesFetched() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.fragment_currency_selection, container, false);

		// Get currency preference
		usesInr = EncryptedPrefs.getBoolean2(getActivity(), "edureka", "curr", true);

		listView = (ListView) viewLayout.findViewById(R.id.currency_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		adapter = new CountryAdapter3(getActivity(), currencyNames);
		listView.setAdapter(adapter);

		// The preference defaults to true, meaning row 0 (INR). Otherwise row 1 (USD) is scrolled
		// to and highlighted.
		if (!usesInr) {
			listView.setSelection(1);
			adapter.setSelectedIndex(1);
			adapter.notifyDataSetChanged();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any row other than 0 counts as USD. Only the static flag and the highlight
				// change here.
				if(position == 0){
					usesInr = true;
					adapter.setSelectedIndex(0);
					adapter.notifyDataSetChanged();
				}else{
					usesInr = false;
					adapter.setSelectedIndex(1);
					adapter.notifyDataSetChanged();
				}
				onCurrencyChanged(usesInr);
			}
		});

		return viewLayout;
	}

	public void onCurrencyChanged(boolean usesInr) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a PreferencesActivity; the fetch callback uses this
		// reference.
		activity = (PreferencesActivity) getActivity();
		currencyNames = new ArrayList<>();
		currencyNames.add(getResources().getString(R.string.Rs) + " INR");
		currencyNames.add("$ USD");
		countries = new ArrayList<>();
		// The list was just emptied, so this condition holds and the countries are fetched on
		// every onCreate.
		if (countries.size() == 0) {
			fetchCountries();
		}
	}

}
