/*
 * Shows download progress percentages that arrive as local broadcasts. onCreate builds a receiver
 * that reads the "progress" and "url" extras of "event-change-progress" intents. onStart registers
 * it and onStop unregisters it, so updates reach the screen only while it is visible. Progress for
 * downloadUrl goes to the first text view and progress for any other URL goes to the second.
 */
package com.sellerel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

public class DownloadProgressActivity extends AppCompatActivity {
	TextView progressText1;
	TextView progressText2;
	BroadcastReceiver progressReceiver;
	/**
	 * Compared case-insensitively with the url extra of each broadcast to pick the text view to
	 * update.
	 */
	private String downloadUrl = "http://www.joomlaworks.net/images/demos/galleries/abstract/7.jpg";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_progress);
		progressText1 = (TextView) findViewById(R.id.txtProgress1);
		progressText2 = (TextView) findViewById(R.id.txtProgress2);

		progressReceiver = new BroadcastReceiver() {

		    @Override
		    public void onReceive(Context context, Intent intent) {
		        // Defaults to 0 when the broadcast has no progress extra, so the view shows "0%".
		        int progress = intent.getIntExtra("progress", 0);
		        String url = intent.getStringExtra("url");
		        if(url.equalsIgnoreCase(downloadUrl)){
		        	progressText1.setText(progress + "%");
			        Log.d("DownloadProgress", "progress: " + progress + "%");
		        }else{
		        	progressText2.setText(progress + "%");
		        }
		    }
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_download_progress, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("event-change-progress"));
	}

	@Override
	protected void onStop() {
		// Unregisters before super.onStop, pairing each registration in onStart with one removal.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
		super.onStop();
	}
}
