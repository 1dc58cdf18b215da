/*
 * Shows a purchased course's curriculum: a header with its title and progress, an optional list of
 * upcoming classes, a tabbed pager of content fragments and a four-cell bottom action grid. When
 * online, creation starts a load chain of fetchCurriculum, then fetchGradeDetails, then
 * fetchUpcomingClasses, the last only for instructor-led courses that have upcoming classes. Each
 * step fills the shared static curriculumData, which is then cached in SessionStore and drawn by
 * showCurriculum; when offline, the cached model is drawn instead. Grid actions and the model
 * itself go out as sticky EventBus ContentInfo events, and sticky CurriculumHolder events received
 * between onResume and onPause switch tabs or collapse the app bar.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.edureka.app.R;

import com.sellerel.adapter.GridItemAdapter;
import com.sellerel.adapter.TabPagerAdapter;
import com.sellerel.adapter.UpcomingClassAdapter;
import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ContentInfo;
import com.sellerel.callbacks.CurriculumHolder;
import com.sellerel.callbacks.Dismissable;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.TabListCallback;
import com.sellerel.dialogs.BottomMenuFragment;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.AppState;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.DataDetails;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.GradeModel;
import com.sellerel.model.postByModel.fullCirriculumModel.LMSTab;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;
import com.sellerel.model.postByModel.upComingClasses.UpcomingClassesModel;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.custom_view.CustomViewPager;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.PanelState;
import com.sellerel.utils.SessionStore;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself as the listener to the bottom menu and to several tab fragments, which call back
 * into onDismiss and onRefreshData.
 */
public class FullCurriculumFragment extends BaseFragment implements Dismissable {

    /**
     * Static, so the last loaded model is shared by every instance and outlives this fragment;
     * each fetch overwrites it, and both sticky event kinds serialize it.
     */
    public static FullCirriculumModel curriculumData;
    /**
     * Written by onPageSelected; showCurriculum restores it when the analyticsEnabled flag is set,
     * so the same page reopens after a refetch.
     */
    public static int currentTabPosition;
    public static String currentTabName;
    public LinearLayout gradeProgressLayout;
    private boolean classScheduleOpened;
    private List<LMSTab> lmsTabs;
    private LinearLayout upcomingBatchLayout;
    private TabLayout tabLayout;
    private View rootView;
    private AppBarLayout appBar;
    private CustomViewPager viewPager;
    private TextView courseTitleView, percentageView;
    private ProgressBar percentageBar;
    private RecyclerView upcomingClassesList;
    private GridView bottomTabGrid;
    private List<DataDetails> defaultDetailItems;
    private List<DataDetails> allDetailItems;
    private GridItemAdapter gridAdapter;
    /**
     * The list the grid shows; every assignment in this class points it at defaultDetailItems,
     * whose index 3 holds the More entry that the click listener and onDismiss test for.
     */
    private List<DataDetails> displayedDetailItems;
    private TextView[] tabTitleViews;
    private int[] unselectedTabIcons;
    private int[] selectedTabIcons;
    private String currentTabId;
    private String courseId;
    private String openTabInCurriculum;
    /**
     * -1 until a tab matches; setupViewPager sets it from the server's tab-to-open value, and
     * showCurriculum may override it from the OPEN_TAB_IN_CURRICULUM argument.
     */
    private int selectedTabIndex = -1;
    private TabListCallback tabDataListener;
    private GradeModel gradeModel;
    /**
     * Pager index of the personal library tab; it stays 0 when no such tab exists, so
     * OPEN_PERSONAL_LIB then shows the first page.
     */
    private int personalLibraryIndex;
    private CourseContentFragment courseContentFragment;

    /**
     * Opens ShowWebViewActivity with the server's relative certificate path appended to a fixed
     * base URL; it needs the fragment to be attached, because getActivity is used without a null
     * check.
     */
    private void openCertificate() {
        Intent intent = new Intent(getActivity(), ShowWebViewActivity.class);
        intent.putExtra("data", "https://www.courses.example/" + curriculumData.getData().getCertificateData().getCertificateUrl());
        intent.putExtra("title", "Certificate");
        getActivity().startActivity(intent);
    }

