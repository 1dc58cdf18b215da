/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartValueSelectedListener
 * (v2 API): told when a value is selected or the selection is cleared.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    void onNothingSelected();
}
