/*
 * Shows a paged list of forum posts for a course, with an all-discussions tab and a batch-only
 * tab, loaded from a remote API. onCreateView builds the list with a header holding the tabs and
 * forum title and a footer spinner, then requests page 1. Scrolling to the end, tab clicks,
 * picking a forum in the picker dialog and results from other screens all route through
 * fetchPosts. fetchPosts builds its request from shared flags (reloadPending, batchTabPending,
 * isLoadingMore, postCreated) that callers set just before calling it. Its callback merges posts,
 * updates tab state from page-1 data and resets most of those flags.
 */
package com.sellerel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.prefs.EncryptedPrefs;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.adapters.PostAdapter;
import com.sellerel.model.Response;
import com.sellerel.model.forum.Forum;
import com.sellerel.model.forum.ForumDataResponse;
import com.sellerel.model.forum.Post;
import com.sellerel.ui.activities.CreateForumPostActivity;
import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.ui.activities.ForumDetailActivity;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.fragments.postBuyFragment.ForumListFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the forum picker's listener so the dialog opened from the header title can hand back
 * the chosen forum through onForumSelected.
 */
public class CommunityFragment extends BaseFragment implements ForumListFragment.ForumSelectionListener {

    // Views
    private ViewPager viewPager;
    /**
     * Carries a header view at adapter position 0 and a footer spinner after the posts, so click
     * positions are offset by one.
     */
    private ListView postsList;
    /**
     * Created only when a page-1 response reports more than zero posts, so it is null until such a
     * response has arrived.
     */
    private PostAdapter postAdapter;
    private TextView emptyText;
    private TextView nothingText;
    private TextView headerLabel;
    private TextView allDiscussionsTab;
    private TextView batchOnlyTab;
    private View forumsDivider;
    private TextView forumTitleView;
    private ProgressBar footerProgress;
    private ProgressDialog progressDialog;
    private View errorView;
    private RelativeLayout forumListingLayout;
    private ProgressBar progressBar;
    private FloatingActionButton createPostFab;

    private ForumListFragment forumTitleFragment;

    // Data
    private ArrayList<Post> posts;
    /**
     * Post count from the last page-1 response; the scroll listener stops requesting pages once
     * posts.size() reaches it.
     */
    private int totalPosts;
    /**
     * Forum category sent with requests; replaced by the response's forumId on page 1 and by
     * onForumSelected.
     */
    private String categoryId;
    private ForumDataResponse forumResponse;
    private String courseName;
    /**
     * Taken from page-1 responses when the batch forum is shown, and sent with the batch-only
     * filter.
     */
    private String batchId;
    private String forumLabel;
    /**
     * Holds the batch start date from the response.
     */
    private String batchTitle;
    private String userId;
    private Activity activity;

    // Flags
    private boolean isLoading = false;
    /**
     * isBatchOnlyForum stays null until a page-1 response sets it; isBatchCommunity is false until
     * a page-1 response carries showBatchForum.
     */
    private Boolean isAllDiscussions = true;
    /**
     * Decides the starting tab when the batch forum is shown: true selects the batch-only tab.
     */
    private Boolean isBatchOnlyForum;
    /**
     * Set by onForumSelected so the next response re-reads the forum title and batch settings;
     * cleared after every response.
     */
    private Boolean reloadPending = false;
    /**
     * Set on a tab switch in a batch community so buildPostsParams adds the batch filter and the
     * response leaves the chosen tab alone.
     */
    private Boolean batchTabPending = false;
    /**
     * Set by the scroll listener for next-page requests; cleared after every response.
     */
    private Boolean isLoadingMore = false;
    /**
     * Set after a post is created so the reload carries the batch filter; only onForumSelected
     * resets it.
     */
    private Boolean postCreated = false;
    private Boolean isBatchCommunity = false;

    /**
     * Position of the tapped post in the adapter, kept with selectedPostId so the detail screen's
     * result updates that row.
     */
    private int clickedIndex;
    private String selectedPostId;

    /**
     * Filled from the first page-1 response that carries forums and then kept, so switching forums
     * does not replace the picker's list.
     */
    private List<Forum> forums;

    public CommunityFragment() {
    }

