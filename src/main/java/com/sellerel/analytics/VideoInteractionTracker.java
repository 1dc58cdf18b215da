/*
 * Pushes "Video Play Interaction" analytics events for one course module's video player. Each
 * track method starts from the course and module fields that buildBaseParams fills in and adds an
 * "Interaction Type" value. The three view-change methods also report how long the previous view
 * lasted, in whole seconds, measured from startTime. The constructor sets startTime and each view
 * change resets it, while the other interactions leave it untouched.
 */
package com.sellerel.analytics;

import android.content.Context;

import com.sellerel.utils.AppUtils;

import java.util.HashMap;

public class VideoInteractionTracker {

    private Context context;
    private String courseId;
    private String courseName;
    private int moduleId;
    /**
     * Wall-clock milliseconds at which the current view began; set at construction and reset by
     * each view-change event.
     */
    private long startTime;

    public VideoInteractionTracker(Context context, String courseId, String courseName, int moduleId) {
        this.context = context;
        this.courseId = courseId;
        this.courseName = courseName;
        this.moduleId = moduleId;
        startTime = System.currentTimeMillis();
    }

    /**
     * Same as the String constructor but stores courseId as its decimal text, so 42 becomes "42".
     */
    public VideoInteractionTracker(Context context, int courseId, String courseName, int moduleId) {
        this.context = context;
        this.courseId = courseId+"";
        this.courseName = courseName;
        this.moduleId = moduleId;
        startTime = System.currentTimeMillis();
    }

    /**
     * The seek, mute, next, pause and speed events carry only the base fields plus their
     * interaction type; none of them sends a duration.
     */
    public void trackBackwardSeek(){
        HashMap<String,Object> prVideoInteractionParams = buildBaseParams();
        prVideoInteractionParams.put("Interaction Type","Backward");
        AppUtils.pushEvent(context,"Video Play Interaction",prVideoInteractionParams);
    }

    public void trackForwardSeek() {
        HashMap<String,Object> prVideoInteractionParams = buildBaseParams();
        prVideoInteractionParams.put("Interaction Type","Forward");
        AppUtils.pushEvent(context,"Video Play Interaction",prVideoInteractionParams);
    }


    public void trackMute() {
        HashMap<String,Object> prVideoInteractionParams = buildBaseParams();
        prVideoInteractionParams.put("Interaction Type","Mute");
        AppUtils.pushEvent(context,"Video Play Interaction",prVideoInteractionParams);
    }


    public void trackNext() {
        HashMap<String,Object> prVideoInteractionParams = buildBaseParams();
        prVideoInteractionParams.put("Interaction Type","Next");
        AppUtils.pushEvent(context,"Video Play Interaction",prVideoInteractionParams);
    }


    public void trackPause() {
        HashMap<String,Object> prVideoInteractionParams = buildBaseParams();
        prVideoInteractionParams.put("Interaction Type","Pause");
        AppUtils.pushEvent(context,"Video Play Interaction",prVideoInteractionParams);
    }


    public void trackSpeedChange() {
        HashMap<String,Object> prVideoInteractionParams = buildBaseParams();
        prVideoInteractionParams.put("Interaction Type","Speed");
        AppUtils.pushEvent(context,"Video Play Interaction",prVideoInteractionParams);
    }

    public void trackLandscapeView() {
        HashMap<String,Object> prVideoInteractionParams = buildBaseParams();
        prVideoInteractionParams.put("Interaction Type","View Change");
        // Integer division drops the fraction, so 95,800 ms since the last view start gives 95. It
        // must be computed before startTime is reset, or the result would be close to zero.
        long duration = (System.currentTimeMillis()-startTime)/1000;
        startTime = System.currentTimeMillis();
        prVideoInteractionParams.put("Duration",duration);
        prVideoInteractionParams.put("View Type","Landscape");
        AppUtils.pushEvent(context,"Video Play Interaction",prVideoInteractionParams);
    }
    /**
     * Works like the landscape case with View Type "PIP"; the duration measures the time spent in
     * whichever view came before.
     */
    public void trackPipView() {
        HashMap<String,Object> prVideoInteractionParams = buildBaseParams();
        prVideoInteractionParams.put("Interaction Type","View Change");
        long duration = (System.currentTimeMillis()-startTime)/1000;
        startTime = System.currentTimeMillis();
        prVideoInteractionParams.put("Duration",duration);
        prVideoInteractionParams.put("View Type","PIP");
        AppUtils.pushEvent(context,"Video Play Interaction",prVideoInteractionParams);
    }


    /**
     * Portrait case; the first view change after construction measures from the constructor call.
     */
    public void trackPortraitView() {
        HashMap<String,Object> prVideoInteractionParams = buildBaseParams();
        prVideoInteractionParams.put("Interaction Type","View Change");
        long duration = (System.currentTimeMillis()-startTime)/1000;
        startTime = System.currentTimeMillis();
        prVideoInteractionParams.put("Duration",duration);
        prVideoInteractionParams.put("View Type","Portrait");
        AppUtils.pushEvent(context,"Video Play Interaction",prVideoInteractionParams);
    }

    /**
     * Builds a new map for every event, so the fields one event adds never appear in another.
     */
    private HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> prVideoInteractionParams = new HashMap<>();
        prVideoInteractionParams.put("Course ID",courseId);
        prVideoInteractionParams.put("Course Name",courseName);
        // Module ID goes in as an int, while Course ID is a String whichever constructor ran.
        prVideoInteractionParams.put("Module ID",moduleId);
        return prVideoInteractionParams;
    }

}
