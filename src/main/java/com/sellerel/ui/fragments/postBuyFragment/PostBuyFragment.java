/*
 * Shows a customer's purchased courses grouped into tabs, and runs a staged feedback form for each
 * course. Creating the view wires the views and starts fetchUpcomingBatches. Online, the batches
 * response chains into the my-courses request, which drops unpurchased tabs, picks a tab and calls
 * selectTab to build the CourseAdapter for that tab, then loadSuggestions fills the static
 * suggestions list. Offline, loadOfflineData rebuilds the same state from SessionStore copies
 * saved by earlier successful responses. Feedback clicks arrive in onClick, which checks the
 * selected course's option flags, advances its step and finally posts the answers as JSON.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.CourseAdapter;
import com.sellerel.adapter.CourseFilterAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.fragments.ReferralFragment;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.BaseModelPostBy;
import com.sellerel.model.postByModel.batchSelected.BatchSelectedModel;
import com.sellerel.model.postByModel.myClasses.Courses;
import com.sellerel.model.postByModel.myClasses.FreeClassesModel;
import com.sellerel.model.postByModel.myClasses.MyCoursesModel;
import com.sellerel.model.postByModel.myClasses.Tabs;
import com.sellerel.model.postByModel.suggestions.SuggestionInfo;
import com.sellerel.model.postByModel.suggestions.SuggestionModel;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.OfflineContentFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.SessionStore;

import app.prefs.EncryptedPrefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBuyFragment extends BaseFragment implements View.OnClickListener {

    public RelativeLayout progressLayout;
    /**
     * Static, so it is shared by every instance; it stays null until a suggestions response with
     * data arrives and is then replaced by each later successful response.
     */
    public static List<SuggestionInfo> suggestions;
    /**
     * Holder of the feedback form views that onClick, the validators, buildFeedbackJson and
     * submitFeedback read and change.
     */
    private CourseAdapter.CourseViewHolder feedbackViews;
    /**
     * Course list that the feedback code indexes with selectedCourseIndex to read and store the
     * option flags and step of one course.
     */
    private List<Courses> courses;
    private TextView courseFilterText, homeText, offlineContentText, supportText;
    private TextView noInternetText;
    private CourseAdapter courseAdapter;
    private RelativeLayout responseLayout;
    private RecyclerView filterRecycler, courseRecycler;
    private String feedbackRating;
    private View rootView;
    /**
     * Static, so it can be set before this fragment resumes, and it is read once in onResume.
     */
    public static boolean refreshOnResume;
    /**
     * Upcoming batches from the network or from SessionStore, handed to every new CourseAdapter;
     * it is set before myCoursesModel on both paths.
     */
    private BatchSelectedModel batchModel;
    /**
     * selectedTabIndex indexes the pruned tab list; filterIconRes keeps the current tab's drawable
     * so the filter toggle can swap only the arrow.
     */
    private int selectedCourseIndex, selectedTabIndex, filterIconRes;
    /**
     * Incremented on every loadSuggestions call. A failed response asks again only while the count
     * is below 3, so a first load that keeps failing makes three requests in all.
     */
    private int retryCount = 0;
    /**
     * Tabs, per-tab course lists, gradient lists and free classes; selectTab and
     * getCourseIdsForType read it, so it must be set before either runs.
     */
    private MyCoursesModel myCoursesModel;
    private String selectedCategory;
    private LinearLayout notEnrolledWidget;
    /**
     * Courses of the selected tab, found in selectTab; attachFreeClass writes free class info into
     * it by position.
     */
    private List<Courses> currentCourses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frament_xyz, container, false);
        // initViews ends by starting the batches request, so the first load begins here, before
        // the view is returned.
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so later resumes do not reload again unless some
        // caller sets it once more.
        if (refreshOnResume) {
            refreshOnResume = false;

            // The spinner shown here is hidden by the response handlers, the not-enrolled path or
            // the offline path.
            progressLayout.setVisibility(View.VISIBLE);

            fetchUpcomingBatches();
        }
    }

    @Override
    public void onRefreshData() {
        // Hides the spinner and leaves this screen with a back press; the null check covers a
        // fragment that is no longer attached to an activity.
        progressLayout.setVisibility(View.GONE);

        if (getActivity() != null) getActivity().onBackPressed();
    }

    private void initViews() {

        filterRecycler = rootView.findViewById(R.id.recycleFilterCourses);
        courseRecycler = rootView.findViewById(R.id.recyclerVertical);
        responseLayout = rootView.findViewById(R.id.responseLayout);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBarvdv);
        progressLayout = rootView.findViewById(R.id.layoutProgress);
        courseFilterText = rootView.findViewById(R.id.tvCourseFilter);
        homeText = rootView.findViewById(R.id.tvHome);
        offlineContentText = rootView.findViewById(R.id.tvOfflineContent);
        supportText = rootView.findViewById(R.id.tvSupport);
        noInternetText = rootView.findViewById(R.id.no_internet_first);
        notEnrolledWidget = rootView.findViewById(R.id.not_enrolled_widget);

        // Listeners go in before setupRecyclerViews because that call starts the first request.
        setClickListeners();
        setupRecyclerViews();
    }

    private void setClickListeners() {
        courseFilterText.setOnClickListener(this);
        homeText.setOnClickListener(this);
        offlineContentText.setOnClickListener(this);
        supportText.setOnClickListener(this);
    }

    public static PostBuyFragment newInstance(String batchId) {
        PostBuyFragment postBuyFragment = new PostBuyFragment();
        Bundle bundle = new Bundle();
        // The value is stored under the key course_id, so any reader of these arguments must use
        // that key.
        bundle.putString("course_id", batchId);
        postBuyFragment.setArguments(bundle);
        return postBuyFragment;
    }

    private void setupRecyclerViews() {

        filterRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        courseRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Any scroll of the course list collapses the tab dropdown and lets the adapter refresh
        // its chips.
        courseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                filterRecycler.setVisibility(View.GONE);
                courseAdapter.refreshChips();
            }
        });

        fetchUpcomingBatches();
    }

    private void initCourseAdapter(List<Courses> allCourses, List<Integer> defaultCourses, List<FreeClassesModel> freeClasses, String tabName) {
        // Gradient indexes and free class flags are written into the course objects themselves;
        // the same list is then handed to the adapter.
        allCourses = assignCourseDetails(allCourses, defaultCourses, freeClasses);

        // A new adapter is built on each tab selection and replaces the one that filterByQuery and
        // selectTab use.
        courseAdapter = new CourseAdapter(
                PostBuyFragment.this,
                allCourses,
                batchModel,
                tabName
        );
        courseRecycler.setAdapter(courseAdapter);
    }

    /**
     * method to return the configured list of values for the given tab category, falling back to the individual one
     */
    private List<Integer> getCourseIdsForType(String tabName) {
        // A switch on a String throws NullPointerException for a null tab id; ids with no case
        // fall back to the individual list.
        switch (tabName) {
            case "individual":
                return myCoursesModel.getData().getGradient().getIndividual();
            case "456":
                return myCoursesModel.getData().getGradient().get456();
            case "457":
                return myCoursesModel.getData().getGradient().get457();
            case "468":
                return myCoursesModel.getData().getGradient().get468();
            case "474":
                return myCoursesModel.getData().getGradient().get474();
            case "478":
                return myCoursesModel.getData().getGradient().get478();
            case "479":
                return myCoursesModel.getData().getGradient().get479();
            case "482":
                return myCoursesModel.getData().getGradient().get482();
            default:
                return myCoursesModel.getData().getGradient().getIndividual();
        }
    }

    /**
     * method to give each course a value from the given list (cycling through it) and attach its free class info
     */
    private List<Courses> assignCourseDetails(List<Courses> allCourses, List<Integer> defaultCourses, List<FreeClassesModel> freeClasses) {
        // Each course gets a value from defaultCourses, cycling by position, plus a free class
        // flag. An empty defaultCourses makes the modulo throw ArithmeticException.
        for (int i = 0; i < allCourses.size(); i++) {

            // With three values and five courses, positions 0 to 4 take entries 0, 1, 2, 0, 1.
            int defaultColor = defaultCourses.get(i % defaultCourses.size());

            allCourses.get(i).setGradientIndex(defaultColor);

            // The flag is true only when some free class names this course as its paid course.
            allCourses.get(i).setFreeCourse(attachFreeClass(allCourses.get(i).getCourseId(), i, freeClasses));
        }
        return allCourses;
    }

    private boolean attachFreeClass(int courseId, int index, List<FreeClassesModel> freeClasses) {
        // The first free class whose paid course id matches wins. The info is stored at the same
        // position in currentCourses, which is the list passed in when called from selectTab.
        for (int i = 0; i < freeClasses.size(); i++) {
            if (freeClasses.get(i).getPaidCourseId() == courseId) {
                currentCourses.get(index).setFreeClassesModel(freeClasses.get(i));
                return true;
            }
        }
        return false;
    }

    private void fetchUpcomingBatches() {

        // With no stored customer flag the default is false, so the not-enrolled widget shows and
        // no request is sent.
        if (!EncryptedPrefs.getBoolean2(getContext(), "edureka", "isCustomer", false)) {
            showNotEnrolled();
            return;
        }
        // Online, the batches request starts the chain; offline, the cached models are used
        // instead.
        if (AppUtils.isNetworkConnected(getContext())) {
            ApiRequestHelper.sendRequest(getActivity(), "https://api-course.example/get-upcoming-batches", null, BatchSelectedModel.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    batchModel = (BatchSelectedModel) response;
                    // A null response hides the spinner and stops the chain, so my courses are not
                    // requested.
                    if (batchModel != null) {
                        // Saved so that loadOfflineData can find it later.
                        SessionStore.getInstance(getContext()).saveBatches(batchModel);

                        // My courses are requested only after batchModel is set, so the adapters
                        // built later get the batches.
                        loadMyCourses();
                    } else {
                        progressLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            loadOfflineData();
        }
    }

    private void loadMyCourses() {

        Context context = getContext();

        // Connectivity is checked again here; if it was lost since the batches request, nothing
        // runs and the views stay as they are.
        if (AppUtils.isNetworkConnected(context)) {

            ApiRequestHelper.sendRequest(getActivity(), "https://api-course.example/mycourses", null, MyCoursesModel.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {

                    myCoursesModel = (MyCoursesModel) response;

                    // A missing model or data hides the spinner and shows the error text.
                    if (myCoursesModel == null || myCoursesModel.getData() == null) {
                        progressLayout.setVisibility(View.GONE);
                        noInternetText.setVisibility(View.VISIBLE);
                        return;
                    }
                    responseLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    notEnrolledWidget.setVisibility(View.GONE);

                    // if data exists, save it in sessionStore so that it can be displayed on offline load
                    SessionStore.getInstance(getContext()).saveMyCourses(myCoursesModel);

                    // This title comes from the tab list before unpurchased tabs are removed;
                    // selectTab sets it again from the pruned list.
                    selectedCategory = myCoursesModel.getData().getTabsList().get(selectedTabIndex).getDisplayTitle();
                    courseFilterText.setText(selectedCategory);

                    List<Tabs> tabList = myCoursesModel.getData().getTabsList();

                    // Iterator.remove deletes unpurchased tabs from the model's own list, so the
                    // index and selectTab below see only purchased tabs; removing through the list
                    // during a for-each would throw ConcurrentModificationException.
                    for (Iterator<Tabs> iterator = tabList.iterator(); iterator.hasNext(); ) {
                        Tabs tabs = iterator.next();

                        if (tabs.getPurchased() == 0) {
                            iterator.remove();
                        } else {
                            // Tabs of the individual group get the course icons; all other groups
                            // get the default course icons.
                            if (tabs.getCourseGroup().equalsIgnoreCase("individual")) {
                                tabs.setSelectedIcon(R.drawable.icon_course_selected);
                                tabs.setUnSelectedIcon(R.drawable.icon_course_unselected);
                            } else {
                                tabs.setSelectedIcon(R.drawable.icon_default_course_selected);
                                tabs.setUnSelectedIcon(R.drawable.icon_default_course_unselected);
                            }
                        }
                    }

                    if (tabList.size() > 0) {

                        // The stored choice defaults to 0, the first tab.
                        int lastCategory = EncryptedPrefs.getInt2(context, "edureka", "LAST_CHOSEN_COURSE_CATEGORY", 0);
                        // a stored value of 2000 keeps the current tab
                        if (lastCategory != 2000) selectedTabIndex = lastCategory;
                        // Keeps the index inside the pruned list: a stored 4 with three purchased
                        // tabs falls back to 0.
                        if (selectedTabIndex >= tabList.size()) selectedTabIndex = 0;

                        tabList.get(selectedTabIndex).setSelected(true);

                        filterRecycler.setAdapter(new CourseFilterAdapter(tabList, PostBuyFragment.this));

                        // Builds the course adapter for the chosen tab and shows the content.
                        selectTab(selectedTabIndex, tabList.get(selectedTabIndex).getSelectedIcon());

                        // after course list has been loaded successfully the loadSuggestions can be called.
                        loadSuggestions();
                    } else {
                        // With no purchased tab left, the screen is left through a back press.
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    private void showContent() {
        progressLayout.setVisibility(View.GONE);
        responseLayout.setVisibility(View.VISIBLE);
    }

    private void onFindCourseClick(View view) {
        getActivity().onBackPressed();
    }

    private void loadOfflineData() {

        // Both cached models are required; if either is missing, the error path below runs.
        myCoursesModel = SessionStore.getInstance(getContext()).getMyCourses();

        batchModel = SessionStore.getInstance(getContext()).getSharedBatches();

        if (myCoursesModel != null && batchModel != null) {
            if (myCoursesModel.getData() != null) {
                myCoursesModel.getData().getMyCoursesList().get(selectedTabIndex).setSelected(true);

                List<Tabs> list = myCoursesModel.getData().getTabsList();

                // The same pruning and icon rules as the online path, applied to the cached model.
                for (Iterator<Tabs> iterator = list.iterator(); iterator.hasNext(); ) {
                    Tabs tabs = iterator.next();

                    if (tabs.getPurchased() == 0) {
                        iterator.remove();
                    } else {
                        if (tabs.getCourseGroup().equalsIgnoreCase("individual")) {
                            tabs.setSelectedIcon(R.drawable.icon_course_selected);
                            tabs.setUnSelectedIcon(R.drawable.icon_course_unselected);
                        } else {
                            tabs.setSelectedIcon(R.drawable.icon_default_course_selected);
                            tabs.setUnSelectedIcon(R.drawable.icon_default_course_unselected);
                        }
                    }
                }

                if (list.size() > 0) {
                    // Selection is flagged after pruning, so the index refers to the pruned list.
                    if (selectedTabIndex >= list.size()) selectedTabIndex = 0;
                    list.get(selectedTabIndex).setSelected(true);
                    filterRecycler.setAdapter(new CourseFilterAdapter(list, this));
                    filterIconRes = list.get(selectedTabIndex).getSelectedIcon();
                    selectTab(selectedTabIndex, filterIconRes);
                } else {
                    // No purchased tab is left, so the screen is left through a back press;
                    // showContent below still runs.
                    getActivity().onBackPressed();
                }

                showContent();
            }
        } else {
            // Nothing is cached, so the spinner goes and a toast plus the error text explain it.
            progressLayout.setVisibility(View.GONE);
            showToast(getString(R.string.offline_data_not));
            noInternetText.setVisibility(View.VISIBLE);
        }

    }

    private void showNotEnrolled() {
        progressLayout.setVisibility(View.GONE);

        notEnrolledWidget.setVisibility(View.VISIBLE);
        // The find-a-course button leaves this screen through onFindCourseClick.
        notEnrolledWidget.findViewById(R.id.find_a_course).setOnClickListener(this::onFindCourseClick);
        // Draws the widget above its sibling views in the same parent.
        notEnrolledWidget.bringToFront();
    }

    private void loadSuggestions() {

        // Counted before sending, so the check in the callback sees this request included.
        retryCount++;

        ApiRequestHelper.sendRequest(getActivity(), "https://api-courses.example/courses/all?type=live&&limit=200", null, SuggestionModel.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {

                SuggestionModel suggestionModel = (SuggestionModel) response;

                // Only a response with data replaces the shared list; a failure keeps the previous
                // suggestions.
                if ((suggestionModel != null) && (suggestionModel.getData() != null)) {
                    suggestions = suggestionModel.getData();
                } else {
                    // Calls itself again, which raises the count again, until it reaches 3.
                    if (retryCount < 3) loadSuggestions();
                }
            }
        });
    }

    public void filterByQuery(String s) {
        // Needs courseAdapter, which exists only after selectTab has built one.
        courseAdapter.addChip(s);
    }

    public void selectTab(int position, int tabImageId) {
        // The adapter is null on the first selection, which happens before any adapter exists.
        if (courseAdapter != null) courseAdapter.refreshChips();

        filterIconRes = tabImageId;

        // Left drawable is the tab icon and right is the down arrow, the collapsed state that
        // matches hiding the dropdown below.
        courseFilterText.setCompoundDrawablesWithIntrinsicBounds(tabImageId, 0, R.drawable.ic_drop_down, 0);

        filterRecycler.setVisibility(View.GONE);

        selectedTabIndex = position;
        selectedCategory = myCoursesModel.getData().getTabsList().get(selectedTabIndex).getDisplayTitle();

        courseFilterText.setText(selectedCategory);

        String tabName = myCoursesModel.getData().getTabsList().get(position).getCourseGroup();

        // Takes the first course group whose tab name matches the tab's course group, ignoring
        // case; if none matches, currentCourses keeps its previous value.
        for (int i = 0; i < myCoursesModel.getData().getMyCoursesList().size(); i++) {

            if (tabName.equalsIgnoreCase(myCoursesModel.getData().getMyCoursesList().get(i).getTabName())) {

                currentCourses = myCoursesModel.getData().getMyCoursesList().get(i).getCourses();
                break;
            }
        }
        // The course list stays as before when no group matched on the first selection and
        // currentCourses is still null.
        if (currentCourses != null) {
            // Gradient values are chosen by the tab's id, not its course group.
            List<Integer> defaultCourseIds = getCourseIdsForType(myCoursesModel.getData().getTabsList().get(selectedTabIndex).getTabId());

            initCourseAdapter(currentCourses, defaultCourseIds, myCoursesModel.getData().getFreeCoursesList(), tabName);

            showContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> params = new HashMap<>();

        if (selectedCategory != null) {
            params.put("Category", selectedCategory);
        }
    }

//-------------------------- methods to reset the feedback form when submitted  -----------------------------------

    public void resetFeedbackForm(CourseAdapter.CourseViewHolder holder, int position, List<Courses> courses) {
        // Argument order follows setRatingVisibility: only the fifth layout stays visible once the
        // form is reset.
        setRatingVisibility(holder, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
        holder.topQuestionLayout.setVisibility(View.GONE);
        // Rebinds every row so the adapter redraws rows from its data.
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * The five arguments set, in order, the feedback grid and the second, third, fourth and fifth
     * layouts.
     */
    private void setRatingVisibility(CourseAdapter.CourseViewHolder holder, int visible, int visible2, int visible3, int visible4, int visible5) {
        holder.feedbackGrid.setVisibility(visible);
        holder.layoutSecond.setVisibility(visible2);
        holder.layoutThird.setVisibility(visible3);
        holder.layoutFour.setVisibility(visible4);
        holder.layoutFive.setVisibility(visible5);
    }

//------------------------------------ validation checks for positive feedback  --------------------------------------

    private boolean validatePositiveRatings() {

        // Passes when at least one of the four positive options is set on the selected course;
        // otherwise the option error shows.
        if (!(courses.get(selectedCourseIndex).getQueOpt1a() ||
                courses.get(selectedCourseIndex).getQueOpt1b() ||
                courses.get(selectedCourseIndex).getQueOpt1c() ||
                courses.get(selectedCourseIndex).getQueOpt1d())) {

            feedbackViews.layoutSecondOptionError.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    private boolean validateMostLiked() {
        // Passes on any non-empty text, spaces included; empty text shows the description error.
        if (!(feedbackViews.layoutSecondOptionDes.getText().toString().isEmpty())) {
            return true;
        }
        feedbackViews.layoutSecondDesError.setVisibility(View.VISIBLE);
        return false;
    }

//------------------------------------ validation checks for negative feedback  --------------------------------------

    private boolean validateNegativeRatings() {
        // Passes when at least one of the four negative options is set; otherwise the option error
        // shows.
        if (!(courses.get(selectedCourseIndex).getQueOpt2a() ||
                courses.get(selectedCourseIndex).getQueOpt2b() ||
                courses.get(selectedCourseIndex).getQueOpt2c() ||
                courses.get(selectedCourseIndex).getQueOpt2d())) {

            feedbackViews.layoutThirdOptionError.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    private boolean validateLeastLiked() {

        // Empty text shows the description error and fails; any other text passes.
        if (feedbackViews.layoutThirdOptionDes.getText().toString().isEmpty()) {
            feedbackViews.layoutThirdDesError.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    private JSONObject buildFeedbackJson() {
        // body of the feedback submission request
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put throws JSONException only for values such as non-finite numbers; the
            // method then returns null, which is passed as the request body.
            jsonObject.put("course_id", courses.get(selectedCourseIndex).getCourseId());
            jsonObject.put("feedback_rating", feedbackRating);

            jsonObject.put("most_liked", feedbackViews.layoutSecondOptionDes.getText().toString());
            // Each boolean option flag is sent as 1 or 0 through toRatingValue.
            jsonObject.put("instructor_rating_positive", toRatingValue(courses.get(selectedCourseIndex).getQueOpt1a()));
            jsonObject.put("content_rating_positive", toRatingValue(courses.get(selectedCourseIndex).getQueOpt1b()));
            jsonObject.put("support_rating_positive", toRatingValue(courses.get(selectedCourseIndex).getQueOpt1c()));
            jsonObject.put("other_rating_positive", toRatingValue(courses.get(selectedCourseIndex).getQueOpt1d()));

            jsonObject.put("least_liked", feedbackViews.layoutThirdOptionDes.getText().toString());
            jsonObject.put("instructor_rating_negative", toRatingValue(courses.get(selectedCourseIndex).getQueOpt2a()));
            jsonObject.put("content_rating_negative", toRatingValue(courses.get(selectedCourseIndex).getQueOpt2b()));
            jsonObject.put("support_rating_negative", toRatingValue(courses.get(selectedCourseIndex).getQueOpt2c()));
            jsonObject.put("other_rating_negative", toRatingValue(courses.get(selectedCourseIndex).getQueOpt2d()));

            jsonObject.put("other_course", feedbackViews.layoutFourDes.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    private int toRatingValue(boolean z) {

        return z ? 1 : 0;
    }

    private void submitFeedback() {
        // The form is reset before the request, and the spinner and hidden submit button below
        // then show that it is in progress.
        resetFeedbackForm(feedbackViews, selectedCourseIndex, courses);

        feedbackViews.networkProgressBar.setVisibility(View.VISIBLE);

        feedbackViews.layoutFourSubmit.setVisibility(View.GONE);

        ApiRequestHelper.sendRequest(getActivity(), "https://api-course.example/submit-feedback", buildFeedbackJson(), BaseModelPostBy.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {

                BaseModelPostBy modelPostBy = (BaseModelPostBy) response;

                // The status is compared as the text 200, ignoring case; on a null or other
                // response the spinner stays and the submit button stays hidden.
                if (modelPostBy != null && modelPostBy.getStatus().equalsIgnoreCase("200")) {

                    feedbackViews.networkProgressBar.setVisibility(View.GONE);
                    feedbackViews.layoutFourSubmit.setVisibility(View.VISIBLE);
                    // Setting the strip flag to 0 and rebinding only that row updates the card of
                    // the course whose feedback was sent.
                    courses.get(selectedCourseIndex).setShowfeedbackstrip(0);
                    courseAdapter.notifyItemChanged(selectedCourseIndex);
                }
            }
        });

    }

//------------------------ show the feedback text fields once an option is clicked  ----------------------

    public void showMostLikedField() {
        feedbackViews.layoutSecondOptionDes.setVisibility(View.VISIBLE);
    }

    public void showLeastLikedField() {
        feedbackViews.layoutThirdOptionDes.setVisibility(View.VISIBLE);
    }

//-------------------------------------------  OnClick method for all clickable views  ---------------------------------------------

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //------------- click on feedback submit button  ----------------------
            case R.id.layoutSecondSubmit:

                // Because of the short-circuit, the most-liked text is checked only once a
                // positive option is set; both must pass to move the course to step 2.
                if (validatePositiveRatings() && validateMostLiked()) {
                    courses.get(selectedCourseIndex).setStep(2);
                    courseAdapter.notifyDataSetChanged();
                    break;
                }
                // validatePositiveRatings runs again here and shows its error itself; the toast
                // shows whichever check failed.
                if (!validatePositiveRatings())
                    feedbackViews.layoutSecondOptionError.setVisibility(View.VISIBLE);
                showToast("Problem");
                break;

            case R.id.layoutThirdSubmit:
                // The least-liked text is checked only when a negative option is set; both must
                // pass to move to step 3.
                if (!validateNegativeRatings() || !validateLeastLiked()) break;
                courses.get(selectedCourseIndex).setStep(3);
                courseAdapter.notifyDataSetChanged();

                break;

            case R.id.layoutFourSubmit:
                // Feedback goes out only with a connection; otherwise a toast says so and the form
                // stays as it is.
                if (AppUtils.isNetworkConnected(getContext())) {
                    submitFeedback();
                } else {
                    showToast(getString(R.string.no_internet_connection));
                }

                break;

            // ---------- click of check boxes  ------------

            case R.id.layoutSecondOption1:
                // Each option click reveals the matching text field, clears the option error when
                // the box is now checked and copies the checkbox state into the selected course's
                // flag.
                showMostLikedField();
                if (feedbackViews.secondOption1.isChecked()) feedbackViews.layoutSecondOptionError.setVisibility(View.GONE);
                courses.get(selectedCourseIndex).setQueOpt1a(feedbackViews.secondOption1.isChecked());
                break;
            case R.id.layoutSecondOption2:
                showMostLikedField();
                if (feedbackViews.secondOption2.isChecked()) feedbackViews.layoutSecondOptionError.setVisibility(View.GONE);
                courses.get(selectedCourseIndex).setQueOpt1b(feedbackViews.secondOption2.isChecked());
                break;
            case R.id.layoutSecondOption3:
                showMostLikedField();
                if (feedbackViews.secondOption3.isChecked()) feedbackViews.layoutSecondOptionError.setVisibility(View.GONE);
                courses.get(selectedCourseIndex).setQueOpt1c(feedbackViews.secondOption3.isChecked());
                break;
            case R.id.layoutSecondOption4:
                showMostLikedField();
                if (feedbackViews.secondOption4.isChecked()) feedbackViews.layoutSecondOptionError.setVisibility(View.GONE);
                courses.get(selectedCourseIndex).setQueOpt1d(feedbackViews.secondOption4.isChecked());
                break;
            case R.id.layoutThirdOption1:
                showLeastLikedField();
                if (feedbackViews.thirdOption1.isChecked()) feedbackViews.layoutThirdOptionError.setVisibility(View.GONE);
                courses.get(selectedCourseIndex).setQueOpt2a(feedbackViews.thirdOption1.isChecked());
                break;
            case R.id.layoutThirdOption2:
                showLeastLikedField();
                if (feedbackViews.thirdOption2.isChecked()) feedbackViews.layoutThirdOptionError.setVisibility(View.GONE);
                courses.get(selectedCourseIndex).setQueOpt2b(feedbackViews.thirdOption2.isChecked());
                break;
            case R.id.layoutThirdOption3:
                showLeastLikedField();
                if (feedbackViews.thirdOption3.isChecked()) feedbackViews.layoutThirdOptionError.setVisibility(View.GONE);
                courses.get(selectedCourseIndex).setQueOpt2c(feedbackViews.thirdOption3.isChecked());
                break;
            case R.id.layoutThirdOption4:
                showLeastLikedField();
                if (feedbackViews.thirdOption4.isChecked()) feedbackViews.layoutThirdOptionError.setVisibility(View.GONE);
                courses.get(selectedCourseIndex).setQueOpt2d(feedbackViews.thirdOption4.isChecked());
                break;

            // ------------- toggle the course filter tabs  -------------
            case R.id.tvCourseFilter:
                // Toggles the tab dropdown and swaps the arrow to match, keeping the current tab
                // icon on the left.
                if (filterRecycler.getVisibility() == View.VISIBLE) {
                    courseFilterText.setCompoundDrawablesWithIntrinsicBounds(filterIconRes, 0, R.drawable.ic_drop_down, 0);
                    filterRecycler.setVisibility(View.GONE);
                } else {
                    courseFilterText.setCompoundDrawablesWithIntrinsicBounds(filterIconRes, 0, R.drawable.ic_up, 0);
                    filterRecycler.setVisibility(View.VISIBLE);
                }
                break;

            // ---------- navigate to OFFLINE CONTENT SCREEN  ----------
            case R.id.tvOfflineContent:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The fragment shown in the container decides what happens below.
                Fragment myFragment = fragmentManager.findFragmentById(R.id.frame_container);
                // Nothing opens while a ReferralFragment occupies the container. Any other
                // fragment except OfflineContentFragment goes through fragmentManager.popBackStack() first.
                if (!(myFragment instanceof ReferralFragment)) {
                    if (myFragment != null && !(myFragment instanceof OfflineContentFragment)) {
                        // popBackStack is queued, not run at once, so the pop happens
                        // asynchronously rather than before this transaction is built.
                        fragmentManager.popBackStack();
                    }
                    OfflineContentFragment offlineContentFragment = new OfflineContentFragment();

                    // The new fragment is added, not replaced, and the transaction goes on the
                    // back stack under the name base, so back returns to the fragment below it.
                    fragmentTransaction.addToBackStack("base");
                    fragmentTransaction.add(R.id.frame_container, offlineContentFragment);
                    fragmentTransaction.commit();
                }
                break;

            // ---------- navigate to HOMEPAGE like a back press  ----------
            case R.id.tvHome:
                // Home is reached by the same back press used elsewhere on this screen.
                getActivity().onBackPressed();
                break;

            // ---------- navigate to SUPPORT SCREEN  ----------
            case R.id.tvSupport:
                ((HomeActivity) getActivity()).routeToScreen(8);
                // The cast needs a HomeActivity host and throws ClassCastException under any other
                // activity.
                break;
        }

    }
}
