package com.sellerel.ui.custom_view.chipsView.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * One chip of a ChipsInput: a label, with an optional sub-label, icon or image and a tag.
 */
public interface ChipData {

    Object getTag();

    Uri getImageUri();

    String getLabel();

    String getSubLabel();

    Drawable getIcon();
}
