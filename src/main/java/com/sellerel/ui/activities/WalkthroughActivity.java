package com.sellerel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.edureka.app.R;

import app.prefs.EncryptedPrefs;

/**
 * Onboarding shown by the splash while nobody is signed in and it has not been seen. Going on
 * marks it seen ("overview") and opens Home.
 */
public class WalkthroughActivity extends EdurekaBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);

        findViewById(R.id.walkthrough_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EncryptedPrefs.putBoolean(WalkthroughActivity.this, "edureka", "overview", true);
                startActivity(new Intent(WalkthroughActivity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
