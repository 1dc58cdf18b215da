/*
 * Keeps app-wide state in one lazily built instance: the current course id and name, a list of
 * visited page names and a fixed list of screen names. The getters throw a checked Exception
 * instead of returning an unset value, so callers must set the course before they read it and must
 * handle the failure.
 */
package com.sellerel.model;

import java.util.ArrayList;

public class AppState {
    private static AppState currentAppState;
    private ArrayList<String> pageNames = new ArrayList<String>();
    private ArrayList<String> trackedScreens = new ArrayList<String>();
    private int courseId;
    private String courseName;

    /**
     * Fills the fixed screen list. The constructor is private, so the list is built once, when
     * getInstance first creates the instance.
     */
    private AppState() {
        trackedScreens.add("Notes");
        trackedScreens.add("class_schedule");
        trackedScreens.add("Grades");
        trackedScreens.add("forum_thread");
        trackedScreens.add("support_ticket");
        trackedScreens.add("App_Home");
        trackedScreens.add("courselanding");
        trackedScreens.add("search");
        trackedScreens.add("Popular Courses");
        trackedScreens.add("New and Noteworthy");
        trackedScreens.add("categories_list");
        trackedScreens.add("course_list");
        trackedScreens.add("Wishlist");
        trackedScreens.add("Notifications");
        trackedScreens.add("refer");
        trackedScreens.add("forums_all_discussions");
        trackedScreens.add("forums_my_batch");
        trackedScreens.add("contact");
        trackedScreens.add("support");
        trackedScreens.add("offline_content");
        trackedScreens.add("app_feedback");
        trackedScreens.add("settings");
        trackedScreens.add("My Classroom");
        trackedScreens.add("Course Curriculum");
        trackedScreens.add("Course Classroom");
        trackedScreens.add("view_certificate");
        trackedScreens.add("Login");

    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each build
     * their own instance.
     */
    public static synchronized AppState getInstance() {
        if (currentAppState == null) {
            currentAppState = new AppState();
        }
        return currentAppState;
    }

    /**
     * Zero counts as unset, so a course id of 0 can never be read back, only rejected.
     */
    public int getCourseId() throws Exception {
        if (courseId == 0) {
            throw new Exception("courseid not found");
        }
        return courseId;
    }

    public String getCourseName() throws Exception {
        if (courseName == null) {
            throw new Exception("coursename not found");
        }
        return courseName;
    }

    /**
     * Returns the most recently appended name, which is the list's tail. An empty list throws
     * instead.
     */
    public String getLastPage() throws Exception {
        if (pageNames.size() < 1) {
            throw new Exception("There are no pages");
        }
        return pageNames.get(pageNames.size() - 1);
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Stores the trimmed name, so " Java " becomes "Java". A null argument throws
     * NullPointerException.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName.trim();
    }


}
