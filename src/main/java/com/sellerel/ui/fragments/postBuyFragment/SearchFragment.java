/*
 * Searches the module titles of a course and shows the matches in a ModuleAdapter list. setData
 * must supply the tab list and a numeric course id before the view is created. The arguments must
 * carry the curriculum JSON, since the adapter needs its display title. Filtering runs when the
 * text is longer than three characters, both on each text change and on an editor action. It
 * always starts from the full list and hands the matches to the adapter.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.ModuleAdapter;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private FullCirriculumModel courseModel;
    private EditText etSearch;
    /**
     * Full list set by setData; filtering never changes it.
     */
    private List<TabData> tabs;
    /**
     * Rebuilt from scratch on every filter pass.
     */
    private List<TabData> filteredTabs;
    private RecyclerView searchRecycler;
    private ImageView backButton;
    private int courseId;
    private ModuleAdapter searchAdapter;
    
    private void setSearchListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Uses the same four-character minimum as the text watcher; returning false lets
                // the editor's default action run as well.
                if (etSearch.getText().toString().length() > 3) {
                    filterTabs();
                }
                return false;
            }
        });
    }

    private void initViews() {
        if (getArguments() != null) {
            Gson gson = new Gson();
            // The course model comes from the JSON string under "FULL_FRAG_DETAILS". It must be
            // present, because the adapter below reads the course name.
            courseModel = gson.fromJson(getArguments().getString("FULL_FRAG_DETAILS").toString(), FullCirriculumModel.class);
        }
        backButton = rootView.findViewById(R.id.top_back);
        backButton.setOnClickListener(this);
        /*Search View*/
        etSearch = rootView.findViewById(R.id.etSearch);
        setSearchListener();
        /*Set Recycler and adaptor*/
        searchRecycler = rootView.findViewById(R.id.recycleSearch);
        searchRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list starts with the full tabs list before any search has run.
        searchAdapter = new ModuleAdapter(getActivity(),
                tabs,
                courseId, true,
                courseModel.getData().getCourse().getDisplayTitle()
        );
        searchRecycler.setAdapter(searchAdapter);
        addSearchWatcher();
    }


    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup vg, Bundle insState) {
        rootView = lf.inflate(R.layout.post_fragment_search, vg, false);
        initViews();
        return rootView;
    }

    /*Receive data*/
    public void setData(List<TabData> tabs, String courseId) {
        this.tabs = tabs;
        // Throws NumberFormatException for a non-numeric id; "42" becomes 42.
        this.courseId = Integer.parseInt(courseId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Each title must match in full a pattern that wraps the quoted search text in .* on both
     * sides, case-insensitively. For example, the search "JAVA" matches "Intro to Java". Quoting
     * makes characters such as . or + match literally.
     */
    private void filterTabs() {
        filteredTabs = new ArrayList<>();
        for (TabData tabData : tabs) {
            String value = tabData.getTitle();
            Log.d("Search value", value + " : " + etSearch.getText().toString());
            // Case-insensitive "contains" match on the literal search text
            if (value.matches("(?i:.*" + Pattern.quote(etSearch.getText().toString()) + ".*)")) {
                filteredTabs.add(tabData);
            }
        }
        searchAdapter.updateItems(filteredTabs);
    }

    private void addSearchWatcher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text must have at least four characters: "java" filters but "jav" does not.
                // Shorter text leaves the last results in place.
                if (editable.toString().length() > 3)
                    filterTabs();
            }
        });
    }
}
