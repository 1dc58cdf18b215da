/*
 * Shows a dialog with a search box above a list of SuggestionInfo items and narrows the list as
 * the user types. Items come from the SUGGESTION_LIST entry of the arguments, or of the saved
 * state when there are no arguments. They feed a SuggestionAdapter together with the host's
 * OnSuggestionClickListener. onAttach requires the host context to implement that listener, and
 * the listener must be set before onCreateView hands it to the adapter. Each text change rebuilds
 * the shown list from the full one.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.suggestions.SuggestionInfo;

import java.util.ArrayList;

public class CourseSuggestionFragment extends DialogFragment implements TextWatcher {
    private SuggestionAdapter adapter = null;
    private OnSuggestionClickListener listener;
    private EditText searchInput;
    private ArrayList<SuggestionInfo> suggestions;

    /**
     * The bundle should hold a parcelable list under SUGGESTION_LIST, which onCreateView reads
     * from the arguments.
     */
    public static CourseSuggestionFragment newInstance(Bundle bundle) {
        CourseSuggestionFragment fragment = new CourseSuggestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coursesuggestion_list, container, false);
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        searchInput = (EditText) view.findViewById(R.id.suggestionSearchText);
        searchInput.addTextChangedListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // suggestions keeps the full list for filtering, while the adapter gets its own read
            // of the same key; if neither bundle exists, both stay null.
            suggestions = bundle.getParcelableArrayList("SUGGESTION_LIST");
            adapter = new SuggestionAdapter(bundle.getParcelableArrayList("SUGGESTION_LIST"),
                    listener, this);
        } else if (savedInstanceState != null) {
            suggestions = savedInstanceState.getParcelableArrayList("SUGGESTION_LIST");
            adapter = new SuggestionAdapter(savedInstanceState.getParcelableArrayList("SUGGESTION_LIST"),
                    listener, this);
        }
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference set in onAttach.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the search box each time the dialog resumes.
        searchInput.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (dialog != null) {
            // Sizes the window in pixels from the screen, e.g. a 1080 by 1920 display gives 1030
            // by 1420; getDialog returns null when the fragment is not shown as a dialog.
            dialog.getWindow().setLayout(width - 50, height - 500);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters from the full suggestions list, not the shown one, so deleting characters widens
        // the results again; the match is a case-insensitive substring, e.g. "jav" keeps "Java
        // Basics", and an empty query keeps every item.
        ArrayList<SuggestionInfo> tempArrList = new ArrayList<>();
        for (SuggestionInfo suggestionInfo : suggestions) {
            if (suggestionInfo.getDisplayTitle().toLowerCase().contains(s.toString().toLowerCase())) {
                tempArrList.add(suggestionInfo);
            }
        }
        adapter.setSuggestions(tempArrList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnSuggestionClickListener, or attaching throws; onAttach
        // runs before onCreateView, so the listener is set before the adapter receives it.
        if (context instanceof OnSuggestionClickListener) {
            this.listener = (OnSuggestionClickListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public interface OnSuggestionClickListener {
        void onSuggestionSelected(SuggestionInfo suggestionInfo);
    }
}