    /**
     * Wires the two header tabs; each click does nothing if its tab is already active.
     */
    private void setTabClickListeners() {

        allDiscussionsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAllDiscussions) {
                    isAllDiscussions = true;
                    if (isBatchCommunity) {
                        // Marks the request as a tab switch only when batch forums exist, so the
                        // filter is added and the tab state is not overwritten by the response.
                        batchTabPending = true;
                    }

                    highlightTab(allDiscussionsTab, batchOnlyTab);
                    headerLabel.setText(getResources().getString(R.string.discussion_label_all_discussions));
                    // Reloads from page 1 with the current category, which clears the list first.
                    fetchPosts(1, 10, categoryId);
                }
            }
        });

        batchOnlyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllDiscussions) {
                    isAllDiscussions = false;
                    if (isBatchCommunity) {
                        batchTabPending = true;
                    }

                    highlightTab(batchOnlyTab, allDiscussionsTab);
                    headerLabel.setText(getResources().getString(R.string.discussion_label_batch_disucssion));
                    // Without a batch community there is nothing to fetch, so the list is emptied
                    // locally and the forum-not-available message is shown.
                    if (isBatchCommunity) {
                        fetchPosts(1, 10, categoryId);
                    } else {
                        showForumNotAvailable();
                        if (postAdapter != null) {
                            postAdapter.setPosts(new ArrayList<Post>());
                        }
                        posts.clear();
                    }
                }
            }
        });
    }

    /**
     * Pushes the course name, a community label and the current posts into the adapter, or
     * detaches the adapter when no posts are held. The non-empty branch relies on postAdapter
     * having been created by a page-1 response.
     */
    private void refreshPostList() {
        if (posts.size() > 0) {
            postAdapter.setCourseName(courseName);
            // The label is "Batch Community" only when batch forums exist and the batch-only tab
            // is active.
            String code = (isBatchCommunity && !isAllDiscussions) ? "Batch Community" : "Course Community";
            postAdapter.setCourseCode(code);
            postAdapter.setPosts(posts);
        } else {
            postsList.setAdapter(null);
        }

        if (!isAllDiscussions) {

        }
    }

    /**
     * Builds the request body: page, limit, categoryId when known, and the batch filter when the
     * flags call for it.
     */
    private JSONObject buildPostsParams(int page, int limit, String categoryId) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("limit", limit);
            if (categoryId != null) {
                params.put("categoryId", categoryId);
            }

            // The batch filter is only sent after a tab switch, a newly created post, or when
            // loading more on the batch tab
            if ((reloadPending || isLoadingMore || batchTabPending) && (batchTabPending || postCreated || (isLoadingMore && !isAllDiscussions))) {
                if (isAllDiscussions) {
                    params.put("isBatchForum", true);
                } else {
                    params.put("isBatchForum", false);
                    params.put("batchId", batchId);
                }
            }
        } catch (JSONException e) {
            // A JSON error is only logged; the parameters put so far are still returned.
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Marks the active tab bold in the dark community colour and returns the other tab to black.
     */
    private void highlightTab(TextView toHighlight, TextView toUndo) {
        toHighlight.setTextColor(getResources().getColor(R.color.dark_text_community));
        toHighlight.setTypeface(toHighlight.getTypeface(), Typeface.BOLD);
        toUndo.setTextColor(getResources().getColor(R.color.black));
        // The two-argument setTypeface can add style bits but not remove them, so a NORMAL
        // typeface is created to drop the bold.
        toUndo.setTypeface(Typeface.create(toUndo.getTypeface(), Typeface.NORMAL));
    }

    /**
     * Packs the notification type and its data into the fragment's argument bundle.
     */
    public static CommunityFragment newInstance(int apnsType, String data) {
        CommunityFragment fragmentFirst = new CommunityFragment();
        Bundle args = new Bundle();
        args.putInt("apnsType", apnsType);
        args.putString("data", data);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    private void showNoPosts() {
        nothingText.setText(getResources().getString(R.string.no_posts));
        nothingText.setVisibility(View.VISIBLE);
        createPostFab.show();
    }

    /**
     * Unlike showNoPosts this hides the create button, so no post can be started for a forum that
     * is not available.
     */
    private void showForumNotAvailable() {
        nothingText.setText(getString(R.string.forum_not_available));
        nothingText.setVisibility(View.VISIBLE);
        createPostFab.hide();
    }

    /**
     * Order matters here: posts and every view that fetchPosts or its callback touches must exist
     * before the page-1 request is started at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i("Community reached","Community reached1");

        View view = inflater.inflate(R.layout.fragment_forum, container, false);

        // On Lollipop and later, draws the status bar in the primary dark colour instead of
        // translucent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("Community reached","Community reached1");
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.primary_dark));
        }

        forumListingLayout = (RelativeLayout) view
                .findViewById(R.id.layout_forumListing);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        posts = new ArrayList<Post>();

        progressBar.setVisibility(View.GONE);

        // Reads the user id from encrypted preferences, empty if absent; it is passed to each
        // PostAdapter.
        userId = EncryptedPrefs.getString(getActivity(), "edureka", "userId", "");

        Log.i("Community reached", String.valueOf(userId));

        postsList = (ListView)view.findViewById(R.id.listPosts);

        // Header

        View header = getActivity().getLayoutInflater().inflate(R.layout.header_posts, null);
        headerLabel = (TextView) header.findViewById(R.id.discussion_forum_header_label);
        allDiscussionsTab = (TextView) header.findViewById(R.id.all_discussions);
        batchOnlyTab = (TextView) header.findViewById(R.id.my_batch_only);
        forumsDivider = (View) header.findViewById(R.id.forums_divider);
        forumTitleView = (TextView) header.findViewById(R.id.discussion_topic_title);
        // Opens the forum picker dialog with the forums from the first response and the current
        // title; any dialog with the same tag is removed first.
        forumTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("CLICK", "clicked on forumtitle view");
                androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();

                forumTitleFragment = ForumListFragment.newInstance();
                // The target fragment lets the picker call back into onForumSelected.
                forumTitleFragment.setTargetFragment(CommunityFragment.this, (int)Math.round(Math.random()));

                forumTitleFragment.setForums(forums);
                forumTitleFragment.setTitle(courseName);

                Fragment prev = getParentFragmentManager().findFragmentByTag("FORUM_TITLE_FRAGMENT");
                androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                if (prev != null) {
                    ft.remove(prev);
                    ft.commit();
                    ft = fragmentManager.beginTransaction();
                }

                ft.commit();
                ft.addToBackStack(null);

                forumTitleFragment.show(fragmentManager, "FORUM_TITLE_FRAGMENT");

            }
        });
        // The header is added before any adapter is set, which older ListView versions require.
        postsList.addHeaderView(header);

        createPostFab = (FloatingActionButton) view.findViewById(R.id.fab);
        // Opens post creation with request code 2, passing the category, course name, whether
        // batch forums exist and which tab it came from.
        createPostFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CreateForumPostActivity.class);
                intent.putExtra("cat_id", categoryId);
                intent.putExtra("course_name", courseName);
                if (isBatchCommunity) {
                    intent.putExtra("show-course-batch", true);
                }
                if (isAllDiscussions) {
                    intent.putExtra("from", "All Discussions");
                } else {
                    intent.putExtra("from", "My Batch Only");
                }
                startActivityForResult(intent, 2);
            }
        });


        // Footer

        View footer = getActivity().getLayoutInflater().inflate(R.layout.footer_progress, null);
        footerProgress = (ProgressBar) footer.findViewById(R.id.pbFooterLoading);
        postsList.addFooterView(footer);

        emptyText = (TextView)view.findViewById(R.id.txtEmpty);
        nothingText = (TextView)view.findViewById(R.id.txtNothing);
        errorView = view.findViewById(R.id.layout_error);

        // Opens the detail screen for the tapped post with request code 1 and remembers the post
        // for the returned result.
        postsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The list header takes position 0
                    int position = i - 1;
                    // Taps on the header or footer give positions outside the adapter, and the
                    // resulting exception is caught and only logged.
                    Post post = (Post) postAdapter.getItem(position);
                    String id = post.getQaPost().getPostid();
                    selectedPostId = id;
                    AppUtils.trackEvent(getActivity(), "Forum Details Screen", courseName, "VIEW");
                    Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("name", courseName);

                    String contentType = ((isBatchCommunity && !isAllDiscussions) ? "Batch Community" : "Course Community");
                    intent.putExtra("contentType", contentType);

                    clickedIndex = position;
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Log.d("EXCEPTION", "Weird click");
                }
            }
        });

        postsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last item, the footer, is visible; totalItemCount counts the
                // header and footer, so it is non-zero once the list is attached.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // isLoading stops repeated scroll events from sending the same page again
                    // before a response arrives.
                    if (!isLoading) {
                        if (posts != null && posts.size() < totalPosts) {
                            isLoading = true;
                            isLoadingMore = true;
                            AppUtils.trackEvent(getActivity(), "Community Screen", "Load More Forum Posts", "Course : " + courseName);
                            // The next page assumes 10 posts per page, matching the limit: with 20
                            // posts loaded it requests page 3.
                            fetchPosts((posts.size() / 10) + 1, 10, categoryId);
                        }
                    }
                }
            }
        });


        fetchPosts(1, 10, null);
        setTabClickListeners();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();

        if (forumResponse != null) {
            if (isAllDiscussions) {
            } else {
            }
        }
    }

    /**
     * Page 1 empties the list before the request so the response replaces it; later pages only
     * show the footer spinner and append.
     */
    protected void fetchPosts(final int page, int limit, String categoryId) {
        // if page == 1 clear the array to do the refresh
        if (page == 1) {
            posts.clear();
            nothingText.setVisibility(View.GONE);
        } else {
            showFooterProgress();
        }


        // The parameters are built now, so the flags are read as they stand at call time, not when
        // the response arrives.
        ApiRequestHelper.sendRequest(getActivity(), "https://www.learning-portal.example/api/1.0/fetchForumPosts", buildPostsParams(page, limit, categoryId), ForumDataResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                progressBar.setVisibility(View.GONE);
                postsList.setVisibility(View.VISIBLE);
                dismissProgressDialog();
                hideFooterProgress();

                // Stores the latest response and clears isLoading so scrolling can request again.
                forumResponse = (ForumDataResponse) response;

                isLoading = false;

                if (forumResponse != null) {
                    if (forumResponse.getData() != null && forumResponse.getData().getStatus() == 200) {
                        if (posts != null && page != 1) {
                            // Later pages only append; the count, adapter and tab state keep their
                            // page-1 values.
                            posts.addAll(forumResponse.getData().getPosts());
                        } else { // Its either page 1 or null posts

                            if (forumResponse.getData().getForumId() != null) {
                                // Adopting the server's forum id means later pages, tab switches
                                // and new posts use the forum actually returned.
                                CommunityFragment.this.categoryId = forumResponse.getData().getForumId();
                            }

                            if (forums == null) {
                                forums = forumResponse.getData().getForums();
                            }

                            if (forumResponse.getData().getPostsCount() != null) {
                                totalPosts = forumResponse.getData().getPostsCount();
                                if (totalPosts > 0) {
                                    // A fresh adapter gets the response's posts and the posts list
                                    // gets the same items; refreshPostList then hands the adapter
                                    // that list.
                                    postAdapter = new PostAdapter(activity, forumResponse.getData().getPosts(), userId, CommunityFragment.this.categoryId);
                                    postsList.setAdapter(postAdapter);
                                    posts.addAll(forumResponse.getData().getPosts());
                                } else {
                                    posts.clear();
                                    // A zero count shows the empty text while the create button
                                    // stays as it was; a missing count goes to showNoPosts
                                    // instead.
                                    nothingText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                posts.clear();
                                showNoPosts();
                            }

                            // Title and batch settings are re-read on the first load, after
                            // picking a forum, or after a post was created on any non-tab,
                            // non-load-more request. A tab switch skips this so the tab the user
                            // chose stays selected.
                            if (reloadPending || (!batchTabPending && !isLoadingMore )) {
                                if (forumResponse.getData().getForumTitle() != null) {
                                    courseName = forumResponse.getData().getForumTitle();
                                    forumTitleView.setText(courseName);
                                }

                                if (forumResponse.getData().getShowBatchForum() != null) {
                                    isBatchCommunity = forumResponse.getData().getShowBatchForum();

                                    if (isBatchCommunity) {
                                        // In a batch community the batch id and start date are
                                        // kept for filtering and display.
                                        batchId = forumResponse.getData().getBatchId();
                                        batchTitle = forumResponse.getData().getBatchStartDate();

                                        if (forumResponse.getData().getIsBatchForum() != null) {
                                            isBatchOnlyForum = forumResponse.getData().getIsBatchForum();
                                            // The server's isBatchForum picks the starting tab; if
                                            // it is absent only the all tab is highlighted and
                                            // isAllDiscussions keeps its value.
                                            if (isBatchOnlyForum) {
                                                isAllDiscussions = false;
                                                highlightTab(batchOnlyTab, allDiscussionsTab);
                                                headerLabel.setText(getResources().getString(R.string.discussion_label_batch_disucssion));
                                            } else {
                                                headerLabel.setText(getResources().getString(R.string.discussion_label_all_discussions));
                                                isAllDiscussions = true;
                                                highlightTab(allDiscussionsTab, batchOnlyTab);
                                            }

                                        } else {
                                            highlightTab(allDiscussionsTab, batchOnlyTab);
                                            forumLabel = "Course Forum";
                                        }
                                    } else {
                                        // Without batch forums the fragment is forced back to the
                                        // all-discussions tab.
                                        highlightTab(allDiscussionsTab, batchOnlyTab);
                                        isBatchOnlyForum = false;
                                        isAllDiscussions = true;
                                    }
                                }
                            }
                        }

                        // Runs only for status 200, after both the append and the page-1 paths.
                        refreshPostList();
                        // show fab when posts list is populated
                        createPostFab.show();
                    } else if (forumResponse.getData() != null && forumResponse.getData().getStatus() == 403) {
                        // A 403 or 400 replaces the list with the error layout; on page 1 it also
                        // hides the create button and asks the host, which must be HomeActivity,
                        // to refresh its menu.
                        emptyText.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                        postsList.setVisibility(View.GONE);
                        if (page == 1) {
                            createPostFab.hide();
                            ((HomeActivity)activity).refreshOptionsMenu(false);
                        }
                    } else if (forumResponse.getData() != null && forumResponse.getData().getStatus() == 400) {
                        emptyText.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                        postsList.setVisibility(View.GONE);
                        if (page == 1) {
                            createPostFab.hide();
                            ((HomeActivity)activity).refreshOptionsMenu(false);
                        }
                    }
                }


                ((EdurekaBaseActivity) activity).hideProgress();

                // Clearing these after every response makes each filter trigger apply to one
                // request only.
                reloadPending = false;
                batchTabPending = false;
                isLoadingMore = false;
            }
        });
    }

    /**
     * Switches to the picked forum and reloads page 1 from it.
     */
    @Override
    public void onForumSelected(Forum forum) {
        forumTitleView.setText(forum.getUserForums().getTitle());

        if (forumTitleFragment != null) {
            forumTitleFragment.dismiss();
        }

        categoryId = forum.getUserForums().getCategoryid();
        courseName = forum.getUserForums().getTitle();

        // Blocks scroll-triggered loads until this reload's response arrives.
        isLoading = true;

        reloadPending = true;
        // With reloadPending true but the other triggers false, buildPostsParams sends no batch
        // filter, and the response re-reads the forum title and batch state.
        batchTabPending = postCreated = false;

        fetchPosts(1, 10, forum.getUserForums().getCategoryid());
    }

    public void hideFooterProgress() {
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * Does nothing while no progress dialog has been assigned.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void startPostponedEnterTransition() {

    }

    public void showFooterProgress() {
        footerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        if (i == 0) {
            getActivity();
            if (j == -1) {
                viewPager.setCurrentItem(0);
                return;
            }
        }

        if (i == 1) {
            getActivity();
            if (i == -1) {
                viewPager.setCurrentItem(1);
                return;
            }
        }

        // Result of the detail screen when it returns RESULT_OK: like and follow changes are
        // turned into 1 or 0 and applied to the remembered post and row.
        if (i == 1) {
            getActivity();
            if (j == -1) {
                Boolean liked = intent.getBooleanExtra("liked", false);
                if (liked) {
                    Boolean likeValue = intent.getBooleanExtra("like-value", false);
                    postAdapter.updateVotes(selectedPostId, clickedIndex, likeValue ? 1 : 0);
                }

                Boolean followed = intent.getBooleanExtra("follow", false);
                if (followed) {
                    Boolean followedValue = intent.getBooleanExtra("follow-value", false);
                    postAdapter.updateFavorites(selectedPostId, clickedIndex, followedValue ? 1 : 0);
                }
            }

        } else if (i == 2) {
            getActivity();
            // After a post is created, shows the returned message and reloads page 1; postCreated
            // is set first so the reload carries the batch filter.
            if (j == -1) {
                AppUtils.showSnackbar(activity, forumListingLayout, intent.getStringExtra("message"),
                        R.color.community_success, -1, R.drawable.checked_tick);

                postCreated = true;
                fetchPosts(1, 10, categoryId);
            }
        }
    }

    /**
     * Keeps the host activity for the callbacks and intents, enables the options menu, tracks the
     * screen and flattens the action bar.
     */
    @Override
    public void onCreate(Bundle bundle) {
        Log.i("Inside Forum","Inside Forum");
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getInt("apnsType");
            getArguments().getString("data");
        }

        setHasOptionsMenu(true);
        AppUtils.trackScreen(getActivity(), "Community Screen");


        setHasOptionsMenu(true);
        // Assigned here, before onCreateView, since the adapter, intents and callbacks use it.
        activity = getActivity();

        androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }

    }

}
