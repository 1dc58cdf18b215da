package com.sellerel.ui.custom_view.chipsView.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * A chip made from text alone: the label and an info line shown as its sub-label. It has no tag,
 * image or icon.
 */
public class ChipModel implements ChipData {

    private String label;
    private String info;

    public ChipModel(String label, String info) {
        this.label = label;
        this.info = info;
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public Uri getImageUri() {
        return null;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSubLabel() {
        return info;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }
}
