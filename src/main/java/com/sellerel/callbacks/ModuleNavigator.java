package com.sellerel.callbacks;

import android.content.Intent;

import com.sellerel.model.mycoursedetails.Module;

/**
 * Module screen contract: navigation actions, the launch intent and the screen orientation.
 */
public interface ModuleNavigator {
    void setCurrentModule(Module module);
    void closeScreen();
    void enterFullscreen();
    void exitFullscreen();
    void moveToNextVideo();
    void refreshBookmarks();
    Intent getLaunchIntent();
    int getOrientation();
}
