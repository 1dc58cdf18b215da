/*
 * Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout: a layout whose last child (the main
 * view) slides left to reveal the first child (the secondary view) behind it. A horizontal drag
 * opens or closes it unless dragging is locked; open and close report to the SwipeListener.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** Implements every callback with an empty body. */
    public static class SimpleSwipeListener implements SwipeListener {
        @Override
        public void onClosed(SwipeRevealLayout view) {
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
        }

        @Override
        public void onSlide(SwipeRevealLayout view, float slideOffset) {
        }
    }

    private SwipeListener swipeListener;
    private boolean lockDrag;
    private boolean opened;
    private float downX;
    private final int touchSlop;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private float revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isClosed() {
        return !opened;
    }

    /**
     * The animation flag is ignored here: the main view jumps straight to its open offset, whereas
     * the library slides it there when the flag is true.
     */
    public void open(boolean animation) {
        View main = mainView();
        if (main != null) {
            main.setTranslationX(-revealWidth());
        }
        if (!opened) {
            opened = true;
            if (swipeListener != null) {
                swipeListener.onSlide(this, 1f);
                swipeListener.onOpened(this);
            }
        }
    }

    /**
     * Here too the animation flag is ignored and the main view snaps back at once, unlike the
     * library's animated close.
     */
    public void close(boolean animation) {
        View main = mainView();
        if (main != null) {
            main.setTranslationX(0);
        }
        if (opened) {
            opened = false;
            if (swipeListener != null) {
                swipeListener.onSlide(this, 0f);
                swipeListener.onClosed(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getX() - downX) > touchSlop;
        }
        return false;
    }

    /**
     * Only the net horizontal distance at ACTION_UP decides the outcome here, and the view does
     * not follow the finger, so onSlide reports only 1 on open and 0 on close, not the running
     * offsets the library reports while dragging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (dx < -touchSlop) {
                    open(true);
                } else if (dx > touchSlop) {
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }
}
