/*
 * Supplies a two-page pager. Page 0 is a new country fragment and page 1 a new currency fragment,
 * each titled by the matching entry of tabTitles. getCount fixes the page count at two, so the
 * pager never reaches the default branch, and the title array must keep the same length.
 */
package com.sellerel.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sellerel.fragments.CountryFragment;
import com.sellerel.fragments.CurrencySelectionFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private String[] tabTitles = new String[]{"Country", "Currency"};

    public TabPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CountryFragment();

            case 1:
                return new CurrencySelectionFragment();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
