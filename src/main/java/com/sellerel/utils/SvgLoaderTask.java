/*
 * Loads an SVG from a URL off the main thread and shows it in an SVGImageView. onPreExecute shows
 * a placeholder, doInBackground downloads and parses, and onPostExecute fades the placeholder out,
 * sets the SVG and fades it in. On any failure the placeholder simply stays. The URL is the first
 * argument given to execute.
 */
package com.sellerel.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SvgLoaderTask extends AsyncTask<String, Void, SVG> {

    SVGImageView imageView;
    int placeholderRes;
    Context context;

    public SvgLoaderTask(ImageView imageView, int placeholderRes, Context context) {
        super();
        // The view must be an SVGImageView; any other ImageView fails this cast in the
        // constructor.
        this.imageView = (SVGImageView) imageView;
        this.placeholderRes = placeholderRes;
        this.context = context;
    }

    @Override
    protected SVG doInBackground(String... params) {
        String url = params[0];
        SVG svg = null;
        HttpURLConnection connection = null;
        try {

            connection = (HttpURLConnection) new URL(url).openConnection();

            // Only HTTP 200 is parsed; any other code, an IO error or a parse error leaves svg
            // null.
            if (connection.getResponseCode() == 200) {
                svg = SVG.getFromInputStream(connection.getInputStream());
            }

        } catch (IOException e) {
            Log.e(SvgLoaderTask.class.getName(), e.getMessage());
        } catch (SVGParseException e) {
            Log.e(SvgLoaderTask.class.getName(), e.getMessage());
        } finally {
            if (connection != null)
                connection.disconnect();
        }

        return svg;
    }

    @Override
    protected void onPostExecute(final SVG svg) {
        if (svg != null) {
            try {
                // Percentage sizes let the SVG scale to the view rather than to its own intrinsic
                // size. A failure here is ignored and the image is shown anyway.
                svg.setDocumentWidth("100%");
                svg.setDocumentHeight("100%");
            } catch (Exception ignored) {
            }

            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            final Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);

            // The SVG is set only when the fade-out ends, so the placeholder is gone before the
            // new image fades in.
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imageView.setSVG(svg);
                    imageView.startAnimation(fadeIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            imageView.startAnimation(fadeOut);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown for the whole download; it is replaced only when loading succeeds.
        imageView.setImageDrawable(context.getResources().getDrawable(placeholderRes));
    }
}