    /**
     * Shows a BottomMenuFragment that lists every entry in allDetailItems, including the three
     * already on the grid, with this fragment as its listener.
     */
    private void showDiscardWarning() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        bottomMenuFragment.setMenuItems(this, allDetailItems);
        bottomMenuFragment.setStyle(0, R.style.dialog_frament_theme);
        bottomMenuFragment.show(getChildFragmentManager(), "DiscardWarningDialog");
    }

    private void postOpenEvent(String title) {
        ContentInfo contentInfo = new ContentInfo();
        // The content id carries the action key, such as "OPEN_GRADE_FRAGMENT", and the title
        // carries curriculumData as converted by Gson().toJson.
        contentInfo.setTitle(new Gson().toJson(curriculumData));
        contentInfo.setContentId(title);
        // Sticky, so the event stays posted until a subscriber removes it, and subscribers that
        // register later still receive it.
        EventBus.getDefault().postSticky(contentInfo);
    }

    /**
     * Flattens the TabData of every curriculum section except the one named Course Content (any
     * case) into one list for the listener. For example, a section with tab groups of 3 and 2
     * items plus a Course Content section with 5 gives a list of 5. A listener set after this runs
     * gets nothing.
     */
    private void collectTabData() {
        List<TabData> totalCollectedTabs = new ArrayList<>();
        List<CompleteData> completeData = curriculumData.getData().getLmsData().getCompleteDataList();
        for (int i = 0; i < completeData.size(); i++) {
            List<TabWiseData> tabWiseData = completeData.get(i).getWiseDataList();
            if (!completeData.get(i).getDisplayName().equalsIgnoreCase("Course Content")) {
                for (int index = 0; index < tabWiseData.size(); index++) {
                    totalCollectedTabs.addAll(tabWiseData.get(index).getTabData());
                }
            }
        }
        if (tabDataListener != null) tabDataListener.onTabsReceived(totalCollectedTabs);
    }

    private void sendCurriculumData() {
        ContentInfo contentInfo = new ContentInfo();
        // This key marks the event as the full-model broadcast rather than an open action.
        contentInfo.setContentId("SENDING_DATA_PURPOSE");
        contentInfo.setTitle(new Gson().toJson(curriculumData));
        EventBus.getDefault().postSticky(contentInfo);
    }

    /**
     * Draws the loaded model, and the steps must run in this order. The header builds gridAdapter
     * and defaultDetailItems, which the pager's page listener uses. The pager needs its adapter
     * before setupWithViewPager creates the tabs. setupTabIcons then needs those tabs and the icon
     * arrays that setupViewPager filled.
     */
    private void showCurriculum() {
        if (curriculumData.getData() != null) {
            // Publishes the course name and id app-wide before any tab fragment is created.
            AppState.getInstance().setCourseName(curriculumData.getData().getCourse().getDisplayTitle());
            AppState.getInstance().setCourseId(curriculumData.getData().getCourse().getId());
            setupUpcomingClasses();
            collectTabData();
            setupCourseHeader();
            setupViewPager(viewPager);
            sendCurriculumData();
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
            // When the flag is set, this load was started by onResume: the flag is cleared and the
            // last selected page is restored.
            if (EdurekaApp.analyticsEnabled) {
                EdurekaApp.analyticsEnabled = false;
                viewPager.setCurrentItem(currentTabPosition);
            } else {
                // A tab argument wins over the server's tab-to-open. findTabIndex matches by
                // substring, so "library" picks "Personal Library"; with no match it returns
                // lmsTabs.size(), which is then replaced by 0.
                if (openTabInCurriculum != null) {
                    selectedTabIndex = findTabIndex(openTabInCurriculum);
                    if (selectedTabIndex < lmsTabs.size()) {
                        viewPager.setCurrentItem(selectedTabIndex);
                    } else {
                        selectedTabIndex = 0;
                    }
                }
                viewPager.setCurrentItem(selectedTabIndex);
            }
        } else {
            // With no data, the server's message is shown and the screen is left.
            showToast(curriculumData.getMessage());
            getActivity().onBackPressed();
        }
    }

    /**
     * Resets every tab to the unselected colour and icon, then marks currentPosition. Example:
     * with three tabs and position 1, tabs 0 and 2 get their unselected icons and tab 1 gets its
     * selected one.
     */
    private void updateTabStyles(int currentPosition) {
        List<LMSTab> aLL = curriculumData.getData().getLmsData().getLmsTabList();
        for (int i = 0; i < aLL.size(); i++) {
            tabTitleViews[i].setTextColor(getContext().getResources().getColor(R.color.unselected_color));
            tabTitleViews[i].setCompoundDrawablesWithIntrinsicBounds(0, unselectedTabIcons[i], 0, 0);
        }
        if (tabTitleViews[currentPosition] != null) {
            tabTitleViews[currentPosition].setTextColor(getContext().getResources().getColor(R.color.selected_color));
            tabTitleViews[currentPosition].setCompoundDrawablesWithIntrinsicBounds(0, selectedTabIcons[currentPosition], 0, 0);
        }
    }

    /**
     * Shows the upcoming-classes panel only when the list is non-null and non-empty; otherwise the
     * panel is removed from the layout with GONE.
     */
    private void setupUpcomingClasses() {
        if ((curriculumData.getData().getUpcomingClasseDataList() != null) && (curriculumData.getData().getUpcomingClasseDataList().size() > 0)) {
            upcomingBatchLayout.setVisibility(View.VISIBLE);
            upcomingClassesList.setLayoutManager(new LinearLayoutManager(getContext()));
            upcomingClassesList.setAdapter(new UpcomingClassAdapter(curriculumData.getData().getUpcomingClasseDataList()));
        } else {
            upcomingBatchLayout.setVisibility(View.GONE);
        }
    }

    private void setupCourseHeader() {
        courseTitleView.setText(curriculumData.getData().getCourse().getDisplayTitle());
        percentageView.setText(curriculumData.getData().getUserCourse().getPercentage() + "%");
        // The percentage arrives as a string: "75" gives the label "75%" and a bar at 75. A
        // non-integer such as "75.5" gives a bar at 75.
        percentageBar.setProgress((int) Double.parseDouble(curriculumData.getData().getUserCourse().getPercentage()));
        allDetailItems = new ArrayList<>();
        defaultDetailItems = new ArrayList<>();
        addBottomItems();
        // addBottomItems always adds Grades, Support, Forum, Referral and PLM, so three items
        // always exist. Example: a self-paced course without a certificate gives Grades, Support,
        // Forum, More.
        defaultDetailItems.addAll(allDetailItems.subList(0, 3));
        defaultDetailItems.add(new DataDetails("More", R.drawable.ic_more_hor_line));
        displayedDetailItems = defaultDetailItems;
        gridAdapter = new GridItemAdapter(getContext(), displayedDetailItems);
        bottomTabGrid.setAdapter(gridAdapter);
        bottomTabGrid.setOnItemClickListener((parent, view, position, id) -> {
            // The fourth cell opens the full menu only while it reads More; any other cell runs
            // its action by title.
            if (position == 3 && displayedDetailItems.get(3).getTitle().equalsIgnoreCase("More")) {
                showDiscardWarning();
            } else {
                handleBottomItemClick(displayedDetailItems.get(position).getTitle());
            }
        });
    }

    /**
     * Builds one page per curriculum tab and keeps lmsTabs, the two icon arrays and the pager
     * pages aligned by index, which updateTabStyles, setupTabIcons and onPageSelected rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        lmsTabs = curriculumData.getData().getLmsData().getLmsTabList();
        // Drops the Master Program and My Lab tabs before any index is assigned; removing through
        // the iterator avoids a ConcurrentModificationException.
        for (Iterator<LMSTab> iterator = lmsTabs.iterator(); iterator.hasNext(); ) {
            LMSTab lmsTab = iterator.next();
            String title = lmsTab.getTabName();
            if (title.equalsIgnoreCase("Master Program") || title.equalsIgnoreCase("My Lab")) {
                iterator.remove();
            }
        }
        selectedTabIcons = new int[lmsTabs.size()];
        unselectedTabIcons = new int[lmsTabs.size()];
        for (int i = 0; i < lmsTabs.size(); i++) {
            // Names are trimmed and compared without regard to case, and most tab kinds accept
            // both spaced and unspaced spellings.
            String currentTabName = lmsTabs.get(i).getTabName().trim();
            if ((currentTabName.equalsIgnoreCase("Getting Started")) || (currentTabName.equalsIgnoreCase("GettingStarted"))) {
                GetStartedFragment getStartedFragment = new GetStartedFragment();
                getStartedFragment.setArguments(new Bundle());
                adapter.addFragment(getStartedFragment);
                unselectedTabIcons[i] = R.drawable.get_started_icon;
                selectedTabIcons[i] = R.drawable.get_started_icon_selected;
            } else if (currentTabName.equalsIgnoreCase("Pre-recorded Classes")) {
                PreRecordedFragment preRecordedFragment = new PreRecordedFragment();
                preRecordedFragment.setActionListener(this);
                preRecordedFragment.setArguments(new Bundle());
                adapter.addFragment(preRecordedFragment);
                unselectedTabIcons[i] = R.drawable.ic_pre_recorded_icon;
                selectedTabIcons[i] = R.drawable.ic_pre_recorded_selected_icon;
            } else if ((currentTabName.equalsIgnoreCase("Course Content")) || (currentTabName.equalsIgnoreCase("CourseContent"))) {
                // Only this Course Content page is kept in the field; the fallback branch below
                // uses a local variable of the same name.
                courseContentFragment = new CourseContentFragment();
                courseContentFragment.setContentListener(this);
                Bundle arguments = new Bundle();
                arguments.putString("TAB_NAME", currentTabName);
                arguments.putString("course_name", curriculumData.getData().getCourse().getDisplayTitle());
                courseContentFragment.setArguments(arguments);
                adapter.addFragment(courseContentFragment);
                unselectedTabIcons[i] = R.drawable.ic_course_content_icon;
                selectedTabIcons[i] = R.drawable.ic_course_content_selected_icon;
            } else if (currentTabName.equalsIgnoreCase("Class Recording") || currentTabName.equalsIgnoreCase("ClassRecording") || currentTabName.equalsIgnoreCase("Class Recordings")) {
                // True whenever a tab argument was passed, whichever tab it names.
                boolean addNewTag = openTabInCurriculum != null;
                ClassRecordingFragment classRecordingFragment = new ClassRecordingFragment();
                classRecordingFragment.onDismiss(this);
                Bundle bundle = new Bundle();
                bundle.putString("course_name", curriculumData.getData().getCourse().getDisplayTitle());
                bundle.putBoolean("ADD_NEW_TAG", addNewTag);
                classRecordingFragment.setArguments(bundle);
                adapter.addFragment(classRecordingFragment);
                unselectedTabIcons[i] = R.drawable.ic_class_rec_ico;
                selectedTabIcons[i] = R.drawable.ic_class_rec_selected_ico;
            } else if (currentTabName.equalsIgnoreCase("Personal Library") || currentTabName.equalsIgnoreCase("PersonalLibrary")) {
                PersonalLibraryFragment personalLibraryFragment = new PersonalLibraryFragment();
                personalLibraryFragment.setActionListener(this);
                personalLibraryFragment.setArguments(new Bundle());
                adapter.addFragment(personalLibraryFragment);
                unselectedTabIcons[i] = R.drawable.ic_personal_lib_icon;
                selectedTabIcons[i] = R.drawable.ic_personal_lib_selected_icon;
                // Stored so that OPEN_PERSONAL_LIB events can jump to this page.
                personalLibraryIndex = i;
            } else {
                CourseContentFragment courseContentFragment = new CourseContentFragment();
                courseContentFragment.setContentListener(this);
                Bundle arguments = new Bundle();
                arguments.putString("TAB_NAME", currentTabName);
                arguments.putString("course_name", curriculumData.getData().getCourse().getDisplayTitle());
                courseContentFragment.setArguments(arguments);
                adapter.addFragment(courseContentFragment);
                unselectedTabIcons[i] = R.drawable.ic_course_content_icon;
                selectedTabIcons[i] = R.drawable.ic_course_content_selected_icon;
            }
            // The server's tab-to-open is matched against the name as given or with all whitespace
            // removed, so "ClassRecording" selects "Class Recording"; a later match overwrites an
            // earlier one.
            String actionOpenTab = curriculumData.getData().getLmsData().getTabToOpen();
            String tabName = lmsTabs.get(i).getTabName();
            if (actionOpenTab.equalsIgnoreCase(tabName) || actionOpenTab.equalsIgnoreCase(tabName.replaceAll("\\s", ""))) {
                selectedTabIndex = i;
            }
            Log.d("OpenTabPosition :", String.valueOf(selectedTabIndex));
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                HashMap<String, String> lmsEvent = new HashMap<>();
                lmsEvent.put("Tab", lmsTabs.get(position).getTabName());
                currentTabPosition = position;
                updateTabStyles(position);
                currentTabName = lmsTabs.get(position).getTabName();
                if ((currentTabName.equalsIgnoreCase("Personal Library")) || (currentTabName.equalsIgnoreCase("PersonalLibrary"))) {
                    appBar.setExpanded(false);
                } else {
                    appBar.setExpanded(true);
                }
                displayedDetailItems = defaultDetailItems;
                gridAdapter.setItems(displayedDetailItems);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Replaces each tab's view with the title TextView from tab_layout, set with the unselected
     * icon. getTabAt(i) relies on setupWithViewPager having already created one tab per page.
     */
    private void setupTabIcons() {
        List<LMSTab> customTabList = curriculumData.getData().getLmsData().getLmsTabList();
        final View[] customTabs = new View[customTabList.size()];
        tabTitleViews = new TextView[customTabList.size()];
        for (int i = 0; i < customTabList.size(); i++) {
            customTabs[i] = LayoutInflater.from(getContext()).inflate(R.layout.tab_layout, null);
            tabTitleViews[i] = customTabs[i].findViewById(R.id.tvTitle);
            tabTitleViews[i].setCompoundDrawablesWithIntrinsicBounds(
                    0, unselectedTabIcons[i], 0, 0);
            tabTitleViews[i].setText(customTabList.get(i).getTabName());
            tabLayout.getTabAt(i).setCustomView(tabTitleViews[i]);
        }
    }

    /**
     * The order here fixes the grid placement. Class Schedule appears only for instructor-led
     * courses (isSelfpaced 0) with upcoming classes, Certificate only when the course has one, and
     * Masters only when the master tab status is 1.
     */
    private void addBottomItems() {
        allDetailItems.add(new DataDetails("Grades", R.drawable.ic_grade));
        if ((curriculumData.getData().getCourse().getIsSelfpaced() == 0) && (curriculumData.getData().getUserCourse().getUpcomingCount() > 0)) {
            allDetailItems.add(new DataDetails("Class Schedule", R.drawable.ic_class_shedule));
        }
        allDetailItems.add(new DataDetails("Support", R.drawable.ic_support));
        if (curriculumData.getData().getCertificateData().getHasCertificate()) {
            allDetailItems.add(new DataDetails("Certificate", R.drawable.ic_certificate));
        }
        allDetailItems.add(new DataDetails("Forum", R.drawable.ic_forum));
        allDetailItems.add(new DataDetails("Referral", R.drawable.ic_refferal));
        if (curriculumData.getData().getMasterCourseData().getMasterCourseTabStatus() == 1) {
            allDetailItems.add(new DataDetails("Masters", R.drawable.icon_master));
        }
        allDetailItems.add(new DataDetails("PLM", R.drawable.ic_connect_to_plm));
    }

    /**
     * Last step of the load chain: stores the upcoming-class list in the model, hides the
     * progress, caches the model under the course id and draws it.
     */
    private void fetchUpcomingClasses() {
        if (currentTabId.equalsIgnoreCase("individual")) {
            currentTabId = "0";
        }
        Log.e("currentTab", ">>>" + currentTabId);
        final String url = "https://api-course.courses.example/upcomingclasses/" + courseId;
        ApiRequestHelper.sendRequest(getActivity(), url, null, UpcomingClassesModel.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                gradeProgressLayout.setVisibility(View.GONE);
                UpcomingClassesModel upcomingClassesModel = (UpcomingClassesModel) response;
                if (upcomingClassesModel != null) {
                    upcomingClassesModel.getData();
                    curriculumData.getData().setUpcomingClasseDataList(upcomingClassesModel.getData());
                    SessionStore.getInstance(getContext()).saveFullCirriculum(curriculumData, "" + courseId);
                    showCurriculum();
                } else {
                    // A null response shows the unreachable message and leaves the screen; any
                    // exception raised while doing so is logged, not thrown.
                    try {
                        showToast(getString(R.string.un_rechable));
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        Log.e("FullCirriculum", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * First step of the load chain; the tab id "individual" is sent as "0". A response with data
     * moves on to grades. Otherwise the server message, if any, is shown and the screen closes if
     * still attached.
     */
    private void fetchCurriculum() {
        if (currentTabId.equalsIgnoreCase("individual")) {
            currentTabId = "0";
        }
        Log.e("currentTab", ">>>" + currentTabId);
        final String url = "https://api-lms.courses.example/lms-details/" + courseId + "/" + currentTabId;
        ApiRequestHelper.sendRequest(getActivity(), url, null, FullCirriculumModel.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                curriculumData = (FullCirriculumModel) response;
                if ((curriculumData != null) && (curriculumData.getData() != null)) {
                    curriculumData = (FullCirriculumModel) response;
                    fetchGradeDetails();
                } else {
                    if (curriculumData != null) {
                        showToast("" + curriculumData.getMessage());
                    }
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            }
        });
    }

    // Returns the tab count when no tab name contains the requested text.
    private int findTabIndex(String openTab) {
        int index = 0;
        // Matches when the trimmed, lower-cased tab name contains the lower-cased argument; the
        // first match wins.
        for (LMSTab tab : lmsTabs) {
            if (tab.getTabName().trim().toLowerCase().contains(openTab.toLowerCase())) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Second step of the load chain: rechecks the network and attaches the grades to the model. It
     * then applies the same instructor-led-with-upcoming test as addBottomItems to decide whether
     * upcoming classes are fetched first. Both paths end with the cache save and showCurriculum,
     * so the cache includes grades.
     */
    private void fetchGradeDetails() {
        if (AppUtils.isNetworkConnected(getContext())) {
            ApiRequestHelper.sendRequest(getActivity(), "https://api-lms.courses.example/grade-details/" + courseId, null, GradeModel.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    if (response != null) {
                        gradeModel = (GradeModel) response;
                        curriculumData.getData().setGradeModel(gradeModel);
                        if ((curriculumData.getData().getCourse().getIsSelfpaced() == 0) && curriculumData.getData().getUserCourse().getUpcomingCount() > 0) {
                            fetchUpcomingClasses();
                        } else {
                            gradeProgressLayout.setVisibility(View.GONE);
                            SessionStore.getInstance(getContext()).saveFullCirriculum(curriculumData, "" + courseId);
                            showCurriculum();
                        }
                    } else {
                        // A null grade response closes the whole screen, not just the grades.
                        gradeProgressLayout.setVisibility(View.GONE);
                        getActivity().onBackPressed();
                        showToast("Data not available");
                    }
                }
            });
        } else {
            gradeProgressLayout.setVisibility(View.GONE);
            getActivity().onBackPressed();
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Reads the tab id, course id and optional tab-to-open from the arguments, binds the views,
     * then starts loading. The arguments must be set before the fetch, whose URLs use them.
     */
    private void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentTabId = bundle.getString("CURRENT_TAB_ID");
            courseId = bundle.getString("CURRENT_COURSE_ID");
            openTabInCurriculum = getArguments().getString("OPEN_TAB_IN_CURRICULUM");
        }
        appBar = rootView.findViewById(R.id.appBar);
        bottomTabGrid = rootView.findViewById(R.id.bottomTab);
        gradeProgressLayout = rootView.findViewById(R.id.gradeLayoutProgress);
        courseTitleView = rootView.findViewById(R.id.tvCourseTitle);
        percentageBar = rootView.findViewById(R.id.percentage);
        percentageView = rootView.findViewById(R.id.tvValue);
        upcomingClassesList = rootView.findViewById(R.id.reyUpComing);
        upcomingBatchLayout = rootView.findViewById(R.id.upComingBatch);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setScrollEnable(false);
        if (AppUtils.isNetworkConnected(getContext())) {
            // While the saved-tab flag is set, onResume performs the fetch.
            if (!EdurekaApp.analyticsEnabled) fetchCurriculum();
        } else {
            // Offline, the model last cached for this course id is loaded; if none is cached,
            // nothing is drawn but the toast still appears.
            curriculumData = SessionStore.getInstance(getContext()).getFullCirriculum("" + courseId);
            gradeProgressLayout.setVisibility(View.GONE);
            if (curriculumData != null) {
                showCurriculum();
            }
            showToast("No internet connection offline data");
        }
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private PanelState panelState;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means fully expanded, an offset whose magnitude reaches the total
                // scroll range means fully collapsed, and anything in between is idle.
                if (i == 0) {
                    panelState = PanelState.EXPANDED;
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    panelState = PanelState.COLLAPSED;
                } else {
                    panelState = PanelState.IDLE;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_full_curriculum, container, false);
        initViews();
        return rootView;
    }

    /**
     * Resets the grid to its default items before acting. Each title maps to an action key posted
     * as a sticky event, except Certificate, which opens a page directly; any other title does
     * nothing beyond the reset.
     */
    public void handleBottomItemClick(String clickedItemTitle) {
        displayedDetailItems = defaultDetailItems;
        gridAdapter.setItems(displayedDetailItems);
        switch (clickedItemTitle) {
            case "Support":
                postOpenEvent("Support");
                break;
            case "Forum":
                postOpenEvent("Forum");
                break;
            case "Class Schedule":
                // Set even when offline; onEvent reads it to forward OPEN_PERSONAL_LIB.
                classScheduleOpened = true;
                if (AppUtils.isNetworkConnected(getContext())) {
                    postOpenEvent("OPEN_CLASS_SCHEDULE");
                } else {
                    showToast(getString(R.string.no_internet_connection));
                }
                break;
            case "Referral":
                postOpenEvent("OPEN_REFERRAL");
                break;
            case "Masters":
                postOpenEvent("OPEN_MASTERS");
                break;
            case "PLM":
                postOpenEvent("OPEN_CONNECT_TO_PLM");
                break;
            case "Certificate":
                openCertificate();
                break;
            case "Grades":
                postOpenEvent("OPEN_GRADE_FRAGMENT");
                break;
        }
    }

    public void setTabDataListener(TabListCallback tabListener) {
        this.tabDataListener = tabListener;
    }

    @Override
    public void onPause() {
        // Registration lasts only while resumed; because the subscriber is sticky, events posted
        // while paused arrive on the next register.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
        // When the flag is set, initViews skipped the fetch, so it runs here on each resume while
        // online, until showCurriculum clears the flag.
        if (EdurekaApp.analyticsEnabled && AppUtils.isNetworkConnected(getContext())) {
            fetchCurriculum();
        }
    }

    @Override
    public void onRefreshData() {
        // Hides the progress and leaves the screen if the fragment is still attached.
        gradeProgressLayout.setVisibility(View.GONE);
        if (getActivity() != null) getActivity().onBackPressed();
    }

    public void onReset() {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CurriculumHolder contentInfo) {
        if (contentInfo.getTitle() != null && contentInfo.getTitle().equalsIgnoreCase("OPEN_PERSONAL_LIB")) {
            // If Class Schedule was opened from the grid, the request is re-posted as a sticky
            // ContentInfo with the same key and the flag is cleared, before switching to the
            // personal library page.
            if (classScheduleOpened) {
                ContentInfo contentInfo3 = new ContentInfo();
                contentInfo3.setContentId("OPEN_PERSONAL_LIB");
                EventBus.getDefault().postSticky(contentInfo3);
                classScheduleOpened = false;
            }
            viewPager.setCurrentItem(personalLibraryIndex);
            EventBus.getDefault().removeStickyEvent(contentInfo);
        } else if (contentInfo.getTitle() != null && contentInfo.getTitle().equalsIgnoreCase("OPEN_COLLAPSE")) {
            appBar.setExpanded(false);
            EventBus.getDefault().removeStickyEvent(contentInfo);
        }
    }

    @Override
    public void onDismiss() {
        // Restores the default grid when the fourth cell shows anything other than More.
        if (!displayedDetailItems.get(3).getTitle().equalsIgnoreCase("More")) {
            displayedDetailItems = defaultDetailItems;
            gridAdapter.setItems(displayedDetailItems);
        }
    }
}
