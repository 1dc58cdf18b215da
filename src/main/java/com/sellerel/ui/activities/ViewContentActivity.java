/*
 * Shows one course module and manages its offline copy. The module arrives as an intent extra, and
 * its type ID picks what is shown. Type "7" shows a web page whose URL is the first "http" token
 * in the description. Types "2" and "6" play video, falling back to the web view on error. Every
 * other type is fetched as a PDF on a background thread and rendered in a PDF view. The download
 * button reads the status stored in fileDetailsStore and starts, cancels or deletes the offline
 * copy, while progress arrives through local broadcasts. The two receivers and the rotation
 * observer are registered at the end of onCreate and released in onDestroy.
 */
package com.sellerel.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.sellerel.analytics.ContentConsumptionTracker;
import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Assets;
import com.sellerel.model.mycoursedetails.Attachment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.github.barteksc.pdfviewer.PDFView;

import app.helpers.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ViewContentActivity extends AppCompatActivity implements ResponseCallback,
        View.OnClickListener {

    /**
     * Parcelable read from the "data" extra in onCreate. The views, download helpers and receivers
     * all read it and change its download status and progress in place.
     */
    private com.sellerel.model.mycoursedetails.Module module;
    private TextView titleView;
    private TextView moduleTitleView;
    private TextView descView;
    private WebView webView;
    private VideoView videoView;
    /**
     * Opened on the "file_details" table. It holds one download row per module, and getStatus
     * returns the "0"/"1"/"2" string that drives the button icon and the click dialogs.
     */
    private com.sellerel.db.FileDetailsTable fileDetailsStore;

    /**
     * Loaded into webView near the end of onCreate when non-null. The background document fetch
     * reads it as well.
     */
    private String contentUrl = null;
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume. It starts at
     * 0, so the first resume after onCreate plays from the beginning.
     */
    private int savedPosition = 0;

    private View headerView;
    private View contentView;
    private View progressBar;
    /**
     * Assigned only after the content branches in onCreate. onConfigurationChanged hides or shows
     * it.
     */
    private SlidingDrawer drawer;

    private ProgressBar downloadProgress;
    private TextView progressText;
    private View progressLayout;
    private ImageView downloadImage;
    private String courseId, courseName;
    private String unitId, unitName;

    /**
     * Used only in the tracking labels. While it is null, the three trackDownload methods send
     * nothing.
     */
    private String tabName;
    private BroadcastReceiver progressReceiver;
    /**
     * Set on the UI thread before the fetch thread starts, so the thread sees the value.
     * Thread.start orders earlier writes before the thread's own actions.
     */
    private boolean isLocalPdf = false;
    /**
     * When it equals "from-offline-content", deleting the download also leaves the screen.
     */
    private String source;

    /**
     * Follows the system auto-rotate setting. A value of 1 lets the sensor choose the orientation,
     * and any other value, including the default 0 when the setting is absent, pins portrait. The
     * Handler is built while the activity is constructed on the main thread, so onChange runs on
     * the main looper.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            boolean isLocked = Settings.System.getInt(ViewContentActivity.this
                    .getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
            if (isLocked) ViewContentActivity.this
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            else
                ViewContentActivity.this
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    };

    /**
     * Fired when a download runs out of internal storage. The partial download is torn down the
     * same way as a user cancel. Broadcasts for other modules are ignored.
     */
    private BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "module_id" gives null, and equals(null) is false, so such
            // broadcasts are dropped too.
            if (!module.getId().equals(intent.getStringExtra("module_id"))) return;
            // Clears the in-progress row, cancels the transfer, deletes the partial file and
            // resets the button and progress views.
            removeDownload();
            ToastHelper.show(ViewContentActivity.this, getString(R.string.insufficient_memory));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views are looked up first, then the content branch runs, then the web
        // client is installed and the status icon set, and the receivers are registered last. An
        // early finish() with return in the document branch skips everything after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_content);
        // The toolbar title is blanked because the module title is shown in titleView and
        // moduleTitleView.
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        fileDetailsStore = new com.sellerel.db.FileDetailsTable(
                ViewContentActivity.this.getApplication(),
                "file_details");

        // The "data" extra must be present, because module is dereferenced right away. The other
        // extras may be null; they only feed tracking, download rows and the back behaviour.
        module = getIntent().getParcelableExtra("data");
        unitId = getIntent().getStringExtra("unit_id");
        unitName = getIntent().getStringExtra("unit_name");
        courseId = getIntent().getStringExtra("course_id");
        courseName = getIntent().getStringExtra("course_name");
        tabName = getIntent().getStringExtra("name");
        source = getIntent().getStringExtra("from");
        // Must run before any view field is touched below.
        findViews();

        titleView.setText(module.getTitle());
        moduleTitleView.setText(module.getTitle());
        // A null description shows empty text instead of throwing inside Html.fromHtml.
        if (module.getDescription() != null) {
            descView.setText(Html.fromHtml(module.getDescription()));
        } else {
            descView.setText(Html.fromHtml(""));
        }

        // Together these render the page zoomed out to fit its full width on screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Shows the stored progress, for example 40 shows a bar at 40 and the text "40%".
        downloadProgress.setProgress(module.getProgress());
        progressText.setText(module.getProgress() + "%");

        downloadImage.setOnClickListener(this);

        // Type "7" takes its URL from the description HTML. Splitting on double quotes turns
        // <iframe src="URL"> into three pieces, and the middle one is picked because it starts
        // with "http". If no piece matches, contentUrl stays null and nothing loads.
        if (module.getModuleTypeId().equals("7")) {
            Log.d("LearnApp", "desc: " + module.getDescription());
            if (module.getDescription() != null) {
                String[] attr = module.getDescription().split("\"");
                for (String str : attr) {
                    if (str.startsWith("http")) {
                        contentUrl = str;
                        break;
                    }
                }

            }
            // These modules have no download button.
            downloadImage.setVisibility(View.GONE);
        } else if (module.getModuleTypeId().equals("2") || module.getModuleTypeId().equals("6")) {
            webView.setVisibility(View.GONE);
            // The false argument leaves the fast-forward and rewind buttons out of the controller.
            videoView.setMediaController(new MediaController(this, false));
            videoView.setVisibility(View.VISIBLE);

            // On any playback error, the screen switches to the web view and loads the fallback
            // URL if there is one. Returning true marks the error as handled, so VideoView shows
            // no error dialog of its own.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    String url = getFallbackUrl();
                    Log.d("LearnApp", "Url for wistia video:" + url);
                    if (url != null)
                        webView.loadUrl(url);
                    return true;
                }
            });

            // Turns false only when the module is not downloaded and has no asset to stream. In
            // that case the fallback URL is loaded in the web view at the end of onCreate.
            boolean downloaded = true;
            if (!module.getDownloadStatus().equals("2")) {

                if (module.getAttachment() != null && module.getAttachment().getAssets() != null && module.getAttachment().getAssets().size() > 0) {
                    // Streams the first asset's URL.
                    playVideo(Uri.parse(module.getAttachment().getAssets().get(0).getUrl()));
                } else
                    downloaded = false;
            } else {
                // For a finished download, the path is the download directory joined directly to
                // the stored file name. startDownload stores "-" + id, so module "42" plays
                // "<download dir>-42". If the row is missing, nothing plays.
                FileDetails fileDetails = fileDetailsStore.getByModuleId(module.getId());
                if (fileDetails != null) {
                    String downloadPath = AppUtils.getDownloadDir(ViewContentActivity.this) + fileDetails.getFileName();
                    playVideo(Uri.fromFile(new File(downloadPath)));
                }
            }

            // getFallbackUrl also makes the web view visible and hides the video.
            if (!downloaded)
                contentUrl = getFallbackUrl();
        } else {
            // Not downloaded yet: the content is resolved to a remote URL and fetched into a local
            // file before display.
            if (!module.getDownloadStatus().equals("2")) {
                if (module.getModuleSourceCode() != null && !module.getModuleSourceCode().equals("")) {
                    // A source file with no type cannot be shown. finish() with return ends
                    // onCreate here, so no receivers, web client or drawer are set up.
                    if (module.getModuleSourceCode().getFileType() == null) {

                        Toast.makeText(ViewContentActivity.this, "Unable to open file", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    } else {
                        // Only PDF sources are viewable. Other types close the screen with a
                        // message.
                        if (!module.getModuleSourceCode().getFileType().equalsIgnoreCase("application/pdf")) {
                            Toast.makeText(ViewContentActivity.this, "To view this file, kindly open it in desktop.", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        // A leading slash is stripped before joining to the fixed API base, so
                        // "/files/a.pdf" becomes base + "files/a.pdf" with no double slash.
                        String url = module.getLinkurl();
                        if (url != null && !url.equals("") && url.startsWith("/")) {
                            url = url.substring(1);
                        }

                        if (url != null && !url.equals("")) {
                            contentUrl = "https://www.learnhub.example/api/1.0/" + url;
                        }

                        // Makes the fetch thread use postDownload instead of fetchFile.
                        isLocalPdf = true;
                        Log.d("LearnApp", "url: " + contentUrl);
                    }
                } else if (module.getWistiaDownload() != null && !module.getWistiaDownload().equals("")) {
                    // Without a source file, the direct download field is used, and failing that,
                    // the attachment's class name.
                    contentUrl = module.getWistiaDownload();
                } else if (module.getAttachment() != null && !module.getAttachment().equals("")) {
                    contentUrl = module.getAttachment().getClassName();
                }


                if (contentUrl != null && !contentUrl.contains("http"))
                    contentUrl = "http://" + contentUrl;

                // The document is shown in the PDF layout, not the web view.
                webView.setVisibility(View.GONE);


                // The network fetch runs off the main thread. It returns a map whose "status" and
                // "data" entries are strings, and all view work happens back on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        final HashMap result;

                        if (isLocalPdf)
                            result = AppUtils.postDownload(ViewContentActivity.this, contentUrl);
                        else
                            result = AppUtils.fetchFile(ViewContentActivity.this, contentUrl);


                        ViewContentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                if (result != null) {

                                    // "JSON" means the server sent a message instead of a file. A
                                    // non-empty message is toasted and the screen closes.
                                    if (((String) result.get("status")).equals("JSON")) {

                                        if (!((String) result.get("data")).isEmpty()) {
                                            Toast.makeText(getApplicationContext(), (String) result.get("data"), Toast.LENGTH_SHORT).show();
                                        }
                                        progressBar.setVisibility(View.GONE);
                                        finish();

                                    } else if (((String) result.get("status")).equals("FILE")) {

                                        openPdf(((String) result.get("data")));
                                    }
                                } else {

                                    Toast.makeText(getApplicationContext(), "To view this file, kindly open it in desktop.", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                    finish();
                                }
                            }
                        });

                    }
                }).start();

            } else {


                // Already downloaded: the stored row gives the local file, which opens without
                // network. A missing row leaves the screen empty.
                FileDetails fileDetails = fileDetailsStore.getByModuleId(module.getId());

                if (fileDetails != null) {
                    String downloadPath = AppUtils.getDownloadDir(ViewContentActivity.this) + fileDetails.getFileName();
                    Log.w("File details", downloadPath);
                    openPdf(downloadPath);

                }
            }
        }

        Log.d("LearnApp", "Content Url: " + contentUrl);


        // Any branch that left contentUrl set has it loaded here. This includes the document
        // branch, where the web view is hidden.
        if (contentUrl != null)
            webView.loadUrl(contentUrl);

        drawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);


        drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            public void onDrawerOpened() {
            }

        });

        drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            public void onDrawerClosed() {
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
        });


        // Keeps every navigation inside this web view and hides the view when a load fails.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // The spinner is hidden only when the web view is the visible content. Video
                    // mode hides it in playVideo's onPrepared instead.
                    if (webView.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load hides the web view, leaving whatever else is visible.
                view.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in place and returns true, so no external browser is opened.
                view.loadUrl(url);
                return true;
            }

        });


        // The link URL is built the same way as in the document branch and sent through
        // fetchFromUrl. The reply goes to onResponse.
        String url = module.getLinkurl();
        if (url != null && !url.equals("") && url.startsWith("/")) {
            url = url.substring(1);
        }

        if (url != null && !url.equals("")) {
            url = "https://www.learnhub.example/api/1.0/" + url;
            fetchFromUrl(url);

        }

        // "0" = not downloaded, "1" = downloading, "2" = downloaded
        String status = fileDetailsStore.getStatus(module.getId(), courseId);

        // getStatus must not return null here. Any value other than the three codes leaves the
        // icon from the layout.
        if (status.equals("2")) {

            downloadImage.setImageResource(R.drawable.ic_delete_white);
        } else if (status.equals("1")) {

            progressLayout.setVisibility(View.VISIBLE);
            downloadImage.setImageResource(R.drawable.ic_pause_white);

        } else if (status.equals("0")) {

            downloadImage.setImageResource(R.drawable.ic_file_download_white_24dp);
        }


        // Handles "event-change-progress" broadcasts carrying "progress" and "module_id", ignoring
        // other modules. A missing module_id throws inside the try and is swallowed by the catch.
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {

                    int progress = intent.getIntExtra("progress", 0);
                    String moduleId = intent.getStringExtra("module_id");


                    if (module != null) {
                        if (moduleId.equals(module.getId())) {
                            // -1 is sent by removeDownload and by the delete dialog. It resets the
                            // status and returns, leaving the bar as it was.
                            if (progress == -1) {
                                module.setDownloadStatus("0");
                                return;
                            } else if (progress == 100) {
                                // Tells the React Native side that downloads changed. If its
                                // context is running, the event is emitted at once. Otherwise a
                                // one-shot listener emits it once the context is initialized and
                                // then removes itself.
                                final ReactInstanceManager reactInstanceManager = ((EdurekaApp) ViewContentActivity.this.getApplication()).getReactNativeHost().getReactInstanceManager();
                                final ReactApplicationContext reactContext = (ReactApplicationContext) reactInstanceManager.getCurrentReactContext();

                                try {
                                    if (reactContext != null) {
                                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDownloadConnect", "test");
                                    } else {

                                        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                                            @Override
                                            public void onReactContextInitialized(ReactContext reactContext) {
                                                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDownloadConnect", "test");
                                                reactInstanceManager.removeReactInstanceEventListener(this);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    Log.e("VideoPlayerActivity", e.getMessage());
                                }

                                progressLayout.setVisibility(View.GONE);
                                downloadImage.setImageResource(R.drawable.ic_delete_white);
                                module.setDownloadStatus("2");
                            }


                            // Values above 100 take the same completion path and are then clamped,
                            // so 105 is stored and shown as "100%".
                            if (progress > 100) {
                                final ReactInstanceManager reactInstanceManager = ((EdurekaApp) ViewContentActivity.this.getApplication()).getReactNativeHost().getReactInstanceManager();
                                final ReactApplicationContext reactContext = (ReactApplicationContext) reactInstanceManager.getCurrentReactContext();

                                try {
                                    if (reactContext != null) {
                                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDownloadConnect", "test");
                                    } else {

                                        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                                            @Override
                                            public void onReactContextInitialized(ReactContext reactContext) {
                                                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDownloadConnect", "test");
                                                reactInstanceManager.removeReactInstanceEventListener(this);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    Log.e("VideoPlayerActivity", e.getMessage());
                                }

                                progressLayout.setVisibility(View.GONE);
                                downloadImage.setImageResource(R.drawable.ic_delete_white);
                                module.setDownloadStatus("2");
                                progress = 100;
                            }

                            // Both the module and the views are updated, so later readers of
                            // module see the latest percentage.
                            module.setProgress(progress);
                            downloadProgress.setProgress(module.getProgress());
                            progressText.setText(module.getProgress() + "%");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        // At start the sensor is allowed only when auto-rotate is 1. Unlike the observer, nothing
        // is requested otherwise, so the default orientation applies.
        boolean isLocked = Settings.System.getInt(ViewContentActivity.this
                .getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (isLocked) ViewContentActivity.this
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Each of these registrations is undone in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("event-change-progress"));
        LocalBroadcastManager.getInstance(this).registerReceiver(storageReceiver, new IntentFilter("insufficient-internal-storage"));
        // Passing true also reports changes to URIs below the auto-rotate setting's URI.
        getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, rotationObserver);
        AppUtils.trackScreen(this, "File Viewer Screen");
    }

    /**
     * Binds the view fields and configures the web view: black background, JavaScript on, high
     * render priority and plugins on.
     */
    private void findViews() {
        videoView = (VideoView) findViewById(R.id.videoView);
        progressBar = findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);

        webView.setBackgroundColor(Color.BLACK);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        descView = (TextView) findViewById(R.id.webviewDesc);
        titleView = (TextView) findViewById(R.id.txtTitle);
        moduleTitleView = (TextView) findViewById(R.id.txtModuleTitle);
        headerView = findViewById(R.id.layoutHeader);
        contentView = findViewById(R.id.layoutContent);
        progressText = (TextView) findViewById(R.id.txtProgress);
        progressLayout = findViewById(R.id.layoutProgress);
        downloadProgress = (ProgressBar) findViewById(R.id.progressBarDownload);

        downloadImage = (ImageView) findViewById(R.id.imgDownload);
    }


    /**
     * Sends the request with no parameters and Response as the reply type. The activity is passed
     * as the ResponseCallback, so the reply arrives in onResponse.
     */
    private void fetchFromUrl(String url) {

        ApiRequestHelper.sendRequest(this, url, null, Response.class, this);
    }

    @Override
    public void onResponse(final com.sellerel.model.Response result) {


    }



    /**
     * Sends a PDF consumption event, then renders the file from the given path. A new PDFView is
     * inflated into the R.id.layout container, which is made visible and replaces the video.
     */
    private void openPdf(String downloadPath) {
        ContentConsumptionTracker.setCourseName(courseName);
        ContentConsumptionTracker.setPreviousPage("offline_content");
        ContentConsumptionTracker contentConsumptionTracker = new ContentConsumptionTracker(courseId, module.getId(), "PDF", ViewContentActivity.this, module.getTitle(), "Course Classroom", "Offline Content - PDF");
        contentConsumptionTracker.sendContentEvent();

        File file = new File(downloadPath);


        // Inflated with a null parent, so its size comes from the FILL_PARENT params passed to
        // addView below.
        PDFView pdfView = (PDFView) this.getLayoutInflater().inflate(R.layout.pdf_viewer_activity, null);
        pdfView.fromFile(file).load();
        RelativeLayout ll = (RelativeLayout) findViewById(R.id.layout);
        ll.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        // Clearing first keeps a second call from stacking another PDF view over the first.
        ll.removeAllViews();
        ll.setBackgroundColor(getResources().getColor(R.color.white));
        ll.addView(pdfView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }


    /**
     * Switches the screen to the web view as a side effect, even when it returns null. The direct
     * download field wins over the attachment's class name, and a scheme is added the same way as
     * in onCreate.
     */
    private String getFallbackUrl() {
        String url = null;
        webView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        if (module.getWistiaDownload() != null && !module.getWistiaDownload().equals("")) {
            url = module.getWistiaDownload();
        } else if (module.getAttachment() != null && !module.getAttachment().equals("")) {
            url = module.getAttachment().getClassName();
        }

        if (url != null && !url.contains("http"))
            url = "http://" + url;

        return url;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawer.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        } else {
            drawer.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getSupportActionBar().show();
        }

        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgDownload) {
            onDownloadButtonClick();
        }
    }

    /**
     * The stored status picks the action: "2" asks to delete the copy, "1" asks to cancel the
     * transfer, and any other value starts a download when the network is up.
     */
    private void onDownloadButtonClick() {
        if (module != null) {

            String status = fileDetailsStore.getStatus(module.getId(), courseId);
            if (status.equals("2")) {
                Log.d("LearnApp", "isAllContentDownloaded");
                new AlertDialog.Builder(ViewContentActivity.this)
                        .setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.do_u_want_to_delete_one_module))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.quiz_dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // On delete confirm, the row is removed, the React Native side is
                                // notified, the file is deleted, the module is reset and -1 is
                                // broadcast. This screen's progressReceiver also receives that -1
                                // and sets the status to "0".
                                downloadImage.setImageResource(R.drawable.ic_file_download_white_24dp);

                                fileDetailsStore.deleteByModule(module.getId());

                                final ReactInstanceManager reactInstanceManager = ((EdurekaApp) ViewContentActivity.this.getApplication()).getReactNativeHost().getReactInstanceManager();
                                final ReactApplicationContext reactContext = (ReactApplicationContext) reactInstanceManager.getCurrentReactContext();

                                try {
                                    if (reactContext != null) {
                                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDownloadConnect", "test");
                                    } else {

                                        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                                            @Override
                                            public void onReactContextInitialized(ReactContext reactContext) {
                                                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDownloadConnect", "test");
                                                reactInstanceManager.removeReactInstanceEventListener(this);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    Log.e("VideoPlayerActivity", e.getMessage());
                                }

                                AppUtils.deleteDownloadedFile(ViewContentActivity.this, module.getId());
                                module.setDownloadStatus("0");
                                module.setProgress(0);
                                AppUtils.broadcastProgress(ViewContentActivity.this, module, unitId, null, -1);

                                trackDownloadDelete();
                                // When the screen was opened from the offline list, it returns to
                                // the previous screen after deleting.
                                if (source != null && source.contentEquals("from-offline-content")) {
                                    onBackPressed();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
            } else if (status.equals("1")) {
                Log.d("LearnApp", "isDownlaoding");

                new AlertDialog.Builder(ViewContentActivity.this)
                        .setTitle(getString(R.string.cancel))
                        .setMessage(getString(R.string.do_u_want_to_cancel_download))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.quiz_dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // The status is read again at confirm time because the download
                                // may have finished while the dialog was open. A completed file is
                                // kept and the user is pointed to delete.
                                if (!fileDetailsStore.getStatus(module.getId(), courseId).equals("2")) {
                                    removeDownload();
                                    trackDownloadCancel();
                                } else {
                                    Toast.makeText(ViewContentActivity.this, "File has been downloaded. You can delete file.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();

            } else {

                // A download starts only with a connection. Otherwise an alert is shown and
                // nothing changes.
                if (AppUtils.isNetworkConnected(this)) {
                    handleModuleFile(module, unitId);
                    trackDownloadStart();
                } else
                    AppUtils.showAlert(this, getString(R.string.error_internet));
            }


        }
    }

    /**
     * Types "3" and "5" are labelled PDF and type "4" PPT. Other types, or a null type ID or
     * tabName, send no event. The two trackers below follow the same rule.
     */
    private void trackDownloadCancel() {
        if (module != null) {
            if (module.getModuleTypeId() != null && tabName != null) {

                if (module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5")) {
                    AppUtils.trackEvent(this, "File Viewer Screen", "PDF Download Cancel", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
                } else if (module.getModuleTypeId().equals("4")) {
                    AppUtils.trackEvent(this, "File Viewer Screen", "PPT Download Cancel", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
                }
            }
        }
    }

    /**
     * Sent after a confirmed delete of a finished download.
     */
    private void trackDownloadDelete() {
        if (module != null) {
            if (module.getModuleTypeId() != null && tabName != null) {
                if (module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5")) {
                    AppUtils.trackEvent(this, "File Viewer Screen", "PDF Download Delete", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
                } else if (module.getModuleTypeId().equals("4")) {
                    AppUtils.trackEvent(this, "File Viewer Screen", "PPT Download Delete", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
                }
            }
        }
    }

    /**
     * Sent right after handleModuleFile, whether or not it actually started a download.
     */
    private void trackDownloadStart() {
        if (module != null) {
            if (module.getModuleTypeId() != null && tabName != null) {
                if (module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5")) {
                    AppUtils.trackEvent(this, "File Viewer Screen", "PDF Download Start", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
                } else if (module.getModuleTypeId().equals("4")) {
                    AppUtils.trackEvent(this, "File Viewer Screen", "PPT Download Start", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
                }
            }
        }
    }

    /**
     * Records the download and switches the UI to downloading. It does not transfer anything
     * itself; callers follow it with AppUtils.startDownload. If the row insert throws, the error
     * is only printed and the UI is still updated.
     */
    private void startDownload(String url) {
        Log.d("LearnApp", "startDownload");
        try {
            FileDetails fileDetailRecord = new FileDetails();
            fileDetailRecord.setUnitId(this.unitId);
            fileDetailRecord.setModuleId(module.getId());
            fileDetailRecord.setCourseId(this.courseId);
            fileDetailRecord.setCourseName(this.courseName);
            fileDetailRecord.setModuleName(module.getTitle());
            fileDetailRecord.setUnitName(this.unitName);
            // Module "42" gets the file name "-42". onCreate later joins this to the download
            // directory to find the file.
            fileDetailRecord.setFileName("-" + module.getId());
            fileDetailRecord.setUrl(url);
            // Status "1" marks the row as in progress. getStatus reports it, and the button then
            // offers cancel.
            fileDetailRecord.setStatus("1");

            fileDetailRecord.setModule(module);


            fileDetailsStore.insertRow(fileDetailRecord);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        progressLayout.setVisibility(View.VISIBLE);
        downloadImage.setImageResource(R.drawable.ic_pause_white);
        module.setDownloadStatus("1");
    }

    /**
     * Row 0 offers assets[0] as HD and row 1 offers assets[1] as normal, and the clicked row
     * is mapped back to its asset, skipping an asset without a link. getFileSize must hold a whole number of bytes, or
     * Long.parseLong throws NumberFormatException.
     */
    private void showQualityPicker(final ArrayList<Assets> assets, final String unitId) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(ViewContentActivity.this);
        builderSingle.setTitle("Select one file");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ViewContentActivity.this, android.R.layout.simple_list_item_1);

        if (assets != null && assets.size() > 0) {
            if (assets.get(0).getUrl() != null)
                arrayAdapter.add("Download HD file (" + AppUtils.formatBytes(Long.parseLong(assets.get(0).getFileSize()), true) + ")");
        }

        if (assets != null && assets.size() > 1) {
            if (assets.get(1).getUrl() != null)
                arrayAdapter.add("Download normal file (" + AppUtils.formatBytes(Long.parseLong(assets.get(1).getFileSize()), true) + ")");
        }

        builderSingle.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When assets[0] has no URL, the list holds only the normal row. A click with
                // which = 0 then maps to index 1.
                int index = assets.get(0).getUrl() == null ? which + 1 : which;
                startDownload(assets.get(index).getUrl());
                // The row is recorded first, and then the actual transfer starts for the same URL.
                AppUtils.startDownload(ViewContentActivity.this, module, unitId, assets.get(index).getUrl());
            }
        });
        builderSingle.show();
    }

    /**
     * Video types with several assets ask the user to pick when AppUtils.isWifiOff returns true;
     * otherwise assets[1] downloads directly. A single asset downloads as is. Type "7" does
     * nothing, and other types download their PDF or direct link.
     */
    private void handleModuleFile(com.sellerel.model.mycoursedetails.Module action, String unitId) {

        if (action.getModuleTypeId().equals("2") || action.getModuleTypeId().equals("6")) {

            Attachment attachment = action.getAttachment();

            if (attachment != null) {
                ArrayList<Assets> assets = attachment.getAssets();
                if (assets != null && assets.size() > 0) {

                    if (assets.size() > 1) {
                        if (AppUtils.isWifiOff(this)) {
                            showQualityPicker(action.getAttachment().getAssets(), unitId);
                        } else {
                            startDownload(assets.get(1).getUrl());
                            AppUtils.startDownload(this, action, unitId, assets.get(1).getUrl());
                        }
                    } else {
                        startDownload(assets.get(0).getUrl());
                        AppUtils.startDownload(this, action, unitId, assets.get(0).getUrl());
                    }
                } else {
                    AppUtils.showAlert(ViewContentActivity.this, ViewContentActivity.this.getString(R.string.no_file_path_available));
                }

            } else {
                AppUtils.showAlert(ViewContentActivity.this, ViewContentActivity.this.getString(R.string.no_file_path_available));
            }

        } else if (!action.getModuleTypeId().equals("7")) {
            if (action.getModuleSourceCode() != null) {
                // getFileType must be non-null here. A source with a type other than PDF starts
                // nothing and shows no alert.
                if (action.getModuleSourceCode().getFileType().equalsIgnoreCase("application/pdf")) {


                    String url = action.getLinkurl();
                    if (url != null && !url.equals("") && url.startsWith("/")) {
                        url = url.substring(1);
                    }

                    if (url != null && !url.equals("")) {
                        // The link URL is built the same way as in onCreate, so the download
                        // fetches the same file the viewer would.
                        url = "https://www.learnhub.example/api/1.0/" + url;
                    }

                    startDownload(url);
                    AppUtils.startDownload(ViewContentActivity.this, action, unitId, url);
                }

            } else {
                // Without a source file, only the direct download field is used. If it is empty,
                // an alert is shown.
                if (action.getWistiaDownload() != null && !action.getWistiaDownload().equals("")) {
                    startDownload(action.getWistiaDownload());
                    AppUtils.startDownload(ViewContentActivity.this, action, unitId, action.getWistiaDownload());
                } else {
                    AppUtils.showAlert(ViewContentActivity.this, ViewContentActivity.this.getString(R.string.no_file_path_available));
                }
            }
        }
    }


    @Override
    protected void onResume() {
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.seekTo(savedPosition);
            videoView.start();
        } else
            webView.onResume();

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (videoView.getVisibility() == View.VISIBLE) {
            savedPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying())
                videoView.pause();
        } else
            webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        videoView.destroyDrawingCache();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(storageReceiver);
        getContentResolver().unregisterContentObserver(rotationObserver);


        super.onDestroy();
    }

    /**
     * Spinner removal waits for onPrepared. start() is called before preparation, and VideoView
     * begins playing once the media is ready.
     */
    private void playVideo(Uri uri) {

        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });

        videoView.start();
    }

    /**
     * Removes the in-progress row, cancels the transfer, deletes any partial file and resets the
     * module and views. Used by the cancel dialog and the storage receiver.
     */
    private void removeDownload() {
        fileDetailsStore.deleteInProgressByModule(module.getId());

        AppUtils.cancelDownloadModule(this, module.getId());


        downloadImage.setImageResource(R.drawable.ic_file_download_white_24dp);

        AppUtils.deleteDownloadedFile(ViewContentActivity.this, module.getId());
        module.setDownloadStatus("0");
        module.setProgress(0);
        progressLayout.setVisibility(View.GONE);
        // The -1 broadcast is posted to run 50 ms later on the current looper instead of
        // immediately. It reaches this screen's progressReceiver too, which sets the status to "0"
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.broadcastProgress(ViewContentActivity.this, module, unitId, null, -1);
            }
        }, 50);
    }

}
