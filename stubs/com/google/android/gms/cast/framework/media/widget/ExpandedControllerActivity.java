/*
 * Stand-in for Google Cast's com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity:
 * the full-screen remote playback controller. No cast device is ever found, so there is nothing to
 * control; the screen shows only its action bar and menu.
 */
package com.google.android.gms.cast.framework.media.widget;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ExpandedControllerActivity extends AppCompatActivity {
}
