/*
 * Builds and pushes a "Content Consumed" analytics event for one piece of course content, and for
 * video content also measures watch time. startTimer starts a background Timer whose DurationTimer
 * adds one to secondsElapsed each second, and stopTimer cancels it, so stop and start pairs around
 * pauses keep adding to the same total. sendContentEvent reads that count into the event, resets
 * it to zero and stops the timer. The course name and the previous page are static, so every
 * tracker shares them.
 */
package com.sellerel.analytics;

import android.content.Context;
import android.util.Log;

import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.NotificationHelper2;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ContentConsumptionTracker {

    /**
     * Static, so it is set once through setCourseName and read by every tracker's event; a null
     * value is put into the event map as is.
     */
    public static String courseName;
    private String courseId;
    private String moduleId;
    private String contentType;
    private Context context;
    private String moduleName;
    private String pageName;
    /**
     * Shared by all instances and stays an empty string until setPreviousPage is called.
     */
    private static String previousPage = "";
    private String moduleContentType = "";

    public static void setCourseName(String name){
        courseName = name;
    }

    public static void setPreviousPage(String page){
        previousPage = page;
    }

    public ContentConsumptionTracker(String courseId, String moduleId, String contentType, Context context,
                                     String moduleName, String pageName, String moduleContentType) {
        this.courseId = courseId;
        this.moduleId = moduleId;
        this.contentType = contentType;
        this.context = context;
        this.moduleName = moduleName;
        this.pageName = pageName;
        this.moduleContentType = moduleContentType;
    }

    /**
     * Same as the String constructor but stores moduleId as its decimal text, so 12 becomes "12".
     */
    public ContentConsumptionTracker(String courseId, int moduleId, String contentType, Context context,
                                     String moduleName, String pageName, String moduleContentType) {
        this.courseId = courseId;
        this.moduleId = moduleId+"";
        this.contentType = contentType;
        this.context = context;
        this.moduleName = moduleName;
        this.pageName = pageName;
        this.moduleContentType = moduleContentType;
    }

    /**
     * Whole seconds counted on the timer thread; guarded by this tracker's monitor and cleared
     * only by sendContentEvent.
     */
    private int secondsElapsed = 0;
    private DurationTimer timerTask;
    private Timer timer;

    public void sendContentEvent(){
        HashMap<String,Object> evc = new HashMap<>();
        evc.put("userId", NotificationHelper2.getUserId(context));
        evc.put("course id",courseId);
        evc.put("course name",courseName);
        evc.put("module content type",moduleContentType);
        evc.put("module id",moduleId);
        evc.put("module name",moduleName);
        evc.put("platform","Android");
        evc.put("content type",contentType);
        evc.put("internet type", ApiRequestHelper.getNetworkType(context));
        evc.put("previous page",previousPage);
        evc.put("pageName",pageName);
        // Only a contentType exactly equal to "Video" (case-sensitive) gets a Duration;
        // contentType must be non-null or equals throws.
        if(contentType.equals("Video")){
            // The read and the reset happen under the same lock DurationTimer uses, so no tick can
            // land between them and be lost.
            synchronized (this) {
                evc.put("Duration",secondsElapsed);
                secondsElapsed = 0;
            }
            stopTimer();
        }
        Log.d("CLEVERTAP_EVENT", evc.toString());
        AppUtils.pushEvent(context,"Content Consumed",evc);
    }

    public void startTimer(){
        Log.d("CLEVERTAP_EVENT","resumed timer.Seconds till now:"+secondsElapsed);
        timerTask = new DurationTimer();
        timer = new Timer();
        // The first tick comes one second after start and then one each second, so partial seconds
        // are dropped: stopping after 2.7 s adds 2.
        timer.scheduleAtFixedRate(timerTask,1000,1000);
    }

    /**
     * Leaves secondsElapsed as it is, so a later startTimer keeps counting from the current total.
     */
    public void stopTimer(){
        Log.d("CLEVERTAP_EVENT","stopped timer.Seconds till now:"+secondsElapsed);
        if(timerTask != null){
            timerTask.cancel();
        }
        if(timer != null){
            timer.cancel();
        }
    }

    class DurationTimer extends TimerTask {
        @Override
        public void run() {
            synchronized (ContentConsumptionTracker.this) {
                secondsElapsed++;
            }
        }
    }
}
