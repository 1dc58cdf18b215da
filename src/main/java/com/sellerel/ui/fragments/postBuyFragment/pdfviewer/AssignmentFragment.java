/*
 * Shows one assignment or project from a course curriculum as a PDF. Around the PDF it shows a
 * status banner, submit and view-solution buttons, reviewer remarks and a download control.
 * newInstance packs the arguments, onCreate decodes them, and onCreateView binds the views and
 * calls showTabData. showTabData turns the tab's numeric status and solution-viewed flag into
 * button states and texts, then calls setupModule when the tab carries a download URL. setupModule
 * builds a Module, reads its stored download state, registers broadcast receivers for progress and
 * low storage, and then opens the saved file or fetches it. Other screens are reached through
 * sticky EventBus posts, and a sticky EmptyMarker triggers a curriculum reload.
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
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.edureka.app.R;

import com.sellerel.analytics.DimensionHelper;
import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ContentInfo;
import com.sellerel.callbacks.CurriculumHolder;
import com.sellerel.callbacks.Dismissable;
import com.sellerel.callbacks.EmptyMarker;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.TabSelectionListener;
import com.sellerel.callbacks.TabState;
import com.sellerel.dialogs.ConfirmDialog;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.fragments.ReferralFragment;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.model.Response;
import com.sellerel.model.SolutionViewModel;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Assets;
import com.sellerel.model.mycoursedetails.Attachment;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;
import com.sellerel.ui.activities.OfflineContentFragment;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.How_IT_WORK;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ShowNotesActivity;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.ui.widgets.CustomTypefaceSpan;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircularProgressDrawable;
import com.sellerel.utils.PermissionHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import app.helpers.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for all its buttons through one switch. As a TabSelectionListener, its
 * onTabSelected runs the download, cancel or delete action. As a Dismissable, its onDismiss is set
 * as the listener of the confirm dialog and records that the solution was viewed.
 */
public class AssignmentFragment extends BaseFragment implements View.OnClickListener, TabSelectionListener, Dismissable {

    private PDFView pdfView;
    private ProgressBar progressBar;
    private String courseId;
    private String fragmentTitle;
    /**
     * The tab being shown. showTabData replaces it after a curriculum reload, and the submit,
     * solution, download and notes paths read its id, unit id and status from here.
     */
    private TabData tabData;
    /**
     * Holds the last curriculum response. It is also posted sticky inside a CurriculumHolder so
     * that other subscribers can read it.
     */
    private FullCirriculumModel curriculum;
    private Button submitButton, viewSolutionButton;
    private TextView statusText, incompleteText, textToShow;
    private LinearLayout remarksLayout;
    private TextView remarksText;

    /**
     * Created anew by showDiscardDialog. setSubmitAlertText reads its views, so that call must
     * come after the dialog exists.
     */
    private ConfirmDialog warningDialog;
    private TextView toolbarTitle;
    private View topLayout;
    private LinearLayout.LayoutParams layoutParams;
    private ImageView fullScreenButton;

    /**
     * The sibling tabs decoded from the arguments. They are forwarded only by openSolutionView.
     */
    List<TabData> tabDataList;
    private ImageView backButton;
    private ImageView moreButton;

    private ImageView downloadButton;

    /**
     * The URL resolved in setupModule and read later by the worker thread that fetches the file.
     */
    private String fileUrl = null;
    /**
     * Picks postDownload instead of fetchFile on the fetch thread.
     */
    private boolean isPdf = false;

    /**
     * Created in setupModule together with module. handleModuleAction checks module for null
     * first, so it never reaches this table before setupModule has run.
     */
    private FileDetailsTable fileDatabase;
    /**
     * Built from tabData in setupModule. Its download status string is '0' for not downloaded, '1'
     * for downloading and '2' for downloaded.
     */
    private Module module;
    /**
     * Recreated on each setupModule call. The previous receiver is unregistered first so that only
     * one progress listener stays registered.
     */
    private BroadcastReceiver progressReceiver;

    /**
     * Shown while a download runs. It is hidden at 100% and on cancel.
     */
    private View downloadProgressLayout;
    private TextView progressText;
    private ImageView progressImage;
    /**
     * One ring drawable shared with progressImage. The progress receiver sets its level to the
     * percentage, from 0 to 100.
     */
    private CircularProgressDrawable progressDrawable = new CircularProgressDrawable();
    private BroadcastReceiver storageReceiver;
    private String source;
    private String fileSource;
    private String courseName;
    private String tabName;
    /**
     * Passed on unchanged to the notes screen under the extra 'ListValue'.
     */
    private String listData;
    private PermissionHelper permissionHelper;

    /**
     * A reused list, cleared before each request so that repeated taps don't add the same
     * permission twice.
     */
    private ArrayList<String> permissions = new ArrayList<>();

