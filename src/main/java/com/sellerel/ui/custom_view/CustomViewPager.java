/*
 * ViewPager whose swiping can be switched off. While swipeEnabled is false, both touch methods
 * return false, so drags are neither intercepted from child views nor used to turn pages.
 * setScrollEnable switches it, and swiping starts enabled. Page changes made in code do not go
 * through these touch methods.
 */
package com.sellerel.ui.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public CustomViewPager(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.swipeEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.swipeEnabled ? super.onTouchEvent(ev) : false;
    }

    public void setScrollEnable(boolean swipeEnabled){
        this.swipeEnabled = swipeEnabled;
    }
}
