/*
 * Decides once, in onCreate, which of two views in one layout shows the "data" URL: the video view
 * for a URL ending in .mp4 (any case), otherwise the image view. The other view is hidden. Up
 * closes the screen.
 */
package com.sellerel.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.squareup.picasso.Picasso;

/**
 * Full-screen view of one attachment, "data" being its URL: an image (.jpg, .jpeg, .png, .gif) is
 * loaded into the image view, an .mp4 video plays in the video view with playback controls.
 */
public class ShowImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        String url = getIntent().getStringExtra("data");
        ImageView imageView = findViewById(R.id.imgShow);
        VideoView videoView = findViewById(R.id.videoView);
        // A null URL fails this test and falls to the image branch; lowercasing lets ".MP4" play
        // too.
        if (url != null && url.toLowerCase().endsWith(".mp4")) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // Anchored to the video view so the play, pause and seek controls appear over it.
            MediaController controller = new MediaController(this);
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The attachment placeholder shows while loading and stays if the load fails.
            Picasso.with(this).load(url).placeholder(R.drawable.ic_attachment_placeholder)
                    .error(R.drawable.ic_attachment_placeholder).into(imageView);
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
}
