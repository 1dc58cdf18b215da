/*
 * Sets the toolbar title from the intent, then loads the video's embed page with autoplay into a
 * JavaScript-enabled web view, pausing and resuming that view together with the activity.
 */
package com.sellerel.ui.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

/**
 * Plays a module's YouTube video in the page player. Extras: "youtube_video_code" is the video id,
 * "course_name" the toolbar title.
 */
public class YouTubeActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String courseName = getIntent().getStringExtra("course_name");
        // A null name leaves the bar empty; otherwise the name is shown in bold.
        getSupportActionBar().setTitle(courseName == null ? "" : Html.fromHtml("<b>" + courseName + "</b>"));

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        String videoCode = getIntent().getStringExtra("youtube_video_code");
        if (videoCode != null) {
            webView.loadUrl("https://www.youtube.com/embed/" + videoCode + "?autoplay=1");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding the lifecycle pauses the web view while the screen is hidden, and onResume
        // resumes it on return.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
