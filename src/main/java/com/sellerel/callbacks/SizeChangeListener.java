/*
 * Callback that receives a new width and height as two ints.
 */
package com.sellerel.callbacks;

public interface SizeChangeListener {
    void onDimensionsChanged(int w,int h);
}
