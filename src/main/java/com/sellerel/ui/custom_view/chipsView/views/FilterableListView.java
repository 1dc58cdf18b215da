/*
 * Holds the candidate chips and the current query. setItems and filter each store their input and
 * call refresh, which rebuilds every row from scratch. Each row is a padded TextView that reports
 * its chip to the listener given at construction. The view starts hidden and stays hidden until a
 * refresh finds a match.
 */
package com.sellerel.ui.custom_view.chipsView.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerel.ui.custom_view.chipsView.model.ChipData;
import com.sellerel.ui.custom_view.chipsView.utils.ChipsDimens;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion list under a ChipsInput. It shows the entries whose label contains the typed
 * text, ignoring case, at most MAX_ROWS of them, and hides itself while the text is empty.
 */
public class FilterableListView extends LinearLayout {

    public interface OnItemPickedListener {
        void onItemPicked(ChipData chip);
    }

    private static final int MAX_ROWS = 5;
    private List<? extends ChipData> items = new ArrayList<>();
    private CharSequence query = "";
    private OnItemPickedListener listener;

    public FilterableListView(Context context, OnItemPickedListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void setItems(List<? extends ChipData> items) {
        // A null list is treated as empty, and a non-null list is kept as given, not copied.
        this.items = items == null ? new ArrayList<ChipData>() : items;
        refresh();
    }

    public void filter(CharSequence text) {
        query = text == null ? "" : text;
        refresh();
    }

    /**
     * Rebuilds the rows for the current text.
     */
    public void refresh() {
        removeAllViews();
        // The query is trimmed and lowercased before matching, so " Ja " becomes "ja" and matches
        // a label "Java".
        String text = query.toString().trim().toLowerCase();
        if (text.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        for (final ChipData item : items) {
            // The count is checked before each item, so at most MAX_ROWS rows are built and the
            // remaining items are not examined.
            if (getChildCount() == MAX_ROWS) {
                break;
            }
            // Chips with a null label never match.
            if (item.getLabel() != null && item.getLabel().toLowerCase().contains(text)) {
                TextView row = new TextView(getContext());
                int padding = ChipsDimens.dpToPx(8);
                row.setPadding(padding, padding, padding, padding);
                row.setText(item.getLabel());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemPicked(item);
                    }
                });
                addView(row);
            }
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Only changes visibility. The rows stay until the next refresh, which sets visibility again.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
