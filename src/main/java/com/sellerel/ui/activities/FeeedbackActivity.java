/*
 * Shows a feedback page in a WebView with JavaScript enabled, loading the "data" extra and
 * finishing at once when that extra is missing. The WebViewClient keeps every navigation inside
 * the WebView, except a custom success URL, which opens HomeActivity and closes this screen. The
 * back button is ignored, so the two cancel buttons and the success URL are the only ways out.
 */
package com.sellerel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import co.edureka.app.R;

import com.sellerel.utils.AppUtils;

public class FeeedbackActivity extends AppCompatActivity {
	private WebView webView;

	View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FeeedbackActivity.this.finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		setContentView(R.layout.activity_feeedback);

		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String data = intent.getStringExtra("data");
		if (data != null && !data.startsWith("http")) {
			data = "http://" + data;
		}
		if (data != null) {
			loadFeedbackUrl(data);
		} else {
			finish();
		}

		findViewById(R.id.btnCancel1).setOnClickListener(closeClickListener);
		findViewById(R.id.btnCancel2).setOnClickListener(closeClickListener);
		AppUtils.trackScreen(this,"App Feedback Screen");
	}

	private void loadFeedbackUrl(String data) {
		Log.d("LearnHub", "URL: " + data);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("LearnHub", "URL: " + url);
				if (url.startsWith("learnhub://homeURLSuccess")) {
					Intent homeintent = new Intent(FeeedbackActivity.this, HomeActivity.class);
					startActivity(homeintent);
					finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					// Hides the loading spinner each time a page finishes; any exception from the
					// lookup is only logged.
					findViewById(R.id.progressBar).setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(data);
	}

	/**
	 * Left empty so the back key cannot leave this screen.
	 */
	@Override
	public void onBackPressed() {

	}
}
