package com.sellerel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import co.edureka.app.R;

import com.google.android.material.tabs.TabLayout;
import com.sellerel.adapters.TabPagerAdapter;
import com.sellerel.fragments.CountryFragment;
import com.sellerel.fragments.CurrencySelectionFragment;
import com.sellerel.model.preferences.Country;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;

import java.util.ArrayList;

/**
 * Country and currency choice, one tab each (TabPagerAdapter: page 0 country, page 1 currency).
 * The callers' "position" extra names the choice to open: 1 the country, 0 (or none) the currency.
 * Save stores the country picked in CountryFragment and the currency picked in
 * CurrencySelectionFragment, then sends "event-change-curr" so the open screens redraw their prices.
 */
public class PreferencesActivity extends AppCompatActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<b>" + getString(R.string.title_preferences) + "</b>"));

        // The choice starts from what is stored, not from an earlier visit's unsaved pick.
        CountryFragment.selectedCountry = null;
        CountryFragment.selectionChanged = false;
        CurrencySelectionFragment.usesInr = EncryptedPrefs.getBoolean2(this, "edureka", "curr", true);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position == 1 ? 0 : 1, false);
        AppUtils.trackScreen(this, "Country Currency Screen");
    }

    /**
     * Called with the fetched countries. Until a country is picked, the selection is the stored
     * preference, or the first country when none is stored.
     */
    public void selectCountryPreference(ArrayList<Country> countries) {
        if (CountryFragment.selectedCountry != null || countries == null || countries.isEmpty()) {
            return;
        }
        String saved = EncryptedPrefs.getString(this, "edureka", "country_preference", null);
        CountryFragment.selectedCountry = saved != null ? new Country(saved) : countries.get(0);
    }

    private void savePreferences() {
        if (CountryFragment.selectedCountry != null) {
            EncryptedPrefs.putString(this, "edureka", "country_preference", CountryFragment.selectedCountry.toJson());
        }
        EncryptedPrefs.putBoolean(this, "edureka", "curr", CurrencySelectionFragment.usesInr);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("event-change-curr"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preferences, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            savePreferences();
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
