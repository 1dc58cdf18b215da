package com.sellerel.exoplayer;

import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;

/**
 * Plays the video given as the intent data (a downloaded file or a remote URL) under the same
 * controller and options as ModuleDetails, without asking the server for the module. Started with
 * content_type, course_id, unit_id, unit_name, course_name, module_name, name, from and the Module
 * under "data".
 */
public class PlayerActivity extends ModuleDetails {

    @Override
    protected void loadModule() {
        isVideo = true;
        if (moduleId == null && module != null)
            moduleId = module.getId();
        playVideo(getIntent().getData(), 0);
    }
}
