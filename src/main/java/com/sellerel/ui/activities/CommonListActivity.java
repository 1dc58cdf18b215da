/*
 * A list picker whose mode and title come from the "name" extra. In category and attachment modes,
 * a CategoryAdapter2 shows the string list from the "data" extra. Tapping an attachment opens it
 * in ShowWebViewActivity and keeps the picker open. In other modes, the tap returns RESULT_OK with
 * a "data" extra (the int position for course selection, the string for category) and finishes.
 */
package com.sellerel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.sellerel.adapters.CategoryAdapter2;

@Deprecated
public class CommonListActivity extends EdurekaBaseActivity {
    private BaseAdapter categoryAdapter;
    private String selectionName;
    private ListView categoryList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_category);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden while the list is shown.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The mode is matched against localized resource strings, so the caller must pass the
        // exact text of the current locale.
        selectionName = getIntent().getStringExtra("name");
        getSupportActionBar().setTitle(selectionName);
        categoryList = (ListView) findViewById(R.id.listCategories);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (selectionName.equals(getString(R.string.ticket_attachment))) {
                    Intent i = new Intent(CommonListActivity.this, ShowWebViewActivity.class);
                    // Items are cast to String because the adapter was built from a string list.
                    i.putExtra("data", (String) categoryAdapter.getItem(pos));
                    i.putExtra("title_visible", true);
                    startActivity(i);
                } else {
                    Intent returnIntent = new Intent();
                    if (selectionName.equals(getString(R.string.ticket_sel_course))) {
                        // Course mode returns the int position while category mode returns a
                        // string, so the caller must read the type that matches the mode it
                        // launched.
                        returnIntent.putExtra("data", pos);
                    }
                    if (selectionName.equals(getString(R.string.select_category))) {
                        returnIntent.putExtra("data", (String) categoryAdapter.getItem(pos));
                    }
                    // A mode that matches neither check still returns RESULT_OK, with an intent
                    // carrying no extras.
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });

        if (selectionName.equals(getString(R.string.ticket_sel_course))) {
        } else if (selectionName.equals(getString(R.string.select_category))) {
            categoryAdapter = new CategoryAdapter2(this, getIntent().getStringArrayListExtra("data"));
        } else if (selectionName.equals(getString(R.string.ticket_attachment))) {
            categoryAdapter = new CategoryAdapter2(this, getIntent().getStringArrayListExtra("data"));
        }

        categoryList.setAdapter(categoryAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
