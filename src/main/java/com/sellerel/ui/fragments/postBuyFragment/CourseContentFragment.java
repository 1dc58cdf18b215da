/*
 * Shows one curriculum tab as a pager of unit titles above a list of the selected unit's items,
 * and starts file downloads with a progress notification. Curriculum data comes from the static
 * FullCurriculumFragment.curriculumData when arguments exist, or from a sticky CurriculumHolder on
 * EventBus, and both paths run loadCourseTabs and then populateTabs. The fragment registers for
 * events in onResume and unregisters in onPause; holders with a title instead toggle changeLayout.
 * For a download, logEvent stores the file details and calls requestPermissions, onTabSelected
 * runs startDownload with those details, and onRefresh reports the stored module, course and unit
 * ids.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.edureka.app.R;

import com.sellerel.adapter.CardPagerAdapter;
import com.sellerel.adapter.ModuleAdapter;
import com.sellerel.application.EdurekaApp;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.callbacks.CurriculumHolder;
import com.sellerel.callbacks.Dismissable;
import com.sellerel.callbacks.EventLogger;
import com.sellerel.callbacks.KeyValuePair;
import com.sellerel.callbacks.Refreshable;
import com.sellerel.callbacks.TabSelectionListener;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.CardScaleOnPageChangeListener;
import com.sellerel.utils.FileDownloader;
import com.sellerel.utils.NotificationHelper;
import com.sellerel.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseContentFragment extends BaseFragment implements EventLogger, TabSelectionListener, Refreshable {
    private View rootView;
    private TextView noDataText;
    private ViewPager viewPager;
    private CardPagerAdapter tabAdapter;
    /**
     * courseId comes from the curriculum's course; selectedTab indexes both the filtered
     * tabWiseDataList and the pager, and is mirrored in the application singleton.
     */
    private int courseId, selectedTab = 0;
    private ModuleAdapter courseAdapter;
    private FullCirriculumModel curriculumModel;
    /**
     * The same list object the curriculum holds; populateTabs removes empty tabs from it in place,
     * so pager positions and indexes into this list agree.
     */
    private List<TabWiseData> tabWiseDataList;
    private RecyclerView recyclerView;
    /**
     * fileUrl, fileName, moduleId and unitId hold the values from the last logEvent call, read
     * later by startDownload and onRefresh.
     */
    private String tabName, fileName, courseName, fileUrl, moduleId, unitId;
    private List<TabData> tabDataList;
    private List<CompleteData> completeDataList;
    private CardScaleOnPageChangeListener pageHelper;
    /**
     * Shown or hidden by onEvent according to the holder title.
     */
    public RelativeLayout changeLayout;
    private PermissionHelper permissionHelper;
    private Dismissable contentListener;
    ArrayList<String> permissions = new ArrayList<>();
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_course_content, container, false);
        // initViews reads every view through rootView, so it runs after inflation.
        initViews();
        return rootView;
    }

    private void initViews() {
        noDataText = (TextView) rootView.findViewById(R.id.tvData);
        changeLayout = (RelativeLayout) rootView.findViewById(R.id.changeLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Without arguments nothing loads until onEvent supplies a curriculum. The initial data
        // comes from the static FullCurriculumFragment.curriculumData.
        Bundle b = getArguments();
        if (b != null) {
            tabName = b.getString("TAB_NAME");
            courseName = b.getString("course_name");
            // If the static field is still null here, loadCourseTabs returns at once and the views
            // wait for a CurriculumHolder event.
            curriculumModel = FullCurriculumFragment.curriculumData;
            loadCourseTabs();
        }

        // NotificationHelper is built only on API 26 and above, where notification channels exist;
        // the instance is not kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationHelper(getActivity());
        }
    }

    private void startDownload() {
        notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses channel id my_channel_01; on API 26 and above a notification is shown only if a
        // channel with that id is registered.
        notificationBuilder = new NotificationCompat.Builder(getActivity().getApplicationContext(), "my_channel_01");
        notificationBuilder.setContentTitle("Download");
        notificationBuilder.setContentText("Download in progress");
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        // With auto-cancel off, the notification stays after the user taps it.
        notificationBuilder.setAutoCancel(false);

        // Passes the URL and file name stored by the last logEvent, with this fragment as a
        // callback target.
        new FileDownloader(getActivity(), fileUrl, fileName, notificationManager, notificationBuilder, this);
    }

    private void loadCourseTabs() {
        if (curriculumModel != null) {
            // Read before tab matching, so the adapters built in populateTabs receive the course
            // id.
            courseId = curriculumModel.getData().getCourse().getId();
            completeDataList = curriculumModel.getData().getLmsData().getCompleteDataList();
            // Strips whitespace and hyphens before a case-insensitive name match, e.g. "Pre-Class
            // Notes" becomes "PreClassNotes"; the first match wins, and no match leaves the views
            // as they were.
            String name = tabName.replaceAll("\\s", "").replaceAll("-", "");
            for (CompleteData completeData : completeDataList) {
                if (completeData.getName().equalsIgnoreCase(name)) {
                    tabWiseDataList = completeData.getWiseDataList();
                    populateTabs(tabWiseDataList);
                    return;
                }
            }
        }
    }

    private void populateTabs(List<TabWiseData> list) {
        try {
            // Drop tabs without any content
            Iterator<TabWiseData> iterator = list.iterator();
            // Removal goes through the iterator and edits the curriculum's own list, so
            // onPageSelected can index tabWiseDataList with pager positions.
            while (iterator.hasNext()) {
                TabWiseData tabWiseData = iterator.next();
                if (tabWiseData.getTabData().size() == 0) {
                    iterator.remove();
                }
            }
            if (list.size() > 0) {
                // Clamps a saved index that no longer fits, e.g. index 4 with three remaining tabs
                // falls back to 0.
                if (selectedTab >= list.size()) {
                    selectedTab = 0;
                }
                // A fresh pager adapter on each call, with one card per unit title and an empty
                // value.
                tabAdapter = new CardPagerAdapter();
                for (int i = 0; i < list.size(); i++) {
                    tabAdapter.addItem(new KeyValuePair(list.get(i).getUnit().getTitle(), ""));
                }

                viewPager.setAdapter(tabAdapter);
                // Installed as the page transformer with scaling turned off.
                pageHelper = new CardScaleOnPageChangeListener(viewPager, tabAdapter);
                viewPager.setPageTransformer(false, pageHelper);
                pageHelper.setScalingEnabled(false);
                if (list.get(selectedTab).getTabData().size() > 0) {
                    // Records the opened tab so that a later reload through onEvent reopens it.
                    EdurekaApp.getInstance().setSelectedIndex(selectedTab);
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    tabDataList = list.get(selectedTab).getTabData();
                    String unitName = list.get(selectedTab).getUnit().getTitle();
                    // The batch id is turned into a string by concatenation, and the adapter's
                    // handler points back at this fragment.
                    courseAdapter = new ModuleAdapter(getActivity(), tabDataList, courseId, true, "" + curriculumModel.getData().getUserCourse().getBatchId(), courseName, unitName, tabName);
                    courseAdapter.handler = this;
                    recyclerView.setAdapter(courseAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
                tabAdapter.notifyDataSetChanged();
                // The current item is set before setupPageListener adds the page listener.
                viewPager.setCurrentItem(selectedTab);
                setupPageListener();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onTabSelected(int position) {
        // Starts the download with the fields stored by logEvent; position is ignored.
        startDownload();
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabsLoaded(int position, ArrayList<String> list) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index both here and in the application singleton, which onEvent reads
                // on reload.
                selectedTab = position;
                EdurekaApp.getInstance().setSelectedIndex(selectedTab);
                if (tabWiseDataList.get(selectedTab).getTabData().size() > 0) {
                    // Builds the list adapter on the first switch if populateTabs did not create
                    // one; otherwise it swaps the items in place after scrolling to the top, so
                    // the new unit opens at its first row.
                    if (courseAdapter == null) {
                        tabDataList = tabWiseDataList.get(selectedTab).getTabData();
                        String unitName = tabWiseDataList.get(selectedTab).getUnit().getTitle();
                        courseAdapter = new ModuleAdapter(getActivity(), tabDataList, courseId, true, "" + curriculumModel.getData().getUserCourse().getBatchId(), courseName, unitName, tabName);
                        courseAdapter.handler = CourseContentFragment.this;
                        recyclerView.setAdapter(courseAdapter);
                    } else {
                        tabDataList = tabWiseDataList.get(selectedTab).getTabData();
                        if (tabDataList.size() > 0) {
                            recyclerView.scrollToPosition(0);
                        }
                        String unitName = tabWiseDataList.get(selectedTab).getUnit().getTitle();
                        courseAdapter.replaceItems(tabDataList, unitName);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback while the pager moves, so a registered Dismissable
                // gets onDismiss many times during one swipe.
                if (contentListener != null) {
                    contentListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Pairs with the register call in onResume on the same EventBus.getDefault() instance.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // The body uses the ids kept from the last logEvent, with courseId taken from the
        // curriculum; a JSONException is only printed, and the request is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("module_id", moduleId);
            params.put("course_id", courseId);
            params.put("unit_id", unitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback is null, so the response is not handled.
        ApiRequestHelper.sendRequest(getActivity(), "https://api.lms.example/file-module-downloaded", params, Response.class, null);
    }

    /**
     * A non-null curriculum takes priority over the title. Titles match case-insensitively:
     * EXPANDED hides changeLayout, while COLLAPSED and OPEN_COLLAPSE show it. Holders with any
     * other title are not passed to removeStickyEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CurriculumHolder holder) {
        curriculumModel = holder.getCurriculum();
        if (curriculumModel != null) {
            // Restores the tab saved in the application singleton before reloading, so
            // populateTabs reopens it.
            selectedTab = EdurekaApp.getInstance().getSelectedIndex();
            loadCourseTabs();
            // Removing the sticky holder stops EventBus from delivering it again when onResume
            // registers next time.
            EventBus.getDefault().removeStickyEvent(holder);
        } else if (holder.getTitle() != null && holder.getTitle().equalsIgnoreCase("EXPANDED")) {
            if (changeLayout != null) {
                changeLayout.setVisibility(View.GONE);
            }
            EventBus.getDefault().removeStickyEvent(holder);
        } else if (holder.getTitle() != null && holder.getTitle().equalsIgnoreCase("COLLAPSED")) {
            if (changeLayout != null) {
                changeLayout.setVisibility(View.VISIBLE);
            }

            EventBus.getDefault().removeStickyEvent(holder);
        } else if (holder.getTitle() != null && holder.getTitle().equalsIgnoreCase("OPEN_COLLAPSE")) {
            if (changeLayout != null) {
                changeLayout.setVisibility(View.VISIBLE);
            }

            EventBus.getDefault().removeStickyEvent(holder);
        }
    }

    @Override
    public void onResume() {
        // Registration comes before postSticky, so this fragment gets its own OPEN_COLLAPSE
        // holder, and any sticky CurriculumHolder already posted is delivered on register.
        EventBus.getDefault().register(this);
        super.onResume();
        CurriculumHolder holder = new CurriculumHolder();
        holder.setTitle("OPEN_COLLAPSE");
        // As a sticky event it stays available to subscribers that register later, until an
        // onEvent call removes it.
        EventBus.getDefault().postSticky(holder);
    }

    @Override
    public void logEvent(String url, String fileName, String unitId, String moduleId, String s1) {
        // Stores the item details that startDownload and onRefresh read later.
        fileUrl = url;
        this.fileName =  fileName;
        this.unitId = unitId;
        this.moduleId = moduleId;
        requestPermissions();
    }

    /**
     * The listener gets onDismiss from the pager's scroll callbacks; passing null turns that off.
     */
    public void setContentListener(Dismissable listener) {
        contentListener = listener;
    }

    public void requestPermissions() {
        // Asks for write and read storage access with request code 1 and the shown rationale text.
        permissionHelper = new PermissionHelper(this, getActivity());
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionHelper.requestPermissions(permissions, "Storage permission is needed to download and save files.", 1);
    }
}