    /**
     * The storage receiver is built here so that the same instance is registered in setupModule
     * and unregistered in onDestroy.
     */
    public AssignmentFragment() {
        this.storageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //Cancel download progress and show toast
                if (module.getId().equals(intent.getStringExtra("module_id"))) {
                    // Only a download for this fragment's module is cancelled. The low-memory
                    // toast appears for a storage broadcast about any module.
                    cancelDownload();
                }
                ToastHelper.show(getActivity(), getString(R.string.insufficient_memory));
            }
        };
    }

    /**
     * Reads the arguments under the same keys newInstance writes. bindViews later needs
     * fragmentTitle, so the fragment has to be created through newInstance or with equivalent
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
            fragmentTitle = getArguments().getString("FRAGMENT_TITLE");
            listData = getArguments().getString("listData");
            Log.e("courseId", ">>>" + courseId);
            Type listType = new TypeToken<TabData>() {
            }.getType();
            tabData = new Gson().fromJson(getArguments().getString("tabdata"), listType);
            // The anonymous TypeToken subclass keeps the generic type List<TabData>, so Gson
            // builds TabData elements instead of plain maps.
            Type listType1 = new TypeToken<List<TabData>>() {
            }.getType();
            tabDataList = new Gson().fromJson(getArguments().getString("tabdata_list"), listType1);
        }
    }

    /**
     * showTabData runs right after binding because it writes into the bound views and may call
     * setupModule, which needs the activity and the download views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assignment, container, false);
        bindViews(view);
        showTabData(tabData);
        return view;
    }

    /***
     * This method use for initialize the UI
     *
     * @param view
     */
    private void bindViews(View view) {
        topLayout = view.findViewById(R.id.top_layout);
        RelativeLayout relativePDF = (RelativeLayout) view.findViewById(R.id.relativePDF);
        fullScreenButton = (ImageView) view.findViewById(R.id.ivFullScreenPDFView);
        pdfView = (PDFView) view.findViewById(R.id.assignmentPdfPreview);
        // A title of 'Assignment' in any case picks the assignment icon. Any other title, for
        // example 'Project', picks the project icon.
        if (fragmentTitle.equalsIgnoreCase("Assignment")) {
            fullScreenButton.setImageResource(R.drawable.icon_assignment_assignment);
        } else {
            fullScreenButton.setImageResource(R.drawable.icon_project_assignment);
        }
        fullScreenButton.setOnClickListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        toolbarTitle = (TextView) view.findViewById(R.id.tvToolbarTitle);
        LinearLayout gradientLayout = (LinearLayout) view.findViewById(R.id.ll_gradiant);
        remarksLayout = (LinearLayout) view.findViewById(R.id.ll_remarks);
        toolbarTitle.setText(fragmentTitle);
        downloadButton = (ImageView) view.findViewById(R.id.btnDownload);
        downloadButton.setOnClickListener(this);
        moreButton = (ImageView) view.findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);
        moreButton.setVisibility(View.VISIBLE);
        backButton = (ImageView) view.findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);


        downloadProgressLayout = view.findViewById(R.id.layoutProgressVideo);

        statusText = (TextView) view.findViewById(R.id.tvStatus);
        textToShow = (TextView) view.findViewById(R.id.tvTextToShow);
        incompleteText = (TextView) view.findViewById(R.id.tvIncompleteAssign);
        remarksText = (TextView) view.findViewById(R.id.tvRemarks);
        submitButton = (Button) view.findViewById(R.id.btSubmitAssignment);
        viewSolutionButton = (Button) view.findViewById(R.id.btViewSolution);
        submitButton.setOnClickListener(this);
        viewSolutionButton.setOnClickListener(this);


        progressImage = (ImageView) view.findViewById(R.id.imgProgress);
        // The drawable is attached once here. Later progress updates only change its level and
        // invalidate the image.
        progressDrawable.setColor(getResources().getColor(R.color.white));
        progressImage.setImageDrawable(progressDrawable);
        progressText = (TextView) view.findViewById(R.id.txtProgress);

        // Both values are only used in the analytics labels. A null tabName skips every track
        // event, because each track method checks it first.
        tabName = FullCurriculumFragment.currentTabName;
        // The cast requires the host activity to be an AssignmentActivity. Any other host throws
        // ClassCastException.
        courseName = ((AssignmentActivity) getActivity()).courseName;

    }

    /**
     * Logs each tab's visible flag for debugging.
     */
    private void logTabs(List<TabData> data) {
        for (int j = 0; j < data.size(); j++) {
            Log.d("XYZ", data.get(j).getVisible() + "");
            int vlue = data.get(j).getVisible();
        }
    }


    /***
     * This method use for loading full curriculum data corresponds by selected course id
     */
    private void loadCurriculum() {
        // A missing tab id, or the value 'individual' in any case, is replaced by '0'. The request
        // path then ends with courseId followed by that tab id.
        String currentTabId = MyCourseCardActivity.currentTabId;
        if (currentTabId == null || currentTabId.equalsIgnoreCase("individual")) {
            currentTabId = "0";
        }
        Log.e("currentTab", ">>>" + currentTabId);
        Log.e("courseId", ">>>" + courseId);
        // The spinner is hidden first thing in the callback, whatever the response holds.
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://api-lms.example/lms-details/" + courseId + "/" + currentTabId;
        ApiRequestHelper.sendRequest(getActivity(), url, null, FullCirriculumModel.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                progressBar.setVisibility(View.GONE);
                curriculum = (FullCirriculumModel) response;
                if (curriculum != null && curriculum.getData() != null) {
                    curriculum = (FullCirriculumModel) response;
                    // Only the first group list named 'CourseContent', in any case, is processed.
                    // The loop breaks after it.
                    List<CompleteData> tabNameList = curriculum.getData().getLmsData().getCompleteDataList();
                    for (CompleteData tabName : tabNameList) {
                        if (tabName.getName().equalsIgnoreCase("CourseContent")) {
                            List<TabWiseData> tabWiseDataList = tabName.getWiseDataList();
                            // An explicit Iterator is used so that groups with no tabs can be
                            // removed during the walk. Removing inside a for-each loop would throw
                            // ConcurrentModificationException.
                            for (Iterator<TabWiseData> iterator = tabWiseDataList.iterator(); iterator.hasNext(); ) {
                                TabWiseData data = iterator.next();
                                if (data.getTabData().size() == 0) {
                                    iterator.remove();
                                }
                                logTabs(data.getTabData());
                            }
                            // The group and the tab are chosen by two indexes held by the
                            // application object. They count over the list after empty groups were
                            // removed. For example, selected index 1 and speed index 2 show the
                            // third tab of the second non-empty group.
                            if (tabWiseDataList.size() > 0 && tabWiseDataList.get(EdurekaApp.getInstance().getSelectedIndex()).getTabData().size() > 0) {
                                List<TabData> tabData = tabWiseDataList.get(EdurekaApp.getInstance().getSelectedIndex()).getTabData();
                                showTabData(tabData.get(EdurekaApp.getInstance().getSpeedIndex()));
                            }
                            break;
                        }
                    }

                    // Post the loaded curriculum
                    CurriculumHolder holder = new CurriculumHolder();
                    holder.setCurriculum(curriculum);
                    // Posted sticky so that subscribers registering after this point still receive
                    // the curriculum.
                    EventBus.getDefault().postSticky(holder);
                } else if (curriculum != null) {
                    // A response without data shows the server message. The + "" turns a null
                    // message into the text 'null' instead of failing.
                    showToast(curriculum.getMessage() + "");
                }
            }

        });
    }

    /**
     * tabData and the list are stored as JSON strings, so the bundle holds only strings. onCreate reads
     * them back under the same keys.
     */
    public static AssignmentFragment newInstance(String assignmentTitle, String courseId, TabData tabData, List<TabData> tabDataList, String listData) {
        Bundle args = new Bundle();
        args.putString("course_id", courseId);
        args.putString("FRAGMENT_TITLE", assignmentTitle);
        args.putString("listData", listData);
        args.putString("tabdata", new Gson().toJson(tabData));
        args.putString("tabdata_list", new Gson().toJson(tabDataList));
        AssignmentFragment assignmentFragment = new AssignmentFragment();
        assignmentFragment.setArguments(args);
        return assignmentFragment;
    }

    /***
     * This mathod use for view solution
     */
    private void openSolutionView() {
        // Posts a sticky ContentInfo with the id OPEN_PDF_VIEW_FRAGMENT that carries the title,
        // the selected tab and the full tab list. This method only posts; the event's subscriber
        // does the opening.
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentId("OPEN_PDF_VIEW_FRAGMENT");
        TabState tabState = new TabState();
        tabState.setTitle(fragmentTitle);
        tabState.setSelectedTab(tabData);
        tabState.setTabs(tabDataList);
        contentInfo.setTabState(tabState);
        EventBus.getDefault().postSticky(contentInfo);
    }

    /**
     * Posts the same event as openSolutionView but without the tab list, so the receiver gets only
     * the title and the selected tab.
     */
    private void openFullScreenPdf() {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentId("OPEN_PDF_VIEW_FRAGMENT");
        TabState tabState = new TabState();
        tabState.setTitle(fragmentTitle);
        tabState.setSelectedTab(tabData);
        contentInfo.setTabState(tabState);
        EventBus.getDefault().postSticky(contentInfo);
    }

    /***
     * This method use for tracking the cancelled download of pdf or ppt
     */
    private void trackDownloadCancel() {
        if (module != null && module.getModuleTypeId() != null && tabName != null) {
            // Type ids '3' and '5' are reported as PDF and '4' as PPT. Any other type sends no
            // event, as does a null module, type id or tabName.
            if (module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PDF Download Cancel", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            } else if (module.getModuleTypeId().equals("4")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PPT Download Cancel", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            }
        }
    }

    /***
     * This method use for tracking the deleted download of pdf or ppt
     */
    private void trackDownloadDelete() {
        // Uses the same type mapping and null guard as trackDownloadCancel, with the action label
        // 'Delete'.
        if (module != null && module.getModuleTypeId() != null && tabName != null) {
            if (module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PDF Download Delete", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            } else if (module.getModuleTypeId().equals("4")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PPT Download Delete", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            }
        }
    }

    /***
     * This method use for tracking the started download of pdf or ppt
     */
    private void trackDownloadStart() {
        // Uses the same type mapping and null guard as trackDownloadCancel, with the action label
        // 'Start'.
        if (module != null && module.getModuleTypeId() != null && tabName != null) {
            if (module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PDF Download Start", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            } else if (module.getModuleTypeId().equals("4")) {
                AppUtils.trackEvent(getActivity(), "File Viewer Screen", "PPT Download Start", "Name : " + module.getTitle() + "," + "Course : " + courseName + "," + "Tab : " + tabName);
            }
        }
    }

    /***
     * This method use for show the corresponding tab data
     *
     * @param tabData
     */
    private void showTabData(TabData tabData) {
        // Stores the tab before the null check, so later clicks see this value even when it is
        // null.
        this.tabData = tabData;
        Log.e("tabData", ">>>" + new Gson().toJson(this.tabData));
        if (this.tabData != null) {

            if (this.tabData.getClassToAdd() != null) {
                // The class string is read as prefix_colour, and the part after the first
                // underscore picks the text colour. For example, 'txt_green' gives the success
                // colour. An unknown colour keeps the current colour.
                String[] classTo = this.tabData.getClassToAdd().split("_");
                if (classTo[1].equals("green")) {
                    textToShow.setTextColor(ContextCompat.getColor(getContext(), R.color.community_success));
                } else if (classTo[1].equals("blue")) {
                    textToShow.setTextColor(ContextCompat.getColor(getContext(), R.color.community_post_button));
                } else if (classTo[1].equals("red")) {
                    textToShow.setTextColor(ContextCompat.getColor(getContext(), R.color.community_error));
                } else if (classTo[1].equals("orange")) {
                    textToShow.setTextColor(ContextCompat.getColor(getContext(), R.color.community_fab));
                }
            }
            // we will enable it for submit assignment
            if (this.tabData.getCurrentStatus() == 0 && this.tabData.getShowSolutionBtn() == 0 && Integer.parseInt(this.tabData.getSolutionViewed()) == 0) {
                setSubmitState(true, true);
                textToShow.setText(this.tabData.getTextToShow());
            } else if (this.tabData.getCurrentStatus() == 0 && this.tabData.getShowSolutionBtn() == 1 && Integer.parseInt(this.tabData.getSolutionViewed()) == 0) {
                setSubmitState(true, true);
                if (fragmentTitle.equals("Assignment")) {
                    setViewSolutionState(true, true, getString(R.string.view_solution));
                } else {
                    setViewSolutionState(false, false, "");
                }
                textToShow.setText(this.tabData.getTextToShow());
            } else if (this.tabData.getCurrentStatus() == 1 || this.tabData.getCurrentStatus() == 2) {
                setSubmitState(true, false);
                statusText.setVisibility(View.VISIBLE);
                textToShow.setText(getResources().getString(R.string.under_review));
                Drawable img = getContext().getResources().getDrawable(R.drawable.ic_access_time_orange_24dp);
                textToShow.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            } else if (this.tabData.getCurrentStatus() == 0 && Integer.parseInt(this.tabData.getSolutionViewed()) == 1) {
                setSubmitState(true, false);
                if (fragmentTitle.equals("Assignment")) {
                    setViewSolutionState(true, true, getString(R.string.viewed));
                } else {
                    setViewSolutionState(false, false, "");
                }
                statusText.setVisibility(View.VISIBLE);
                textToShow.setText(this.tabData.getTextToShow());
                incompleteText.setVisibility(View.VISIBLE);
                if (!fragmentTitle.equalsIgnoreCase("assignment")) {
                    incompleteText.setText(getResources().getString(R.string.incomplete_assignment_txt).replaceAll("assignment", "project"));
                } else {
                    incompleteText.setText(getResources().getString(R.string.incomplete_assignment_txt));
                }
            } else if (this.tabData.getCurrentStatus() == 3) { // Marked incomplete
                statusText.setVisibility(View.VISIBLE);
                remarksText.setVisibility(View.VISIBLE);
                incompleteText.setVisibility(View.VISIBLE);
                textToShow.setText(getResources().getString(R.string.marked_incomplete));
                Drawable img = getContext().getResources().getDrawable(R.drawable.ic_info_outline_red_24dp);
                textToShow.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                remarksLayout.setVisibility(View.VISIBLE);
                // The header includes the evaluation time when there is one, for example 'Remarks(
                // <time> ):'. Otherwise it is empty.
                String assignmentTxt = "";
                if (this.tabData.getEvaluationTime() != null) {
                    assignmentTxt = "Remarks( " + this.tabData.getEvaluationTime() + " ):";
                } else {
                    assignmentTxt = "";
                }
                if (this.tabData.getAssignmentEvaluation() != null) {
                    // The evaluation text is split on full stops into bullet rows. For example,
                    // 'Add tests. Fix names.' gives two rows, because split drops the trailing
                    // empty piece. Old rows are removed first so a reload doesn't stack them.
                    String[] remarksBullets = this.tabData.getAssignmentEvaluation().trim().split("\\.");
                    remarksLayout.removeAllViews();
                    DimensionHelper dimensionHelper = DimensionHelper.getInstance();
                    dimensionHelper.initialize(getContext());
                    remarksText.setText(this.tabData.getEvaluationTime());
                    //INITIALIZING LAYOUT PARAMS AND SETTING THE MARGINS
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only the right and bottom margins are set, at 4dp each. One LayoutParams
                    // instance is shared by every bullet row.
                    layoutParams.setMargins(dimensionHelper.dpToPx(0), dimensionHelper.dpToPx(0), dimensionHelper.dpToPx(4), dimensionHelper.dpToPx(4));
                    //CREATING BULLETS BASED ON THE NUMBER OF LINES OF REMARKS
                    for (int i = 0; i < remarksBullets.length; i++) {
                        TextView remarksLines = new TextView(getContext());
                        remarksLines.setLayoutParams(layoutParams);
                        remarksLines.setCompoundDrawablesWithIntrinsicBounds(R.drawable.skipped_dot, 0, 0, 0);
                        remarksLines.setCompoundDrawablePadding(dimensionHelper.dpToPx(10));
                        remarksLines.setTextSize(dimensionHelper.spToPx(5));
                        remarksLines.setMinHeight(dimensionHelper.spToPx(30));
                        remarksLines.setGravity(Gravity.CENTER_VERTICAL);
                        remarksLines.setText(remarksBullets[i].trim());
                        remarksLayout.addView(remarksLines);
                    }
                }
                // Replaces the evaluation time set above with the header text, so the header is
                // what stays visible.
                remarksText.setText(assignmentTxt);
                // With the solution not yet viewed, Re-submit is enabled and assignments get View
                // Solution. Once it is viewed, Re-submit is shown but disabled and the button
                // reads Viewed.
                if (Integer.parseInt(this.tabData.getSolutionViewed()) == 0) {
                    submitButton.setText(getResources().getString(R.string.re_submit));
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(true);
                    incompleteText.setText(getResources().getString(R.string.incomplete_assignment));
                    if (!fragmentTitle.equalsIgnoreCase("assignment")) {
                        incompleteText.setText(getResources().getString(R.string.incomplete_assignment).replaceAll("assignment", "project"));
                    }
                    if (fragmentTitle.equals("Assignment")) {
                        setViewSolutionState(true, true, getString(R.string.view_solution));
                    } else {
                        setViewSolutionState(false, false, "");
                    }
                } else if (Integer.parseInt(this.tabData.getSolutionViewed()) == 1) {
                    submitButton.setText(getResources().getString(R.string.re_submit));
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(false);
                    if (fragmentTitle.equalsIgnoreCase("assignment")) {
                        incompleteText.setText(getResources().getString(R.string.incomplete_assignment_txt));
                    } else {
                        incompleteText.setText(getResources().getString(R.string.incomplete_assignment_txt).replaceAll("assignment", "project"));
                    }
                    // The visible flag is true only for the exact title 'Assignment', so projects
                    // hide the button.
                    setViewSolutionState(fragmentTitle.equals("Assignment"), true, getString(R.string.viewed));
                }
            } else if (this.tabData.getCurrentStatus() == 4) { //Verified
                if (fragmentTitle.equals("Assignment")) {
                    setViewSolutionState(true, true, getString(R.string.view_solution));
                } else {
                    setViewSolutionState(false, false, "");
                }
                statusText.setVisibility(View.VISIBLE);
                textToShow.setText(getResources().getString(R.string.verified));
                Drawable img = getContext().getResources().getDrawable(R.drawable.ic_done_green_24dp);
                textToShow.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            }

            // Only tabs with a download URL get a Module, receivers and a PDF load. Other tabs
            // show status only.
            if (this.tabData.getWistiaDownload() != null) {
                setupModule();
            }

        } else {
            Log.e("tabData", ">>> null");
        }
    }

    /**
     * Loads a local file into the PDF view at page 0, with swipe and double tap turned off. The
     * path comes from the fetch result or from the download directory plus the stored file name.
     */
    private void showPdf(String path) {
        File file = new File(path);
        PDFView.Configurator config = pdfView.fromFile(file);
        config.defaultPage(0);
        config.enableSwipe(false);
        config.enableDoubletap(false);
        config.load();
    }

    /**
     * Writes a FileDetails row with status '1' before the transfer starts, then shows the progress
     * layout and the cancel icon. The callers start the transfer itself through
     * AppUtils.startDownload right after this call.
     */
    private void startDownload(final String url) {
        Log.d("CourseApp", "startDownload");
        try {
            FileDetails model = new FileDetails();
            model.setUnitId(Integer.toString(tabData.getUnitId()));
            model.setModuleId(module.getId());
            model.setCourseId(courseId);
            model.setCourseName(courseName);
            model.setModuleName(module.getTitle());
            model.setUnitName(fileSource);
            // The stored name is '-' followed by the module id, so module 42 gives '-42'.
            // setupModule appends this name to the download directory when it opens a saved file.
            model.setFileName("-" + module.getId());
            model.setUrl(url);
            model.setStatus("1");
            model.setModule(module);
            fileDatabase.insertRow(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadProgressLayout.setVisibility(View.VISIBLE);
        downloadButton.setImageResource(R.drawable.ic_video_cross);
        module.setDownloadStatus("1");
    }

    /**
     * The status read here decides everything below. '2' opens the saved file, and any other value
     * fetches the file for viewing on a worker thread.
     */
    private void setupModule() {
        fileDatabase = new FileDetailsTable(getActivity().getApplication(), "file_details");
        module = new Module();
        module.setId(tabData.getId() + "");
        module.setDescription(tabData.getDescription());
        module.setModuleTypeId(Long.toString(tabData.getModuleTypeId()));
        module.setFeedBackGiven(false);
        module.setModuleSourceCode(null);
        module.setTitle(tabData.getTitle());
        module.setLinkurl("");
        module.setWistiaDownload(tabData.getWistiaDownload());
        module.setReAttempt("0");
        module.setChecked("0");
        module.setDownloadStatus(fileDatabase.getStatus(module.getId(), courseId));
        // A status other than '0', '1' or '2' leaves the icon as the layout set it.
        switch (fileDatabase.getStatus(module.getId(), courseId)) {
            case "2":
                downloadButton.setImageResource(R.drawable.ic_delete_white);
                break;

            case "0":
                downloadButton.setImageResource(R.drawable.ic_video_download);
                break;

            case "1":
                downloadProgressLayout.setVisibility(View.VISIBLE);
                downloadButton.setImageResource(R.drawable.ic_video_cross);
                break;
        }

        // Unregisters the earlier receiver, because showTabData can call this method more than
        // once.
        if (progressReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
        }
        // A progress of -1 means failure and only resets the status to '0'. A value of 100 or more
        // marks the download as done, and values above 100 are clamped to 100. Other values update
        // the ring and the text, so 37 shows '37%'.
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    int progress = intent.getIntExtra("progress", 0);
                    String moduleId = intent.getStringExtra("module_id");
                    if (module == null) {
                        return;
                    }

                    // Broadcasts about other modules are ignored.
                    if (moduleId.equals(module.getId())) {
                        if (progress == -1) {
                            // Download fail
                            module.setDownloadStatus("0");
                            return;
                        }

                        if (progress == 100) {
                            downloadProgressLayout.setVisibility(View.GONE);
                            downloadButton.setImageResource(R.drawable.ic_delete_white);
                            module.setDownloadStatus("2");
                        }
                        if (progress > 100) {
                            progress = 100;
                            downloadProgressLayout.setVisibility(View.GONE);
                            downloadButton.setImageResource(R.drawable.ic_delete_white);
                            module.setDownloadStatus("2");
                        }
                        module.setProgress(progress);
                        progressDrawable.setLevel(module.getProgress());
                        progressImage.invalidate();
                        progressText.setText(module.getProgress() + "%");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Both registrations are undone in onDestroy with the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(progressReceiver, new IntentFilter("event-change-progress"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(storageReceiver, new IntentFilter("insufficient-internal-storage"));
        AppUtils.trackScreen(getActivity(), "File Viewer Screen");

        if (!module.getDownloadStatus().equals("2")) {
            progressBar.setVisibility(View.VISIBLE);
            if (module.getModuleSourceCode() != null && !module.getModuleSourceCode().equals("")) {
                if (module.getModuleSourceCode().getFileType() != null) {
                    showToast("Unable to open file");
                    return;
                }
                if (module.getModuleSourceCode().getFileType().equalsIgnoreCase("application/pdf")) {
                    isPdf = true;
                } else {
                    isPdf = false;
                }
            }

            // The tab's download URL is preferred. The attachment's file name is used only when
            // that URL is empty.
            if (module.getWistiaDownload() != null && !module.getWistiaDownload().equals("")) {
                fileUrl = module.getWistiaDownload();
            } else {
                if (module.getAttachment() != null && !module.getAttachment().equals("")) {
                    fileUrl = module.getAttachment().getFilename();
                }
            }
            //FIRST TRIM THE TEXT OF EXTRA SPACE AND THEN CHECK FOR URL
            if (fileUrl != null) {
                fileUrl = fileUrl.trim();
                if (!fileUrl.contains("http")) {
                    fileUrl = "http://" + fileUrl;
                }
            }
            Log.e("url", ">>>" + fileUrl);
            // The fetch runs on a plain thread, and the result returns to the UI through
            // runOnUiThread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final HashMap<String, String> result;
                    if (isPdf) {
                        result = AppUtils.postDownload(getContext(), fileUrl);
                    } else {
                        result = AppUtils.fetchFile(getContext(), fileUrl);
                    }

                    // A fragment that is no longer attached has no activity, so the result is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In the result map, status 'JSON' carries a message in 'data', which
                            // is toasted when non-empty. Status 'FILE' carries a local path to
                            // open. A null map means the file can't be shown here.
                            if (result != null) {
                                if (result.get("status").equals("JSON")) {
                                    if (!result.get("data").isEmpty()) {
                                        showToast(result.get("data"));
                                    }
                                    progressBar.setVisibility(View.GONE);
                                } else if (result.get("status").equals("FILE")) {
                                    progressBar.setVisibility(View.GONE);
                                    showPdf(result.get("data"));
                                }
                            } else {
                                showToast("To view this file, kindly open it in desktop.");
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            };
            new Thread(runnable).start();
        } else {
            // A downloaded module is opened from the download directory plus the stored file name.
            // If no row is found, nothing is shown.
            FileDetails fileDetails = fileDatabase.getByModuleId(module.getId());
            if (fileDetails != null) {
                String path = AppUtils.getDownloadDir(getContext()) + fileDetails.getFileName();
                showPdf(path);
            }
        }
    }

    /**
     * Offers up to two entries: asset 0 as the HD file and asset 1 as the normal file. Each entry
     * appears only if its URL is set, and its size is formatted from the byte-count string.
     */
    private void showAssetChooser(final ArrayList<Assets> assets, final String unitId) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle("Select one file");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);

        if (assets != null && assets.size() > 0 && assets.get(0).getUrl() != null) {
            arrayAdapter.add("Download HD file (" + AppUtils.formatBytes(Long.parseLong(assets.get(0).getFileSize()), true) + ")");
        }

        if (assets != null && assets.size() > 1 && assets.get(1).getUrl() != null) {
            arrayAdapter.add("Download normal file (" + AppUtils.formatBytes(Long.parseLong(assets.get(1).getFileSize()), true) + ")");
        }

        builder1.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder1.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the list position back to an asset. When asset 0 has no URL, the
                        // list starts at asset 1, so position 0 means asset 1.
                        int index = assets.get(0).getUrl() == null ? which + 1 : which;
                        startDownload(assets.get(index).getUrl());
                        // startDownload records the row and switches the UI, and then this call
                        // starts the transfer for the same URL.
                        AppUtils.startDownload(getActivity(), module, unitId, assets.get(index).getUrl());
                    }
                });
        builder1.show();
    }

    /**
     * Picks the URL by module type. Types '2' and '6' use the attachment assets, and '7' downloads
     * nothing. Any other type uses the module's download URL, or the link URL when it has a PDF
     * source code.
     */
    private void downloadModule(Module module, String unitId) {
        if ((module.getModuleTypeId().equals("2") || module.getModuleTypeId().equals("6"))) {
            Attachment attachment = module.getAttachment();
            if (attachment != null) {
                ArrayList<Assets> assets = attachment.getAssets();

                //Start download if only one asset is available
                if (assets != null && assets.size() > 0) {
                    // With more than one asset, the chooser appears when Wi-Fi is off. Otherwise
                    // the normal file at index 1 is taken. A single asset is taken as the HD file.
                    if (assets.size() > 1) {
                        if (AppUtils.isWifiOff(getActivity())) {
                            //Show alert to ask user for downlaoding HD or Normal file
                            showAssetChooser(module.getAttachment().getAssets(), Integer.toString(tabData.getUnitId()));
                        } else {
                            // Otherwise download the normal file
                            startDownload(assets.get(1).getUrl());
                            AppUtils.startDownload(getActivity(), module, Integer.toString(tabData.getUnitId()), assets.get(1).getUrl());
                        }
                    } else {
                        //HD file
                        startDownload(assets.get(0).getUrl());
                        AppUtils.startDownload(getActivity(), module, Integer.toString(tabData.getUnitId()), assets.get(0).getUrl());
                    }
                } else {
                    AppUtils.showAlert(getActivity(), getString(R.string.no_file_path_available));
                }
            } else {
                AppUtils.showAlert(getActivity(), getString(R.string.no_file_path_available));
            }
        } else if (module.getModuleTypeId().equals("7")) {
            // Nothing to download for this module type
        } else {
            // setupModule sets the source code to null, so for its modules this branch uses the
            // download URL or shows the missing-path alert.
            if (module.getModuleSourceCode() == null) {
                if (module.getWistiaDownload() != null && !module.getWistiaDownload().equals("")) {
                    startDownload(module.getWistiaDownload());
                    AppUtils.startDownload(getActivity(), module, Integer.toString(tabData.getUnitId()), module.getWistiaDownload());
                } else {
                    AppUtils.showAlert(getActivity(), getString(R.string.no_file_path_available));
                }
            } else {
                if (module.getModuleSourceCode().getFileType().equalsIgnoreCase("application/pdf")) {
                    //PDF
                    String url = module.getLinkurl();
                    // A leading slash is removed before the link is joined to the API base, so
                    // '/files/a.pdf' and 'files/a.pdf' give the same URL.
                    if (url != null && !url.equals("") && url.startsWith("/")) {
                        url = url.substring(1);
                    }

                    if (url != null && !url.equals("")) {
                        url = "https://www.courses.example/api/1.0/" + url;
                    }
                    startDownload(url);
                    AppUtils.startDownload(getActivity(), module, Integer.toString(tabData.getUnitId()), url);
                }
            }
        }
    }

    /**
     * Acts on the status stored in the table, not on the module's field. Downloaded asks to
     * delete, downloading asks to cancel, and anything else starts a download when online.
     */
    private void handleModuleAction() {

        if (module != null) {
            String status = fileDatabase.getStatus(module.getId(), courseId);
            switch (status) {
                case "2":
                    Log.d("CourseApp", "isAllContentDownloaded");
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.delete)).setMessage(getString(R.string.do_u_want_to_delete_one_module)).setCancelable(false).setPositiveButton(getString(R.string.quiz_dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            downloadButton.setImageResource(R.drawable.ic_video_download);
                            // Removes the row and the file, resets status and progress, and
                            // broadcasts -1 so that progress listeners reset too.
                            fileDatabase.deleteByModule(module.getId());
                            AppUtils.deleteDownloadedFile(getActivity(), module.getId());
                            module.setDownloadStatus("0");
                            module.setProgress(0);
                            AppUtils.broadcastProgress(getActivity(), module, Integer.toString(tabData.getUnitId()), null, -1);
                            trackDownloadDelete();
                            // The back stack changes only when the screen was opened from offline
                            // content. A fragment on top that isn't the offline list is popped and
                            // a new OfflineContentFragment is added, unless a ReferralFragment is
                            // showing.
                            if (source != null && source.contentEquals("from-offline-content")) {
                                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                                Fragment fragmentToShow = supportFragmentManager.findFragmentById(R.id.frame_container);
                                if (!(fragmentToShow instanceof ReferralFragment)) {
                                    if (fragmentToShow != null && !(fragmentToShow instanceof OfflineContentFragment)) {
                                        supportFragmentManager.popBackStack();
                                    }
                                    Fragment nextFragment = new OfflineContentFragment();
                                    fragmentTransaction.addToBackStack("base");
                                    fragmentTransaction.add(R.id.frame_container, nextFragment);
                                    fragmentTransaction.commit();
                                }
                            }
                        }

                    }).setNegativeButton(getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).create().show();
                    break;

                case "1":
                    Log.d("CourseApp", "isDownlaoding");
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.cancel)).setMessage(getString(R.string.do_u_want_to_cancel_download)).setCancelable(false).setPositiveButton(getString(R.string.quiz_dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The status is read again when the user confirms, since the download
                            // can finish while the dialog is open. A finished file is then kept.
                            if (!fileDatabase.getStatus(module.getId(), courseId).equals("2")) {
                                cancelDownload();
                                trackDownloadCancel();
                            }
                        }
                    }).setNegativeButton(getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).create().show();
                    break;

                default:
                    if (AppUtils.isNetworkConnected(getActivity())) {
                        downloadModule(module, Integer.toString(tabData.getUnitId()));
                        trackDownloadStart();
                    } else
                        AppUtils.showAlert(getActivity(), getString(R.string.error_internet));
                    break;
            }
        }
    }

    /**
     * Removes only the in-progress row, stops the transfer, deletes the partial file and resets
     * the module and the views. Both the cancel confirmation and the low-storage receiver use it.
     */
    private void cancelDownload() {

        fileDatabase.deleteInProgressByModule(module.getId());
        AppUtils.cancelDownloadModule(getActivity(), module.getId());
        downloadButton.setImageResource(R.drawable.ic_video_download);
        AppUtils.deleteDownloadedFile(getActivity(), module.getId());
        module.setDownloadStatus("0");
        module.setProgress(0);
        downloadProgressLayout.setVisibility(View.GONE);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.broadcastProgress(getActivity(), module, Integer.toString(tabData.getUnitId()), null, -1);

            }
        }, 50);
    }


    /***
     * Enable or disable the button
     *
     * @param isVisible
     * @param isButtonEnable
     */
    private void setSubmitState(boolean isVisible, boolean isButtonEnable) {
        if (isVisible) {
            if (isButtonEnable) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
                // Reads textToShow's current text. Callers that set the text after this call get a
                // decision based on the earlier text.
                if (!("Verified".equalsIgnoreCase(textToShow.getText().toString()))) {

                    viewSolutionButton.setVisibility(View.GONE);
                }
            }
            // Only the exact title 'Assignment' gets the assignment label. Any other title,
            // including a lowercase 'assignment', gets the project label.
            if (fragmentTitle.equals("Assignment")) {
                submitButton.setText(getResources().getString(R.string.submit_assignment));
            } else {
                submitButton.setText(getResources().getString(R.string.submit_project));
            }
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    /***
     * This method use for view solution if it is assignment.
     *
     * @param isVisible
     * @param isButtonEnable
     * @param tytle
     */
    private void setViewSolutionState(boolean isVisible, boolean isButtonEnable, String tytle) {

        if (isVisible) {
            // The text is set only when the button is shown, so hiding it keeps the old text.
            viewSolutionButton.setText(tytle);
            viewSolutionButton.setVisibility(View.VISIBLE);
        } else {
            viewSolutionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes the two registrations made in setupModule.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storageReceiver);
    }

    /**
     * Works only when online. It starts the notes screen with the course, the list data, and the
     * tab's unit and module ids as strings.
     */
    public void openShowNotes() {
        if (AppUtils.isNetworkConnected(getActivity())) {
            Intent intent = new Intent(getActivity(), ShowNotesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("course_id", courseId);
            intent.putExtra("ListValue", listData);
            intent.putExtra("unit_id", "" + tabData.getUnitId());
            intent.putExtra("module_id", "" + tabData.getId());
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    /**
     * Selecting a tab runs the download, cancel or delete action for the current module.
     */
    @Override
    public void onTabSelected(int position) {
        // Check data permission
        handleModuleAction();
    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onTabsLoaded(int initialTab, ArrayList<String> details) {

    }


    /***
     * This method use for requesting the storage permissions
     */
    public void requestStoragePermission() {
        permissionHelper = new PermissionHelper(this, getActivity());
        permissions.clear();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionHelper.requestPermissions(permissions, "Storage permission is needed to download and save files.", 1);
    }

    /**
     * EventBus registration follows resume and pause. Sticky events posted while paused, such as
     * EmptyMarker, are delivered when the fragment resumes and registers again.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /***
     * This method use for set the submit alert text
     */
    public void setSubmitAlertText() {
        warningDialog.getTitleView().setText(getString(R.string.submit_assignment_alert));
        warningDialog.getYesButton().setText(getString(R.string.confirm));
        warningDialog.getNoButton().setText(getString(R.string.cancel));
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }

    /**
     * Creates a new ConfirmDialog on each call, with this fragment set as its listener. onDismiss
     * here records the view and then opens the solution.
     */
    public void showDiscardDialog() {
        warningDialog = new ConfirmDialog(this);
        warningDialog.setListener(this);
        warningDialog.setStyle(0, R.style.dialog_frament_theme);
        warningDialog.show(getChildFragmentManager(), "DiscardWarningDialog");
    }

    /***
     * This method call for Click action when perform click action on ui
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Every click needs a connection. When offline, any button, back included, only shows a
        // toast.
        if (AppUtils.isNetworkConnected(getActivity())) {
            switch (view.getId()) {
                case R.id.btSubmitAssignment:
                    ContentInfo contentInfo = new ContentInfo();
                    contentInfo.setContentId("OPEN_LINK_SHARE");
                    TabState tabState = new TabState();
                    // The course id is parsed as an int into the selected-index slot, and the unit
                    // id goes into the tab-count slot. A course id that isn't numeric throws
                    // NumberFormatException.
                    tabState.setSelectedIndex(Integer.parseInt(courseId));
                    tabState.setTabId(tabData.getId());
                    tabState.setTabCount(tabData.getUnitId());
                    tabState.setTitle(fragmentTitle);
                    contentInfo.setTabState(tabState);
                    EventBus.getDefault().postSticky(contentInfo);
                    break;
                case R.id.btViewSolution:
                    Log.e("getCurrentStatus", ">>>" + tabData.getCurrentStatus());
                    // Verified work (status 4) opens the solution directly. An unviewed solution
                    // first shows the confirm dialog. Otherwise the ready flag is cleared and the
                    // solution opens.
                    if (tabData.getCurrentStatus() == 4) {
                        openSolutionView();
                    } else {
                        if (tabData.getSolutionViewed() != null && Integer.parseInt(tabData.getSolutionViewed()) == 0) {
                            showDiscardDialog();
                        } else {
                            EdurekaApp.getInstance().setReady(false);
                            openSolutionView();
                        }
                    }
                    break;
                case R.id.btnBack:
                    getActivity().onBackPressed();
                    break;
                case R.id.btnDownload:
                    // A download tap only asks for storage permission here.
                    requestStoragePermission();
                    break;
                case R.id.btnMore:
                    ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.popup);
                    // Anchored to the top layout and aligned right. The font is applied to each
                    // item before the menu shows.
                    final PopupMenu popup = new PopupMenu(ctw, topLayout);
                    popup.setGravity(Gravity.RIGHT);
                    popup.getMenuInflater().inflate(R.menu.video_controller_view_menu_popup, popup.getMenu());
                    Menu menu = popup.getMenu();
                    for (int i = 0; i < popup.getMenu().size(); i++) {
                        applyMenuFont(menu.getItem(i));
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Connectivity is checked again at item click, since the network can
                            // drop while the menu is open.
                            if (AppUtils.isNetworkConnected(getActivity())) {
                                switch (item.getItemId()) {

                                    case R.id.action_video_controller_show_notes:
                                        openShowNotes();
                                        break;
                                    case R.id.action_video_controller_how_it_works:
                                        Intent intent = new Intent(getContext(),
                                                How_IT_WORK.class);
                                        startActivity(intent);
                                        break;
                                    case R.id.action_video_controller_personal_library:
                                        CurriculumHolder holder = new CurriculumHolder();
                                        holder.setTitle("OPEN_PERSONAL_LIB");
                                        EventBus.getDefault().postSticky(holder);
                                        // Posts the personal-library request sticky before
                                        // finishing the activity, so a subscriber can still
                                        // receive it afterwards.
                                        getActivity().finish();
                                        break;
                                }
                            } else {
                                showToast(getString(R.string.no_internet_connection));
                            }
                            return true;
                        }
                    });

                    // Force the popup menu to show its icons
                    try {
                        // This depends on a private field named "mPopup" holding an object with
                        // setForceShowIcon(boolean). If either name changes, the exception is
                        // logged and the menu still opens.
                        Field field = PopupMenu.class.getDeclaredField("mPopup");
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", Boolean.TYPE);
                        setForceIcons.invoke(menuPopupHelper, true);
                    } catch (Exception e) {
                        Log.e("VV", "error forcing menu icons to show", e);
                        popup.show();
                    }
                    popup.show();

                    popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu popupMenu) {

                        }
                    });
                    break;
                case R.id.ivFullScreenPDFView:
                    openFullScreenPdf();
                    break;

            }


        } else {
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Loads the font from assets on every call and spans the whole title. A 10-character title
     * gets a span from 0 to 10.
     */
    private void applyMenuFont(MenuItem item) {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "source-sans-pro.regular.ttf");
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }

    /**
     * A sticky EmptyMarker reloads the curriculum when online. It is then removed, so it is
     * handled once and isn't delivered again on later registrations.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarker marker) {
        if (AppUtils.isNetworkConnected(getContext())) {
            loadCurriculum();
        } else {
            showToast(getString(R.string.no_internet_connection));
        }
        EventBus.getDefault().removeStickyEvent(marker);
    }

    /**
     * Online, this records the viewed solution on the server before opening it. Offline, it only
     * shows a toast.
     */
    @Override
    public void onDismiss() {
        if (AppUtils.isNetworkConnected(getContext())) {
            loadSolution();
        } else {
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Code 200 sets the ready flag and opens the solution. Any other code shows the server
     * message, and a null response shows 'Error!'.
     */
    private void loadSolution() {
        progressBar.setVisibility(View.VISIBLE);
        ApiRequestHelper.sendRequest(getActivity(), "https://api-lms.example/viewed-solution", buildSolutionRequest(), SolutionViewModel.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                progressBar.setVisibility(View.GONE);
                SolutionViewModel model = (SolutionViewModel) response;
                if (model != null) {
                    Log.e("SolutionView.getCode", ">>>>" + model.getCode());
                    if (model.getCode() == 200) {
                        EdurekaApp.getInstance().setReady(true);
                        openSolutionView();
                    } else {
                        showToast("" + model.getMessage());
                    }
                } else {
                    showToast("Error!");
                }
            }
        });
    }

    /**
     * Puts the course id in as a string and the module and unit ids as numbers. A failed put is
     * printed, and the partly filled object is still sent.
     */
    private JSONObject buildSolutionRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("course_id", courseId);
            jsonObject.put("module_id", tabData.getId());
            jsonObject.put("unit_id", tabData.getUnitId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
