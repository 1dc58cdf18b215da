/*
 * Reads the social profile JSON from the launch intent, fills the greeting and email from it, and
 * sends the person on to sign-up when they continue.
 */
package com.sellerel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened after a social sign-in (status 408) for someone who has no account yet. The "data" extra
 * holds the social profile that was sent; the screen greets the person by it and leads on to sign
 * up.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String name = "";
        String email = "";
        try {
            // A missing extra makes the constructor throw NullPointerException and malformed JSON
            // a JSONException; both are caught, leaving name and email empty.
            JSONObject profile = new JSONObject(getIntent().getStringExtra("data"));
            // optString gives an empty string for a missing key, so a profile without firstName
            // still greets, just without a name.
            name = profile.optString("firstName");
            email = profile.optString("email");
        } catch (JSONException | NullPointerException e) {
            Log.e("WelcomeActivity", "No social profile: " + e.getMessage());
        }
        ((TextView) findViewById(R.id.txtWelcome)).setText(getString(R.string.welcome_social_user, name));
        ((TextView) findViewById(R.id.txtEmail)).setText(email);
        findViewById(R.id.btnContinue).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnContinue) {
            // This screen is finished so that back from sign-up does not return to the greeting.
            startActivity(new Intent(this, SignUpActivity.class));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up simply closes the screen without going on to sign-up.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
