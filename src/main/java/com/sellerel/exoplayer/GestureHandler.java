/*
 * Turns GestureDetector events into GestureCallback calls: single taps pass straight through, and
 * onScroll measures the whole drag from the gesture's first event to the current one. A drag wider
 * than it is tall reports a horizontal swipe once it passes 60 pixels. A taller drag over 60
 * pixels reports a vertical swipe only when it began in the left or right fifth of the screen.
 */
package com.sellerel.exoplayer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class GestureHandler implements GestureDetector.OnGestureListener {

  private Context context;
  private GestureCallback listener;

  public GestureHandler(Context context, GestureCallback listener) {
    this.context = context;
    this.listener = listener;
  }

  public static int getScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    return dm.heightPixels;
  }

  public static int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    listener.onSingleTap();
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    // Uses total displacement since the gesture began, not the per-event distanceX and distanceY.
    float deltaX = e2.getX() - e1.getX();
    float deltaY = e2.getY() - e1.getY();

    if (Math.abs(deltaX) > Math.abs(deltaY)) {
      if (Math.abs(deltaX) > 60) {
        listener.onHorizontalSwipe(e2, deltaX);
      }
      // Horizontal-dominant drags are consumed even below the threshold.
      return true;
    }
    if (Math.abs(deltaY) > 60) {
      // left fifth of the screen reports action 1, right fifth action 2
      if (e1.getX() < (getScreenWidth(context) * 1.0 / 5.0)) {
        // Negated so an upward drag gives a positive delta; e.g. on a 1080-pixel-wide screen, a
        // 100-pixel upward drag starting at x=100 (below 216) reports 100 * 0.2 = 20 with action
        // 1.
        float distance = -deltaY;
        Log.e("-deltaY", "" + distance);
        listener.onVerticalSwipe(e2, distance * 0.2F, 1);
      } else if (e1.getX() > (getScreenWidth(context) * 4.0 / 5.0)) {
        float distance = -deltaY;
        Log.e("-deltaY", "" + distance);
        listener.onVerticalSwipe(e2, distance * 0.5F, 2);
      }

      return true;
    }
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }
}
