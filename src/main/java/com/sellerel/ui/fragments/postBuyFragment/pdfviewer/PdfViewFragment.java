/*
 * Shows a course PDF inside a fragment and manages its offline download. onCreate unpacks the
 * arguments that newInstance wrote, and onCreateView binds the views and hands the selected
 * TabData, or the list entry its self id points to, to loadTabData. When that entry has a download
 * link, setupDownload builds a Module, reads its saved status from FileDetailsTable and registers
 * two local broadcast receivers, then either opens the stored file or fetches it on a background
 * thread. Status strings "0", "1" and "2" are kept both in the database and on the shared module
 * field: handleDownloadClick, downloadModule, startDownload and cancelDownload move between them,
 * and progressReceiver applies progress broadcasts. Both receivers are unregistered in onDestroy.
 */
package com.sellerel.ui.fragments.postBuyFragment.pdfviewer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helpers.ToastHelper;

import co.edureka.app.R;

import com.sellerel.analytics.ContentConsumptionTracker;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.fragments.ReferralFragment;
import com.sellerel.callbacks.CurriculumHolder;
import com.sellerel.callbacks.TabSelectionListener;
import com.sellerel.callbacks.TabState;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Assets;
import com.sellerel.model.mycoursedetails.Attachment;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.ui.activities.OfflineContentFragment;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.How_IT_WORK;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ShowNotesActivity;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.ui.widgets.CustomTypefaceSpan;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircularProgressDrawable;
import com.sellerel.utils.PermissionHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the toolbar buttons, and as a TabSelectionListener whose
 * onTabSelected opens the download, cancel or delete flow for the current module.
 */
