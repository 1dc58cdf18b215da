/*
 * Builds a vertical input from three stacked children: a horizontally scrolling row of chip views,
 * a single-line text field, and a suggestion list. Each text change goes first to the registered
 * listeners and then to the suggestion list as its filter. Picking a suggestion adds it as a chip
 * and empties the field. addChip and removeChip change selectedChips and the row of chip views
 * together, and report each change to the listeners with the new count.
 */
package com.sellerel.ui.custom_view.chipsView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sellerel.ui.custom_view.chipsView.model.ChipData;
import com.sellerel.ui.custom_view.chipsView.views.ChipsItemView;
import com.sellerel.ui.custom_view.chipsView.views.FilterableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text input that collects chips: the chosen chips in a row, a text field, and under it the
 * entries of the filterable list that match the typed text. Picking an entry adds it as a chip
 * and clears the text.
 */
public class ChipsInput extends LinearLayout {

    public interface ChipsListener {
        void onTextChanged(CharSequence text);

        void onChipAdded(ChipData chip, int newSize);

        void onChipRemoved(ChipData chip, int newSize);
    }

    public FilterableListView filterableListView;
    private LinearLayout chipsLayout;
    private EditText editText;
    private List<ChipData> selectedChips = new ArrayList<>();
    private List<ChipsListener> listeners = new ArrayList<>();
    /**
     * Read only when a chip view is built, so changing it affects only chips added afterwards.
     */
    private boolean hasAvatarIcon = true;
    private boolean optionEnabled = true;

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        chipsLayout = new LinearLayout(context);
        chipsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(chipsLayout);
        addView(scrollView);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Listeners are called on a copy of the list, so a listener that registers another
                // one during the callback does not disturb the loop.
                for (ChipsListener listener : new ArrayList<>(listeners)) {
                    listener.onTextChanged(s);
                }
                filterableListView.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(editText);

        filterableListView = new FilterableListView(context, new FilterableListView.OnItemPickedListener() {
            @Override
            public void onItemPicked(ChipData chip) {
                addChip(chip);
                // Clearing the text fires onTextChanged with an empty string. That hides the
                // suggestion list and tells the listeners the text is now empty.
                editText.setText("");
            }
        });
        addView(filterableListView);
    }

    /**
     * The reported size counts the new chip, so the first chip added reports 1. Adding an equal
     * chip twice keeps both entries.
     */
    public void addChip(ChipData chip) {
        selectedChips.add(chip);
        View.OnClickListener removeListener = null;
        if (optionEnabled) {
            removeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remove icon carries its ChipsItemView as its tag, which is how this
                    // listener finds the chip to drop.
                    removeChip((ChipsItemView) v.getTag());
                }
            };
        }
        chipsLayout.addView(new ChipsItemView(getContext(), chip, hasAvatarIcon, removeListener));
        for (ChipsListener listener : new ArrayList<>(listeners)) {
            listener.onChipAdded(chip, selectedChips.size());
        }
    }

    /**
     * List.remove drops only the first element equal to the chip, and the reported size is the
     * count after removal, so 3 chips become 2.
     */
    private void removeChip(ChipsItemView itemView) {
        chipsLayout.removeView(itemView);
        selectedChips.remove(itemView.getChip());
        for (ChipsListener listener : new ArrayList<>(listeners)) {
            listener.onChipRemoved(itemView.getChip(), selectedChips.size());
        }
    }

    public void addChipsListener(ChipsListener listener) {
        listeners.add(listener);
    }

    public void setChipHasAvatarIcon(boolean hasAvatarIcon) {
        this.hasAvatarIcon = hasAvatarIcon;
    }

    /**
     * With the option on, each chip added later gets a remove icon.
     */
    public void setChipOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
    }

    public void setFilterableList(List<? extends ChipData> list) {
        filterableListView.setItems(list);
    }

    /**
     * Returns the field itself, so the result keeps changing as chips are added and removed.
     */
    public List<ChipData> getSelectedChipList() {
        return selectedChips;
    }
}
