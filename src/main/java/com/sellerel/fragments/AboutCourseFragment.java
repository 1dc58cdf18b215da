/*
 * Shows a course description, received as an HTML fragment, inside a WebView. newInstance stores
 * the description and three other values in the argument bundle, and onCreate reads the
 * description back into htmlContent. onCreateView wraps that text in a minimal HTML page with a
 * device-width viewport and loads it, and tapped links keep loading in the same view.
 */
package com.sellerel.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.edureka.app.R;

public class AboutCourseFragment extends BaseFragment {

    private String htmlContent;

    public static AboutCourseFragment newInstance(String about, String rating, String recommendation, int isFollowed) {

        AboutCourseFragment fragment = new AboutCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", about);
        bundle.putString("rating", rating);
        bundle.putString("learner_count", recommendation);
        bundle.putInt("position", isFollowed);
        fragment.setArguments(bundle);

        Log.i("AboutCourseFragment", "Inside newInstance");

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must be read before onCreateView builds the page; a null value would be
		// concatenated into the page as the text "null".
		htmlContent = getArguments().getString("data");
        getArguments().getString("rating");
        getArguments().getString("learner_count");
        getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_about_course, container, false);

        final WebView webView = (WebView) rootView.findViewById(R.id.scroll);
        // A colour with zero alpha is fully transparent, so the layout behind the page shows
        // through.
        webView.setBackgroundColor(0x00000000);

        String page = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><body><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1\">" + htmlContent + "</body>\n</html>";
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null encoding the markup is taken as plain text rather than base64, and the
        // charset comes from the MIME type.
        webView.loadData(page, "text/html; charset=utf-8", null);
        webView.setWebViewClient(new WebViewClient() {

            // Returning true tells the WebView the navigation was handled here, and loading the
            // URL into the same view keeps every followed link inside this fragment.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("AboutCourseFragment", "URL: " + url);
                view.loadUrl(url);
                return true;
            }
        });

        return rootView;
    }
}