public class PdfViewFragment extends BaseFragment implements View.OnClickListener , TabSelectionListener
       {
    private String fragmentTitle;
    private View topLayout;
    /**
     * Its level is set from the module's progress, which is kept in the range 0 to 100 before it
     * reaches this drawable.
     */
    private CircularProgressDrawable progressDrawable = new CircularProgressDrawable();
    private ImageView backButton;
    private TextView titleText;
    private View progressLayout;
    private ImageView progressImage;
    private TextView progressText;
    /**
     * Decoded from the "tabdata_list" argument and left null when newInstance had no tab list to
     * store; onCreateView searches it for the entry named by the selected tab's self id.
     */
    List<TabData> tabDataList ;

    private ImageView moreButton,downloadButton ;

    private BroadcastReceiver progressReceiver;
    private String subtitle = "";

    private String courseId;
    private String courseName;
    private String listData;
    /**
     * Built by setupDownload from tabData and shared by the receivers, the dialogs and the
     * tracking methods. It stays null when loadTabData finds no download link, and every download
     * path checks for that first.
     */
    private Module module;
    private TabData tabData ;
    /**
     * Created in setupDownload, so it exists only after a download link was found;
     * handleDownloadClick reaches it only when module is non-null, which is set at the same point.
     */
    private FileDetailsTable fileDb;
    private String tabName;
    private String source;
    /**
     * Resolved in setupDownload from the module's source code, Wistia link or attachment, then
     * read by the background thread.
     */
    private String fileUrl = null;
    /**
     * Chooses between AppUtils.postDownload (true) and AppUtils.fetchFile (false) on the
     * background thread; only a source code of type application/pdf sets it.
     */
    private boolean isPdf =false;
    private ProgressBar progressBar;
    private PDFView pdfView;
    //step for runtime permission
    private PermissionHelper permissionHelper;
    /**
     * Both storage permissions are appended on every call to requestStoragePermission, so repeated
     * taps add the same entries again.
     */
    private ArrayList<String> permissions = new ArrayList<String>();


 /**
  * Needs fragmentTitle from onCreate, which runs first. The host activity must be an
  * AssignmentActivity, because courseName is read through a cast on that class.
  */
 private void initViews(View view) {
     topLayout = view.findViewById(R.id.top_layout);
     pdfView = (PDFView) view.findViewById(R.id.assignmentPdf);
     progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
     RelativeLayout relativePdfContainer = (RelativeLayout) view.findViewById(R.id.relativePDF);

     titleText = view.findViewById(R.id.tvToolbarTitle);
     titleText.setText(fragmentTitle);

     downloadButton = view.findViewById(R.id.btnDownload);
     downloadButton.setOnClickListener(this);
     downloadButton.setVisibility(View.VISIBLE);

     moreButton = view.findViewById(R.id.btnMore);
     moreButton.setOnClickListener(this);
     moreButton.setVisibility(View.VISIBLE);

     backButton = view.findViewById(R.id.btnBack);
     backButton.setVisibility(View.VISIBLE);

     titleText.setVisibility(View.VISIBLE);
     progressLayout = view.findViewById(R.id.layoutProgressVideo);
     progressImage = view.findViewById(R.id.imgProgress);

     progressDrawable.setColor(getResources().getColor(R.color.white));
     progressImage.setImageDrawable(progressDrawable);

     progressText = view.findViewById(R.id.txtProgress);

     backButton.setOnClickListener(this);
     // Copied from a static field of FullCurriculumFragment when the view is built; the tracking
     // methods log nothing while it is null.
     tabName = FullCurriculumFragment.currentTabName;
     // A host of any other activity type makes this cast throw.
     courseName = ((AssignmentActivity) getActivity()).courseName;

 }

    /**
     * The keys written here are the ones onCreate reads back. Prefixing courseId with "" turns a null id
     * into the string "null".
     */
    public static PdfViewFragment newInstance(String courseId, String ListValue,TabState tabState) {
        Bundle args = new Bundle();
        args.putString("course_id", ""+courseId);
        args.putString("FRAGMENT_TITLE", tabState.getTitle());
        args.putString("listData",ListValue);
        args.putString("tabdata", new Gson().toJson(tabState.getSelectedTab()));
        // When the state has no tab list, the key is left out; onCreate then sees null and
        // tabDataList stays null.
        if (tabState.getTabs()!=null)
            args.putString("tabdata_list", new Gson().toJson(tabState.getTabs()));

        PdfViewFragment fragment = new PdfViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Hides the spinner and loads the local file at that path into the PDF view; it is called both
     * for a file fetched just now and for one already downloaded.
     */
    private void showPdf(String path){
        progressBar.setVisibility(View.GONE);
        File pdfFile = new File(path);
        PDFView.Configurator configurator = pdfView.fromFile(pdfFile);
        // false keeps the pages scrolling vertically instead of paging sideways.
        configurator.swipeHorizontal(false);
        configurator.load();
    }
    //for analytics
    private void trackDownloadCancel() {

        // Type ids "3" and "5" log a PDF event and "4" a PPT event; any other type, a null module
        // or a null tab name logs nothing. For example, a module titled "Intro" with type "3"
        // sends "PDF Download Cancel" with "Name : Intro,Course : <course>,Tab : <tab>".
        if (module != null && module.getModuleTypeId() != null && tabName != null) {
            if (module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PDF Download Cancel",
                        "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            } else if (module.getModuleTypeId().equals("4")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PPT Download Cancel",
                        "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            }
        }
    }

    private void trackDownloadDelete() {

        // Same type rules as trackDownloadCancel, but for the delete event sent after the user
        // confirms removing a downloaded file.
        if (module != null && module.getModuleTypeId() != null && tabName != null) {
            if (module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PDF Download Delete",
                        "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            } else if (module.getModuleTypeId().equals("4")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PPT Download Delete",
                        "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            }
        }
    }

    private void trackDownloadStart() {

        // Same type rules, sent by handleDownloadClick once downloadModule has been called with
        // the network up.
        if (module != null && module.getModuleTypeId() != null && tabName != null) {
            if (module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PDF Download Start",
                        "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            } else if (module.getModuleTypeId().equals("4")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PPT Download Start",
                        "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            }
        }
    }
    /**
     * Stores the entry as the current tabData, even when it is null, and builds the download state
     * only when its Wistia download link is non-empty. Without that link, module stays null and
     * the view shows no PDF.
     */
    private void loadTabData(TabData tabData) {
        this.tabData=tabData;
        if(this.tabData !=null) {
            Log.e("getWistiaDownload()", ">>> " + tabData.getWistiaDownload());
            // The link is logged first; an entry without it skips setupDownload, and no receivers
            // are registered.
            if (tabData.getWistiaDownload() != null && !tabData.getWistiaDownload().isEmpty()) {
               setupDownload();
            }
        }else {
            Log.e("tabData",">>> null");
        }
    }
    /**
     * Records a new FileDetails row with status "1" and switches the UI to in-progress; the actual
     * transfer is started separately by AppUtils.startDownload, which every caller invokes right
     * after this method.
     */
    private void startDownload(String url, String fileSize) {


        Log.d("LearnApp", "startDownload");
        try {
            // A null size is stored as "0 MB"; otherwise the byte count is formatted, e.g.
            // "1048576" becomes a megabyte-scale string from AppUtils.formatBytes.
            String fsize = "0 MB";
            if (fileSize != null) {
                fsize = AppUtils.formatBytes(Long.parseLong(fileSize), true);
            }

            long time = System.currentTimeMillis();
            FileDetails details = new FileDetails();
            // The row is keyed by module id and course id, which are the same pair that
            // fileDb.getStatus later reads back.
            details.setUnitId(Integer.toString(tabData.getUnitId()));
            details.setModuleId(module.getId());
            details.setCourseId(courseId);
            details.setCourseName(courseName);
            details.setModuleName(module.getTitle());
            details.setUnitName(subtitle);
            // The stored name is "-" followed by the module id, so module 42 is saved as "-42";
            // setupDownload later joins this name to the download directory to open the file.
            details.setFileName("-"+module.getId());
            details.setUrl(url);
            details.setStatus("1");
            details.setModule(module);
            details.setTimestamp(String.valueOf(time));
            details.setSize(fsize);
            // Any failure while building or inserting the row is only printed, and the UI below
            // still switches to in-progress.
            fileDb.insertRow(details);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The progress ring becomes visible and the module is marked "1", matching the status
        // written to the row.
        progressLayout.setVisibility(View.VISIBLE);
        // icon shown while the download is running
        downloadButton.setImageResource(R.drawable.ic_video_cross);
        module.setDownloadStatus("1");
    }
    /**
     * Needs tabData to be non-null with a Wistia link, as loadTabData checks. It mirrors the tab
     * into a Module, syncs the UI with the stored status, registers the receivers, sends
     * analytics, and then either opens the saved file or fetches the PDF.
     */
    private void setupDownload() {
        // The table is created here, so fileDb is null until a tab with a download link is loaded.
        fileDb = new FileDetailsTable(getActivity().getApplication(), "file_details");
        module = new Module();
        module.setId("" + tabData.getId());
        module.setTitle(tabData.getTitle());
        module.setDuration(Long.toString(tabData.getLength()));
        module.setFeedBackGiven(false);
        module.setModuleSourceCode(null);
        module.setModuleTypeId(Long.toString(tabData.getModuleTypeId()));
        module.setDescription("");
        module.setWistiaDownload(tabData.getWistiaDownload());
        module.setChecked("0");
        module.setDownloadStatus("0");

        // The database status replaces the "0" set just above, so a module downloaded earlier
        // opens from disk.
        String isDownload = fileDb.getStatus(module.getId(), courseId);
        module.setDownloadStatus(isDownload);

        // "0" shows the download icon, "1" shows the progress ring with the cancel icon, and "2"
        // shows the delete icon; any other value leaves the button as the layout defines it.
        switch (isDownload) {
            case "0":
                downloadButton.setImageResource(R.drawable.ic_video_download);
                break;
            case "1":
                progressLayout.setVisibility(View.VISIBLE);
                // icon shown while the download is running
                downloadButton.setImageResource(R.drawable.ic_video_cross);
                break;
            case "2":
                downloadButton.setImageResource(R.drawable.ic_delete_white);
                break;
        }
        // Listens for "event-change-progress" broadcasts and applies only those whose module_id
        // matches this module. A broadcast without module_id throws inside the try and is dropped.
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int progress;
                try {
                    progress = intent.getIntExtra("progress", 0);
                    String mID = intent.getStringExtra("module_id");
                    if (module != null && mID.equals(module.getId())) {
                        // A value of -1 marks the module as not downloaded and returns before the
                        // ring or the text change; cancelDownload and the delete dialog send this
                        // value.
                        if (progress == -1) {
                            module.setDownloadStatus("0");
                            return;
                        }
                        // Reaching 100 marks the download complete: the ring is hidden, the delete
                        // icon is shown and the status becomes "2".
                        if (progress == 100) {
                            progressLayout.setVisibility(View.GONE);
                            downloadButton.setImageResource(R.drawable.ic_delete_white);
                            module.setDownloadStatus("2");
                        }
                        // Values above 100 get the same completion handling and are clamped, e.g.
                        // 130 is stored and shown as 100.
                        if (progress > 100) {
                            progressLayout.setVisibility(View.GONE);
                            downloadButton.setImageResource(R.drawable.ic_delete_white);
                            module.setDownloadStatus("2");
                            progress = 100;
                        }
                        // Values from 0 to 99 only move the ring and the label, e.g. 42 sets the
                        // drawable level to 42 and the text to "42%".
                        module.setProgress(progress);
                        progressDrawable.setLevel(module.getProgress());
                        progressImage.invalidate();
                        progressText.setText(module.getProgress() + "%");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // Both receivers are registered only when setupDownload runs and are removed in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(progressReceiver, new IntentFilter("event-change-progress"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(storageReceiver, new IntentFilter("insufficient-internal-storage"));

        // Sends a consumption event for this module as a PDF viewed from the course classroom,
        // every time the download state is set up.
        ContentConsumptionTracker tracker = new ContentConsumptionTracker(courseId, module.getId(), "PDF", getContext(), module.getTitle(),"Course Classroom","Course Content - Assignment");
        tracker.sendContentEvent();
        AppUtils.trackScreen(getActivity(), "File Viewer Screen");
        try {
            // Any status other than "2" fetches the file over the network. Status "2" opens the
            // file already saved for this module.
            if (!module.getDownloadStatus().equals("2")) {
                progressBar.setVisibility(View.VISIBLE);
                // For the module built above, the source code is null and the Wistia link is
                // non-empty, so fileUrl comes from that link and isPdf stays false. A source code
                // of type application/pdf would set isPdf instead, and any other type stops here
                // with a toast.
                if (module.getModuleSourceCode() != null && !module.getModuleSourceCode().equals("")) {
                    fileUrl = module.getModuleSourceCode().getFilename();
                    if(module.getModuleSourceCode().getFileType()==null){
                        showToast("Unable to open file");
                        return;
                    }
                    if (module.getModuleSourceCode().getFileType().equalsIgnoreCase("application/pdf")) {

                        isPdf = true;
                    }else {
                        showToast("To view this file, kindly open it in desktop.");
                        return;
                    }
                } else if ((module.getWistiaDownload() != null && !module.getWistiaDownload().equals(""))) {
                    fileUrl = module.getWistiaDownload();
                } else if((module.getAttachment() != null && !module.getAttachment().equals(""))){
                    fileUrl = module.getAttachment().getFilename();
                }

                if(fileUrl!=null && !fileUrl.contains("http"))
                fileUrl = "http://"+fileUrl;
                Log.e("url",">>>"+fileUrl);
                // The download runs off the main thread, and its result is posted back through
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> result;
                        if (isPdf){
                             result = AppUtils.postDownload(getContext(), fileUrl);
                        }else {
                            result = AppUtils.fetchFile(getContext(), fileUrl);

                        }
                        // If the fragment is no longer attached, the result is dropped before any
                        // view is touched.
                        if(getActivity()==null)return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                   if(result!=null) {
                                       // A "JSON" status carries a server message, shown as a
                                       // toast when non-empty. A "FILE" status carries a local
                                       // path, which is opened in the viewer. With any other
                                       // status the spinner stays visible.
                                       if (result.get("status").equals("JSON")) {
                                           if(!result.get("data").isEmpty())
                                               showToast(result.get("data"));
                                           progressBar.setVisibility(View.GONE);

                                       } else if (result.get("status").equals("FILE")) {

                                           showPdf(result.get("data"));
                                       }
                                   }else{
                                       showToast("To view this file, kindly open it in desktop.");
                                       progressBar.setVisibility(View.GONE);
                                   }

                            }
                        });
                    }
                }).start();
            }else {
                // An already downloaded module is read from its stored row; with no row, nothing
                // is shown. Any exception in this whole block is swallowed.
                FileDetails filedetails = fileDb.getByModuleId(module.getId());

                if (filedetails != null) {
                    // The path is the download directory followed by the stored name, e.g. the
                    // directory followed by "-42" for module 42.
                    String path =  AppUtils.getDownloadDir(getContext())+filedetails.getFileName();
                    showPdf(path);
                }

            }
        } catch (Exception ex) {
        }

    }
    //show alert to select hd or normal assets
    private void showAssetChooser(final ArrayList<Assets> assets, final String sourceTab) {
        // Lists at most two entries: the first asset as the HD file and the second as the normal
        // file, each included only when its URL is non-null, with its size parsed from the asset's
        // file size string.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select one file");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        if (assets != null && assets.size() > 0 && assets.get(0).getUrl() != null) {
            String size = AppUtils.formatBytes(Long.parseLong(assets.get(0).getFileSize()), true);
            arrayAdapter.add("Download HD file" + " (" + size + ")");
        }
        if (assets != null && assets.size() > 1 && assets.get(1).getUrl() != null) {
            String size = AppUtils.formatBytes(Long.parseLong(assets.get(1).getFileSize()), true);
            arrayAdapter.add("Download normal file" + " (" + size + ")");
        }
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An asset without a URL is not listed, so the position is mapped back to its asset.
                int index = assets.get(0).getUrl() == null ? which + 1 : which;
                // With assets whose first entry has no URL and whose second has one, only the
                // normal file is listed at position 0, so index becomes 1 and the second asset is
                // downloaded.
                startDownload(assets.get(index).getUrl(), null);
                // The local record is written first, and then AppUtils starts the transfer with
                // the same URL.
                AppUtils.startDownload(getActivity(), module, sourceTab, assets.get(index).getUrl());
            }
        });
        builder.show();
    }

    /**
     * Picks the URL to download from the module's type. Types "2" and "6" use the attachment's
     * assets, type "7" does nothing, and every other type uses the Wistia link or, for a PDF
     * source code, the module's link URL.
     */
    private void downloadModule(Module module, String sourceTab) {

        if (module.getModuleTypeId().equals("2") || module.getModuleTypeId().equals("6")) {
            Attachment attachment = module.getAttachment();
            if (attachment != null) {
                ArrayList<Assets> assets = attachment.getAssets();
                if (assets != null && assets.size() > 0) {
                    // With more than one asset, the user chooses only when Wi-Fi is on. When
                    // AppUtils reports Wi-Fi off, the second asset, the one the chooser labels
                    // normal, is taken directly with its file size.
                    if (assets.size() > 1) {
                        if (!AppUtils.isWifiOff(getActivity())) {
                            showAssetChooser(module.getAttachment().getAssets(), sourceTab);
                        } else {
                            startDownload(assets.get(1).getUrl(), assets.get(1).getFileSize());
                            AppUtils.startDownload(getActivity(), module, sourceTab, assets.get(1).getUrl());
                        }
                    } else {
                        // A single asset is downloaded directly, and its size string is passed on
                        // to startDownload.
                        startDownload(assets.get(0).getUrl(), assets.get(0).getFileSize());
                        AppUtils.startDownload(getActivity(), module, sourceTab, assets.get(0).getUrl());
                    }
                } else {
                    AppUtils.showAlert(getActivity(), getString(R.string.no_file_path_available));
                }
            } else {
                AppUtils.showAlert(getActivity(), getString(R.string.no_file_path_available));
            }
        } else if (module.getModuleTypeId().equals("7")) {
            // nothing to download for type 7
        } else {
            // Without a source code, the Wistia link is used with the tab's unit id as the source
            // tab, and the method returns.
            if (module.getModuleSourceCode() == null) {
                if (module.getWistiaDownload() != null && !module.getWistiaDownload().equals("")) {
                    startDownload(module.getWistiaDownload(), null);
                    AppUtils.startDownload(getActivity(), module, Integer.toString(tabData.getUnitId()), module.getWistiaDownload());
                } else {
                    AppUtils.showAlert(getActivity(), getString(R.string.no_file_path_available));
                }
                return;
            } else if (module.getModuleSourceCode().getFileType().equalsIgnoreCase("application/pdf")) {
                String url = module.getLinkurl();
                if (url != null && !url.equals("")) {
                    // One leading slash is removed so the join has a single separator, e.g.
                    // "/files/a.pdf" becomes "files/a.pdf" before the base is prefixed. An empty
                    // or null link stays as it is.
                    if (url.startsWith("/")) {
                        url = url.substring(1);
                    }
                }
                if (url != null && !url.equals("")) {
                    url = "https://www.learning-portal.example/api/1.0/" + url;
                }
                startDownload(url, null);
                AppUtils.startDownload(getActivity(), module, Integer.toString(tabData.getUnitId()), url);
            }
        }
    }


    /**
     * Undoes a running download: it deletes the in-progress row, cancels the transfer, removes any
     * partial file and resets the module and the UI to not downloaded.
     */
    private void cancelDownload() {
        fileDb.deleteInProgressByModule(module.getId());
        AppUtils.cancelDownloadModule(getActivity(), module.getId());
        downloadButton.setImageResource(R.drawable.ic_video_download);
        AppUtils.deleteDownloadedFile(getActivity(), module.getId());
        module.setDownloadStatus("0");
        module.setProgress(0);
        progressLayout.setVisibility(View.GONE);


        // The -1 progress broadcast is posted 50 ms later on this thread's handler. It reaches
        // progressReceiver too, which only sets status "0" again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.broadcastProgress(getActivity(), module, Integer.toString(tabData.getUnitId()), null, -1);
            }
        }, 50);

    }
    /**
     * Loads the typeface from assets on each call and spans it over the whole title, so every
     * popup item is drawn in that font.
     */
    private void applyMenuFont(MenuItem menuItem) {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "source-sans-pro.regular.ttf");
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }
    /**
     * Reads the status from the database rather than from the module field, so the dialog matches
     * what was stored. "2" offers delete, "1" offers cancel, and anything else starts a download
     * when online. It does nothing until setupDownload has built the module.
     */
    private void handleDownloadClick() {
              if (module != null) {
                String isDownload = fileDb.getStatus(module.getId(), courseId);
                if (isDownload.equals("2")) {
                    Log.d("LearnApp", "isAllContentDownloaded");
                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.delete))
                            .setMessage(getString(R.string.do_u_want_to_delete_one_module))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.quiz_dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirmation, the row and the file are removed, the
                                    // module is reset to "0", and a -1 broadcast tells listeners
                                    // that the module is no longer downloaded.
                                    downloadButton.setImageResource(R.drawable.ic_video_download);
                                    fileDb.deleteByModule(module.getId());
                                    AppUtils.deleteDownloadedFile(getActivity(), module.getId());
                                    module.setDownloadStatus("0");
                                    module.setProgress(0);

                                    AppUtils.broadcastProgress(getActivity(), module, Integer.toString(tabData.getUnitId()), null, -1);
                                    trackDownloadDelete();
                                    // Only when source is "from-offline-content" is the offline
                                    // list shown again after a delete.
                                    if(source!=null && source.contentEquals("from-offline-content")){
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();

                                        // A ReferralFragment in the container stops the
                                        // navigation. Any other fragment that is not the offline
                                        // list is popped before a new OfflineContentFragment is
                                        // added on a "base" back stack entry.
                                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame_container);
                                        if(currentFragment instanceof ReferralFragment){
                                            return;
                                        }
                                        if (currentFragment != null && !(currentFragment instanceof OfflineContentFragment)) {
                                            fragmentManager.popBackStack();
                                        }

                                        OfflineContentFragment offlineContentFragment = new OfflineContentFragment();
                                        transaction.addToBackStack("base");
                                        transaction.add(R.id.frame_container,offlineContentFragment );
                                        transaction.commit();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    dialog.show();
                } else if (isDownload.equals("1")) {
                    Log.d("LearnApp", "isDownlaoding");

                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.cancel))
                            .setMessage(getString(R.string.do_u_want_to_cancel_download))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.quiz_dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The status is read again when the user confirms, because the
                                    // download may have finished while the dialog was open; a
                                    // module that is now "2" is not cancelled.
                                    boolean isDownload = fileDb.getStatus(module.getId(), courseId).equals("2");
                                    if (!isDownload) {
                                        cancelDownload();
                                        trackDownloadCancel();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();

                    dialog.show();
                } else {
                    // Without a connection, only an alert is shown and no download state changes.
                    boolean isInternetAvailable = AppUtils.isNetworkConnected(getActivity());
                    if (isInternetAvailable) {
                        downloadModule(module, Integer.toString(tabData.getUnitId()));
                        trackDownloadStart();

                    } else {
                        AppUtils.showAlert(getActivity(), getString(R.string.error_internet));
                    }
                }


            }

    }
    /**
     * Inflates the layout and binds the views first, so that loadTabData can update the download
     * button and the progress views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View return_View = inflater.inflate(R.layout.fragment_pdf_view, container, false);
        initViews(return_View);

        Log.e("self_id",">>>"+tabData.getSelfId());

        // When a tab list exists and the selected tab has a self id, each list entry with that id
        // is loaded, so with duplicate ids the last one becomes tabData. With no match, nothing is
        // loaded.
        if(tabDataList !=null) {

            if (tabData.getSelfId()!=null){
                for (TabData tabData1 :tabDataList){
                    if (tabData1.getId().equals(tabData.getSelfId())){
                        loadTabData(tabData1);
                    }
                }
            }
            else
            loadTabData(tabData);
        }else{
            loadTabData(tabData);
        }

        return return_View;
    }
    /**
     * Registered for "insufficient-internal-storage" in setupDownload. The toast is shown for
     * every such broadcast, but only a broadcast for this module's id cancels its download.
     */
    private BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When internal storage runs out for this module's download, it is cancelled before the
            // user is told.
            if (module != null && module.getId().equals(intent.getStringExtra("module_id"))) {
                cancelDownload();
            }
            ToastHelper.show(getActivity(), getString(R.string.insufficient_memory));
        }
    };
    /**
     * Removes both receivers registered in setupDownload; this runs after super.onDestroy while
     * the activity is still read through getActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storageReceiver);
    }
    /**
     * Asks for write and read access to external storage through PermissionHelper with request
     * code 1, and shows the given rationale text.
     */
    public void requestStoragePermission() {
        permissionHelper = new PermissionHelper(this, getActivity());
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionHelper.requestPermissions(permissions, "Storage permission is needed to download and save files.", 1);
    }

           /**
            * This is the path into handleDownloadClick from outside the class; the download button
            * itself only requests storage permission.
            */
           @Override
           public void onTabSelected(int position) {
               handleDownloadClick();
           }

           @Override
           public void onTabUnselected(int position) {

           }

           @Override
           public void onTabReselected(int position) {

           }

           @Override
           public void onTabsLoaded(int selectedTabPosition, ArrayList<String> titles) {

           }

           @Override
           public void onPause() {
               super.onPause();
           }

           @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.btnBack:
               // Back is routed through the activity's back handling, so its back stack decides
               // what is shown next.
               getActivity().onBackPressed();
               break;
            case R.id.btnDownload:
                requestStoragePermission();
                break;
            case R.id.btnMore:
                // The popup uses the popup style and is anchored to the top layout, aligned to the
                // right.
                ContextThemeWrapper ctw = new ContextThemeWrapper( getActivity(), R.style.popup);
                PopupMenu popupMenu = new PopupMenu( ctw, topLayout);
                popupMenu.setGravity(Gravity.RIGHT);
                popupMenu.getMenuInflater().inflate(R.menu.video_controller_view_menu_popup, popupMenu.getMenu());
                Menu menu = popupMenu.getMenu();
                for (int i = 0; i < popupMenu.getMenu().size(); i++) {
                    MenuItem mi = menu.getItem(i);
                    applyMenuFont(mi);
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every menu action requires a connection; offline, a toast is shown and
                        // the click is still consumed by returning true.
                        if (AppUtils.isNetworkConnected(getActivity()))
                            switch (item.getItemId()) {
                                case R.id.action_video_controller_show_notes:
                                    openShowNotes();
                                    break;
                                case R.id.action_video_controller_how_it_works:
                                    startActivity( new Intent(getContext(), How_IT_WORK.class));
                                    break;
                                case R.id.action_video_controller_personal_library :
                                    CurriculumHolder curriculumHolder = new CurriculumHolder();
                                    curriculumHolder.setTitle("OPEN_PERSONAL_LIB");
                                    // The event is posted as sticky, so a subscriber registered
                                    // after this activity finishes still receives it.
                                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(curriculumHolder);
                                    getActivity().finish();
                                    break;
                            }
                        else {
                            showToast( getString(R.string.no_internet_connection));
                        }
                        return true;
                    }

                });
                // force the popup menu to show item icons
                try {
                    // Reaches the popup's private helper field by reflection to call
                    // setForceShowIcon(true). If any step fails, the error is logged and the menu
                    // is shown anyway.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, Boolean.TRUE);

                } catch (Exception e) {
                    Log.e("VV", "error forcing menu icons to show", e);
                    popupMenu.show();
                }
                popupMenu.show();
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu popupMenu) {
                    }
                });

                break;
        }
    }

    /**
     * Runs before onCreateView and fills the title, course id, list data and tab data that
     * initViews and onCreateView rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments()!= null) {
            fragmentTitle=getArguments().getString("FRAGMENT_TITLE");
            courseId=getArguments().getString("course_id");
            listData=getArguments().getString("listData");
            // The tab is rebuilt from the JSON that newInstance wrote with Gson, so TabData must
            // round-trip through Gson.
            tabData=new Gson().fromJson(getArguments().getString("tabdata"),new TypeToken<TabData>(){}.getType());
            if (getArguments().getString("tabdata_list")!=null)
            tabDataList=new Gson().fromJson(getArguments().getString("tabdata_list"),new TypeToken<List<TabData>>(){}.getType());
        }
    }
    /**
     * Opens the notes screen for this course, unit and module, taking both ids from tabData;
     * offline, only a toast is shown.
     */
    public void openShowNotes() {
        if(AppUtils.isNetworkConnected(getActivity())) {
            Intent intent = new Intent(getActivity(), ShowNotesActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is added although the intent is started from this fragment's
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("course_id", courseId);
            intent.putExtra("ListValue", listData);
            intent.putExtra("unit_id", ""+tabData.getUnitId());
            intent.putExtra("module_id",""+tabData.getId());
            startActivity(intent);
        }else{
            Toast.makeText(getActivity(),getString(R.string.error_internet),Toast.LENGTH_SHORT).show();
        }
    }
}
