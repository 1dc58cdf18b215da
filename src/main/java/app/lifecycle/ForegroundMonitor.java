package app.lifecycle;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.db.DatabaseHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * {@link Application} delegate for monitoring whether or not the application's Activities are in the foreground.
 */
public class ForegroundMonitor {

    /**
     * Single process-wide instance, created lazily by getInstance and never replaced.
     */
    private static ForegroundMonitor instance;
    private TimerTask timerTask;
    private Timer timer;

    public Application application;
    public boolean foreground;
    private DatabaseHelper dbHelper;

    /**
     * Constructs a new instance.
     */
    private ForegroundMonitor(Application application) {
        super();
        this.application = application;
    }

    /**
     * The first call fixes the Application; the argument of later calls is ignored.
     */
    public static ForegroundMonitor getInstance(Application application) {
        if (instance == null) {
            instance = new ForegroundMonitor(application);
        } else {
            return instance;
        }

        return instance;
    }

    public ApplicationInfo getAppInfo() throws PackageManager.NameNotFoundException {
        PackageManager pm = application.getPackageManager();
        return pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
    }

    /**
     * Reads DB_NAME and DB_VERSION from the application meta-data. A missing bundle or package
     * leaves the defaults, and an absent DB_VERSION reads as 0, so all of these end in
     * IllegalStateException.
     */
    public DatabaseHelper getDbHelper() {
        String DB_NAME = null;
        int DB_VERSION = -1;
        try {
            ApplicationInfo ai = getAppInfo();
            Bundle bundle = ai.metaData;
            DB_NAME = bundle.getString("DB_NAME");
            DB_VERSION = bundle.getInt("DB_VERSION");
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (NullPointerException ignored) {
        }

        if (DB_NAME == null || DB_VERSION <= 0) {
            throw new IllegalStateException("DB name or version is not configured. Please check <meta-data> in manifest file");
        }

        // The helper is built on the first call and reused, but the meta-data is still read and
        // checked on every call.
        if (dbHelper == null)
            dbHelper = new DatabaseHelper(application, DB_NAME, null, DB_VERSION);

        return dbHelper;
    }

    /**
     * Whether the background timer has fired since the timers were last cancelled.
     *
     * @return boolean
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * Starts the counting timer to see if the application is left after the timeout
     */
    public void scheduleBackgroundCheck() {
        // After 2000 ms the flag becomes true unless cancelTimers runs first.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so onForegroundChanged(true) is called off the
                // main thread.
                setForeground(true);
            }
        };
        timer.schedule(timerTask, 2000L);
    }

    public void cancelTimers() {
        if (timerTask != null)
            timerTask.cancel();
        if (timer != null)
            timer.cancel();

        // Always clears the flag and fires onForegroundChanged(false), even when no timer was
        // scheduled.
        setForeground(false);
    }

    public void setForeground(boolean state) {
        foreground = state;
        onForegroundChanged(state);
    }

    /**
     * Fired whenever the foreground flag is set.
     *
     * @param entered {@code true} once the background timer has fired, {@code false} when the timers are cancelled.
     */
    protected void onForegroundChanged(boolean entered) {}

    public void onReady() {}
}
