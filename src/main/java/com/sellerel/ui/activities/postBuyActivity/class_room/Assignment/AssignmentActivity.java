/*
 * Shows an assignment or project screen for one course module and, on request, stacks PDF,
 * link-share and congratulation screens over it. The tab data comes either from the launching
 * intent as JSON or, when that is absent, from the curriculum endpoint: onResume fetches it and
 * handleCurriculum finds the tab by unit and module id. tabsJson doubles as the loaded flag, so
 * each onResume fetches again while it is null. Other screens open overlays by posting sticky
 * ContentInfo events, which arrive only between onResume and onPause; the back handler pops those
 * overlays by tag and posts sticky EmptyMarker events.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room.Assignment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ContentInfo;
import com.sellerel.callbacks.EmptyMarker;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;
import com.sellerel.ui.fragments.postBuyFragment.pdfviewer.AssignmentFragment;
import com.sellerel.ui.fragments.postBuyFragment.pdfviewer.CongratsFragment;
import com.sellerel.ui.fragments.postBuyFragment.pdfviewer.LinkShareFragment;
import com.sellerel.ui.fragments.postBuyFragment.pdfviewer.PdfViewFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.helpers.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class AssignmentActivity extends AppCompatActivity {

    public String courseName;
    /**
     * JSON of the current unit's tab list, handed to the assignment and PDF fragments; it stays
     * null until tab data is known.
     */
    public String tabsJson;
    private String courseId;
    /**
     * Starts as an empty TabData so there is an object before any match; it is replaced by the
     * intent's tabdata or by the matching fetched tab.
     */
    private TabData currentTab;
    private List<TabData> tabList;
    private String moduleId;
    private String unitId;
    private LinearLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment);
        progressLayout = findViewById(R.id.layoutProgress);
        setupViews();
        currentTab = new TabData();
        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("course_id");
            courseName = getIntent().getStringExtra("course_name");
            // Both ids arrive as strings and stay null when absent. The fetch matches them against
            // unit ids and tab ids.
            unitId = getIntent().getStringExtra("unit_id");
            moduleId = getIntent().getStringExtra("module_id");
            tabsJson = getIntent().getStringExtra("ListValue");
            // With ListValue present the intent's data is used and the fragment opens at once, and
            // because tabsJson is now set, onResume skips the fetch. Without it the progress
            // layout stays visible until handleCurriculum finishes.
            if (tabsJson != null) {
                progressLayout.setVisibility(View.INVISIBLE);
                Gson gson = new Gson();
                currentTab = gson.fromJson(getIntent().getStringExtra("tabdata"), new TypeToken<TabData>() {
                }.getType());
                tabList = gson.fromJson(getIntent().getStringExtra("tabdata_list"), new TypeToken<List<TabData>>() {
                }.getType());
                switchFragment(AssignmentFragment.newInstance(getIntent().getStringExtra("FRAGMENT_TITLE"),
                        getIntent().getStringExtra("course_id"), currentTab, tabList,
                        tabsJson), "OPEN_ASSIGNMENT_FRAGMENT", false, false, false);
            }
        }
    }

    // Empty hook for view setup
    public void setupViews() {}

    /**
     * Requests the curriculum with catId and vipId as two path segments. A null response shows the
     * general error string, a response without data shows the server message instead, and either
     * way the screen is left through onBackPressed.
     */
    private void fetchCurriculum(String catId, String vipId) {
        ApiRequestHelper.sendRequest(this, "https://api-lms.example/lms-details/" + catId + "/" + vipId, null,
                FullCirriculumModel.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        FullCirriculumModel curriculumModel = (FullCirriculumModel) response;
                        if (curriculumModel != null && curriculumModel.getData() != null) {
                            handleCurriculum(curriculumModel);
                        } else {
                            String err_msg = getResources().getString(R.string.error_general);
                            if (curriculumModel != null) {
                                // Concatenating with an empty string turns a null message into the
                                // text null instead of throwing.
                                err_msg = "" + curriculumModel.getMessage();
                            }
                            ToastHelper.show(AssignmentActivity.this, err_msg);
                            onBackPressed();
                        }
                    }
                });
    }

    private void handleCurriculum(FullCirriculumModel fullCirriculumModel) {
        // After the state is saved the response is dropped. tabsJson stays null, so onResume
        // fetches again.
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        String title = "";
        try {
            // Walks three levels: sections whose display name is Course Content, units whose id
            // text equals unitId, then tabs whose id text equals moduleId. tabList becomes the
            // matched unit's tabs. If several tabs match, the last one wins, and its positions j
            // and k are stored on the application singleton.
            List<CompleteData> completeDataList = fullCirriculumModel.getData().getLmsData().getCompleteDataList();
            for (int i = 0; i < completeDataList.size(); i++) {
                CompleteData completeData = completeDataList.get(i);
                if (completeData.getDisplayName().equalsIgnoreCase("Course Content")) {
                    List<TabWiseData> tabWiseDataList = completeData.getWiseDataList();
                    for (int j = 0; j < tabWiseDataList.size(); j++) {
                        TabWiseData tabWiseData = tabWiseDataList.get(j);
                        // String.valueOf lets a numeric id such as 42 equal the extra "42"; a null
                        // unitId never matches.
                        if (String.valueOf(tabWiseData.getUnit().getId()).equals(unitId)) {
                            tabList = tabWiseData.getTabData();
                            List<TabData> tabData = tabWiseData.getTabData();
                            for (int k = 0; k < tabData.size(); k++) {
                                TabData tabDatum = tabData.get(k);
                                if (String.valueOf(tabDatum.getId()).equals(moduleId)) {
                                    currentTab = tabDatum;
                                    EdurekaApp.getInstance().setSelectedIndex(j);
                                    EdurekaApp.getInstance().setSpeedIndex(k);
                                }
                            }
                        }
                    }
                }
            }
            tabsJson = new Gson().toJson(tabList);
            // trim and equalsIgnoreCase make " assignment " count as Assignment; every other
            // module type gives the title Project.
            if (currentTab.getModuleTypeName().trim().equalsIgnoreCase("ASSIGNMENT")) {
                title = "Assignment";
            } else {
                title = "Project";
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            ToastHelper.show(this,
                    getResources().getString(R.string.error_general));
            onBackPressed();
            return;
        }
        progressLayout.setVisibility(View.INVISIBLE);
        // Uses replace with no back-stack entry, so the assignment fragment is the container's
        // base and a back press on an empty stack closes the activity.
        switchFragment(AssignmentFragment.newInstance(title, courseId, currentTab, tabList,
                tabsJson), "OPEN_ASSIGNMENT_FRAGMENT", false, false, false);
    }

    @Override
    public void onBackPressed() {
        // Only overlays pushed by onEvent sit on the back stack, and the top fragment's tag
        // decides. The PDF viewer pops one entry and posts EmptyMarker only when the singleton
        // reports ready. The congrats screen pops two entries and always posts it. Link share just
        // pops. Any other tag, or a saved state, makes the press do nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            final FragmentManager fm = getSupportFragmentManager();
            String tag = fm.findFragmentById(R.id.frame_container).getTag();
            if (!fm.isStateSaved() && tag != null) {
                switch (tag) {
                    case "OPEN_PDF_VIEW_FRAGMENT":
                        getSupportFragmentManager().popBackStack();
                        if (EdurekaApp.getInstance().isReady()) {
                            EventBus.getDefault().postSticky(new EmptyMarker());
                        }
                        break;
                    case "OPEN_CONG":
                        getSupportFragmentManager().popBackStack();
                        // The second pop also removes the entry beneath the congratulation screen.
                        getSupportFragmentManager().popBackStack();
                        EventBus.getDefault().postSticky(new EmptyMarker());
                        break;
                    case "OPEN_LINK_SHARE":
                        getSupportFragmentManager().popBackStack();
                        break;
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    protected void switchFragment(Fragment fragment, String tag, boolean isAdd, boolean isTransition,
                                  boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment tag doubles as the back-stack entry name.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        // add keeps the current fragment under the new one, which onEvent uses for overlays;
        // replace removes it.
        if (isAdd)
            fragmentTransaction.add(R.id.frame_container, fragment, tag);
        else
            fragmentTransaction.replace(R.id.frame_container, fragment, tag);

        fragmentTransaction.commit();
    }

    // Called by the event bus; opens the fragment named by the event
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ContentInfo contentInfo) {
        // An unknown id opens nothing, but the event is still removed below.
        String type = contentInfo.getContentId();
        switch (type) {
            case "OPEN_PDF_VIEW_FRAGMENT":
                switchFragment(PdfViewFragment.newInstance(courseId, tabsJson,
                        contentInfo.getTabState()), type, true, false, true);
                break;
            case "OPEN_LINK_SHARE":
                switchFragment(LinkShareFragment.newInstance(contentInfo.getTabState()), type, true, false, true);
                break;
            case "OPEN_CONG":
                switchFragment(CongratsFragment.newInstance(contentInfo.getTabState()), type, true, false, true);
                break;
        }
        // Sticky events stay in the bus after delivery; removing this one stops the same overlay
        // from opening again at the next register in onResume.
        EventBus.getDefault().removeStickyEvent(contentInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here also delivers any sticky ContentInfo posted while the activity was
        // paused.
        EventBus.getDefault().register(this);
        if (tabsJson == null) {
            // The second path segment is always "0" on this path.
            fetchCurriculum(courseId, "0");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register in onResume; events posted while paused wait as sticky events.
        EventBus.getDefault().unregister(this);
    }
}
