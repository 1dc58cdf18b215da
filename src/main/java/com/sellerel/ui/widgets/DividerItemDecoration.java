/*
 * Space is reserved below each row in getItemOffsets, and onDraw paints the divider into that
 * space, using the drawable's height with a minimum of 1 pixel in both places.
 */
package com.sellerel.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a divider below every row of a vertical list except the last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context, @DrawableRes int resId) {
        // Both methods treat a null divider as no divider: they reserve no space and draw nothing.
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last adapter item is found through state.getItemCount, so it gets no space. Views
        // without an adapter position (NO_POSITION) get none either.
        if (divider != null && position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, Math.max(divider.getIntrinsicHeight(), 1));
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // This walks the attached children in on-screen order and leaves the last attached one
        // without a line.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + Math.max(divider.getIntrinsicHeight(), 1);
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
