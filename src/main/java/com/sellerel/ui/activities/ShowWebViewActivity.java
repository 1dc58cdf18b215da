/*
 * Sets up the toolbar from the launching intent's extras, then configures a JavaScript-enabled web
 * view whose client drives the progress bar and keeps navigation inside it. The web view's page
 * history decides whether back steps within the page or leaves the screen.
 */
package com.sellerel.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

/**
 * In-app browser for one page. Extras: "data" is the URL to load, "title" the toolbar title, and
 * "title_visible" false hides the toolbar. Links inside the page open in the same view.
 */
public class ShowWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web_view);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("title");
        // A missing title leaves the bar empty; a given one is wrapped in bold tags and rendered
        // as HTML, so any markup inside the title is rendered too.
        getSupportActionBar().setTitle(title == null ? "" : Html.fromHtml("<b>" + title + "</b>"));
        // The extra defaults to true, so the toolbar stays unless the caller passes false.
        if (!getIntent().getBooleanExtra("title_visible", true)) {
            getSupportActionBar().hide();
        }

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown on every page start, including each followed link, and hidden again in
                // onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("data");
        // Without a URL the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen at once, unlike back, which first walks the page history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
