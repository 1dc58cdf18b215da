/*
 * Base activity that keeps one reusable progress dialog and hides the soft keyboard when a touch
 * ends outside a focused EditText. It also uses ForegroundMonitor to detect a resume after the
 * activity has been paused for a while. onPause starts the monitor's 2-second timer. onResume
 * reads the monitor's flag, calls onForegroundResumed if the timer had already fired, and then
 * cancels the timers, which clears the flag.
 */
package app.ui;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import app.compat.CompatActivity;
import app.lifecycle.ForegroundMonitor;
import app.util.KeyboardUtils;

public abstract class BaseActivity extends CompatActivity {
    protected final String logTag = this.getClass().getSimpleName();

    /**
     * Created on the first showProgress call and reused after that.
     */
    private ProgressDialog mProgressDialog;

    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
    }

    /**
     * Does nothing once the activity is finishing. If the dialog is already showing, only its
     * message changes.
     */
    public void showProgress(String msg) {
        if (isFinishing())
            return;

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches cannot dismiss the dialog; only hideProgress closes
            // it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Consume camera and search key presses while the dialog is shown
                    return keyCode == KeyEvent.KEYCODE_CAMERA
                            || keyCode == KeyEvent.KEYCODE_SEARCH;
                }
            });
        }

        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is captured before the event is dispatched, so the check runs only if an EditText
        // was focused before the touch. w is whatever holds focus after dispatch.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();

            if (w != null) {
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts raw screen coordinates into the parent coordinates used by getLeft and
                // getTop. For example, a view with left 100 drawn at screen x 150, touched at raw
                // x 160, gives x = 160 + 100 - 150 = 110, which lies inside its bounds.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // The keyboard is hidden only when the finger lifts outside the focused view, so
                // taps inside the field keep it open.
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom()))
                    KeyboardUtils.hideKeyboard(this);
            }
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity's window goes away, so it is not left attached
        // to a destroyed activity.
        hideProgress();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause starts a 2-second timer; if no resume cancels it first, the monitor's flag
        // becomes true.
        ForegroundMonitor.getInstance(getApplication()).scheduleBackgroundCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Application application = getApplication();
        ForegroundMonitor monitor = ForegroundMonitor.getInstance(application);
        // The flag must be read before cancelTimers, because that call resets it to false.
        boolean isForeground = monitor.isForeground();

        if (isForeground)
            onForegroundResumed();

        monitor.cancelTimers();
    }

    /**
     * Hook for subclasses, called from onResume only when the pause outlasted the timer; it does
     * nothing by default.
     */
    protected void onForegroundResumed() {
    }
}
