/*
 * Receiver for the taps and swipes that GestureHandler derives from touch input.
 */
package com.sellerel.exoplayer;

import android.view.MotionEvent;

public interface GestureCallback {
  void onSingleTap();

  void onVerticalSwipe(MotionEvent e2, float delta, int actionType);

  void onHorizontalSwipe(MotionEvent e2, float delta);
}
