package com.sellerel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.sellerel.application.EdurekaApp;
import com.sellerel.utils.AppUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Calendar;

import app.prefs.EncryptedPrefs;

public class AboutActivity extends AppCompatActivity {

    /**
     * Relays a local broadcast into React Native; if the React context has not been created yet,
     * the event is dropped rather than queued.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ReactApplicationContext reactApplicationContext = (ReactApplicationContext) ((EdurekaApp) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
            if (reactApplicationContext != null) {
                reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("login_event", "login_event");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            TextView textView = findViewById(R.id.txtVersion);
            // Flag 0 asks only for basic package info, which is enough for versionName; any lookup
            // failure is printed and the version text keeps its layout value.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            textView.setText(getString(R.string.version) + " " + version);

        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView copyrightsText = findViewById(R.id.copyrightsText);
        // The brain4ce string is used as a format pattern whose placeholder receives the current
        // calendar year as text.
        copyrightsText.setText(String.format(getString(R.string.brain4ce), String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        AppUtils.trackScreen(this, "About Screen");    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including pauses where onResume skipped registration because a
        // "sid" value was present.
        if(loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration happens only when the encrypted "edureka" preferences hold no "sid" value,
        // so forwarding is active only in that state.
        if (EncryptedPrefs.getString(this, "edureka", "sid", null) == null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("show-login-dialog"));
        }
    }
}
