/*
 * Lays out one chip in a horizontal row centred vertically. An avatar appears only when it is
 * asked for and the chip has an icon, then comes the label, then a remove icon only when a remove
 * listener is given.
 */
package com.sellerel.ui.custom_view.chipsView.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerel.ui.custom_view.chipsView.model.ChipData;
import com.sellerel.ui.custom_view.chipsView.utils.ChipsDimens;

/**
 * One chip: an optional avatar icon, the label and, when removal is on, a remove icon. A tap on the
 * chip goes to the screen holding it when that screen listens for clicks.
 */
public class ChipsItemView extends LinearLayout {

    private ChipData chip;

    public ChipsItemView(Context context, ChipData chip, boolean showAvatar, final View.OnClickListener removeListener) {
        super(context);
        this.chip = chip;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ChipsDimens.dpToPx(6);
        // Horizontal padding is twice the vertical, so 6dp gives 12dp left and right and 6dp top
        // and bottom.
        setPadding(padding * 2, padding, padding * 2, padding);

        if (showAvatar && chip.getIcon() != null) {
            ImageView avatar = new ImageView(context);
            avatar.setImageDrawable(chip.getIcon());
            addView(avatar, new LayoutParams(ChipsDimens.dpToPx(24), ChipsDimens.dpToPx(24)));
        }

        TextView label = new TextView(context);
        label.setText(chip.getLabel());
        addView(label);

        if (removeListener != null) {
            ImageView remove = new ImageView(context);
            remove.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // ChipsInput's remove listener reads this tag back to know which chip view to remove.
            remove.setTag(this);
            remove.setOnClickListener(removeListener);
            addView(remove, new LayoutParams(ChipsDimens.dpToPx(20), ChipsDimens.dpToPx(20)));
        }

        // The chip is clickable only when the hosting context itself implements OnClickListener.
        if (context instanceof View.OnClickListener) {
            setOnClickListener((View.OnClickListener) context);
        }
    }

    public ChipData getChip() {
        return chip;
    }
}
