/*
 * Screen with two page buttons that keeps track of a Cast device for remote display. onCreate gets
 * the MediaRouter and works out the device. When a CastRemoteDisplayLocalService instance exists,
 * it reads the device from the selected route's extras; otherwise it reads the device from the
 * intent's "CastDevice" extra. onResume, when no service instance exists and a device is known,
 * calls startRemotePresentation, which prepares notification settings that reopen this screen.
 * Back stops the service before the normal back handling, but only when an instance exists.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.CustomChromeCast;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import co.edureka.app.R;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;

public class CastRemoteDisplayActivity extends AppCompatActivity implements View.OnClickListener {

    private MediaRouter castContext;
    private CastDevice castDevice;
    private Button btnNextPage;
    private Button btnPrevPage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_remote_display);


        btnNextPage =findViewById(R.id.btn_next_page);
        btnPrevPage=findViewById(R.id.btn_prev_page);
        LinearLayout pptViewer=findViewById(R.id.ppt_viewer);


        btnPrevPage.setOnClickListener(this);
        btnNextPage.setOnClickListener(this);


        castContext = MediaRouter.getInstance(getApplicationContext());

        MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
        builder.addControlCategory(com.google.android.gms.cast.CastMediaControlIntent.categoryForCast(getString(R.string.remote_id)));
        builder.build();

        // A running service means a route is already selected, so the device comes from that
        // route; otherwise the starting intent must supply it, and it stays null if the intent has
        // no extras.
        if (isCastConnected()) {
            castDevice = CastDevice.getFromBundle(castContext.getSelectedRoute().getExtras());
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                castDevice = extras.getParcelable("CastDevice");
                extras.getString("path");
                extras.getInt("contentType");
                extras.getString("url");
                extras.getBoolean("isVideo");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCastConnected()) {
            Log.e("VV","remote diaplay showig");
            // Without a device from either source, no presentation is prepared.
            if (castDevice != null) {
                startRemotePresentation(castDevice);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void startRemotePresentation(CastDevice device) {
        Intent intent = new Intent(this, CastRemoteDisplayActivity.class);
        // CLEAR_TOP with SINGLE_TOP makes a notification tap return to the existing instance of
        // this activity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        CastRemoteDisplayLocalService.NotificationSettings.Builder mediaOptionsBuilder = new CastRemoteDisplayLocalService.NotificationSettings.Builder();
        mediaOptionsBuilder.setNotificationPendingIntent(notificationPendingIntent);
        mediaOptionsBuilder.build();
    }


    @Override
    public void onBackPressed() {
        // stopService is called only when an instance exists.
        if(CastRemoteDisplayLocalService.getInstance()!=null) {
            CastRemoteDisplayLocalService.stopService();
        }
        super.onBackPressed();
    }

        /**
         * Connection is judged only by whether the local remote display service has a live
         * instance.
         */
        private boolean isCastConnected() {
        return (CastRemoteDisplayLocalService.getInstance() != null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
