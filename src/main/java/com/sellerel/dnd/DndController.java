/*
 * Decides what a do-not-disturb toggle does by asking the DndListener callback about login,
 * current state and permission, then calling the matching callback action; it keeps no state
 * besides the callback.
 */
package com.sellerel.dnd;

public class DndController extends BasePresenter {
    DndListener callback;
    public DndController(DndListener callback) {
        this.callback = callback;
    }

    public interface DndListener {
        boolean isUserLoggedIn();
        boolean isDndEnabled();
        void turnOffDnd();
        boolean isAppHavingDndPermission();
        void turnOnDnd();
        void getDndPermission();
        void sendDndTurnOn();
    }

    /**
     * A logged-out user gets nothing, an enabled state is turned off, and a disabled state either
     * turns on and reports it or only requests permission.
     */
    public void toggleDnd() {
        if (callback.isUserLoggedIn()) {
            if (callback.isDndEnabled()) {
                callback.turnOffDnd();
            } else {
                if (callback.isAppHavingDndPermission()) {
                    callback.turnOnDnd();
                    callback.sendDndTurnOn();
                } else {
                    callback.getDndPermission();
                }
            }
        }
    }
}
