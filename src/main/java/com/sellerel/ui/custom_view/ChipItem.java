/*
 * Chip data holding a label given at construction. The tag, image URI and sub-label are returned
 * from their fields, which the constructor leaves null, and getIcon always returns null.
 */
package com.sellerel.ui.custom_view;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.sellerel.ui.custom_view.chipsView.model.ChipData;

public class ChipItem implements ChipData {

    private String tag;
    private Uri imageUri;
    private String label;
    private String subLabel;

    public ChipItem(String label){
        this.label = label;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSubLabel() {
        return subLabel;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }
}
