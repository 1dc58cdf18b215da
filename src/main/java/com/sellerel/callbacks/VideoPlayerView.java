/*
 * Player view contract: exposes a FileDetailsTable controller, shows a unit for a course id and
 * toggles the controls.
 */
package com.sellerel.callbacks;

import com.sellerel.model.VideoPlayer.UnitDetails;

public interface VideoPlayerView {
    com.sellerel.db.FileDetailsTable getPlaybackController();
    void showUnit(UnitDetails unitDetails,int courseId,boolean canChangeStartTime);
    void setControlsVisible(boolean flag);

}
