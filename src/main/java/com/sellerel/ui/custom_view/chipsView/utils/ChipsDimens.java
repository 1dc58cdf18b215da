package com.sellerel.ui.custom_view.chipsView.utils;

import android.content.res.Resources;

/**
 * Converts sizes for the chips views, using the screen density of the device.
 */
public class ChipsDimens {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
