/*
 * Binds a list of SuggestionInfo items into rows of the course suggestion layout, each showing its
 * display title. A tap on a row closes the owning CourseSuggestionFragment and then passes the
 * tapped item to the OnSuggestionClickListener. Both the listener and the fragment are fixed at
 * construction, while the list can be swapped later.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.suggestions.SuggestionInfo;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {
    private final CourseSuggestionFragment.OnSuggestionClickListener listener;
    private final CourseSuggestionFragment selectionHandler;
    private List<SuggestionInfo> suggestions;

    /**
     * Reads the list's size for a debug log, so the list passed in must not be null.
     */
    public SuggestionAdapter(List<SuggestionInfo> suggestions, CourseSuggestionFragment.OnSuggestionClickListener listener, CourseSuggestionFragment selectionHandler) {
        this.suggestions = suggestions;
        this.listener = listener;
        this.selectionHandler = selectionHandler;
        Log.d("SUGGESTION_LIST2", suggestions.size() + "");
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_coursesuggestion, parent, false);
        return new SuggestionViewHolder(view);
    }

    /**
     * Only swaps the reference; getItemCount and all later binds read the new list from then on.
     */
    public void setSuggestions(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    /**
     * Holders are recycled, so the item is stored on the holder and the click listener is set
     * again on every bind. A tap therefore always reports the item last bound to that row.
     */
    @Override
    public void onBindViewHolder(final SuggestionViewHolder holder, int position) {
        holder.suggestion = suggestions.get(position);
        holder.titleView.setText(suggestions.get(position).getDisplayTitle());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the row does nothing and the dialog stays open; otherwise
                // the dialog is closed before onSuggestionSelected.
                if (null != listener) {
                    selectionHandler.dismiss();
                    listener.onSuggestionSelected(holder.suggestion);
                }
            }
        });
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleView;
        public SuggestionInfo suggestion;

        public SuggestionViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.content);
        }

        /**
         * Appends the shown title in single quotes to the default ViewHolder text.
         */
        @Override
        public String toString() {
            return super.toString() + " '" + titleView.getText() + "'";
        }
    }
}
