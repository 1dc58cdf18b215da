/*
 * GridView that, when its height is wrap_content, reports a height tall enough for all of its
 * rows. This lets it sit inside a scrolling parent without an inner scroll of its own. Any other
 * height setting is measured normally.
 */
package com.sellerel.ui.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class WrappingGridView extends GridView {
    public WrappingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its two high bits
     * carry the mode. With AT_MOST, GridView then measures every row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content, measure at the largest height so every row is shown
        super.onMeasure(widthMeasureSpec,
                (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
                        ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST)
                        : heightMeasureSpec);
    }
}
