/*
 * Shows one forum answer (author, date, HTML description, avatar and vote counts) in a header
 * above a paged list of its comments, and lets the user vote the answer up or down. onCreate reads
 * the user id and intent extras, initViews builds the header, scroll listener and adapter, and
 * loadComments then fetches the first page. Scrolling to the end fetches further pages until the
 * cumulative list reaches the expected total, with isLoading stopping overlapping requests. Votes
 * go through sendVote, which adjusts the local counts and voteType after a status 200 reply and
 * redraws through updateVoteUi. votesChanged is turned into RESULT_OK when the user leaves by back
 * or up.
 */
package com.sellerel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.adapters.CommentAdapter;
import com.sellerel.model.Response;
import com.sellerel.model.forum.Comment;
import com.sellerel.model.forum.CommentDataResponse;
import com.sellerel.model.forum.VoteDataResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.prefs.EncryptedPrefs;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the comment list, the paging guard and the local vote state as fields, because both
 * network callbacks and the scroll listener update them.
 */
public class ForumAnsComments extends EdurekaBaseActivity implements View.OnClickListener {

    private ListView commentsListView;
    private ArrayList<Comment> comments;
    private ImageView forumImage;
    private TextView forumNameView, upVotesView, downVotesView,upVotesMsgView,downVotesMsgView, forumDescView;
    private LinearLayout upVoteLayout,downVoteLayout;
    private MenuItem refreshMenuItem;
    /**
     * The user's current vote on the answer; sendVote only sets it to "", "up" or "down", and a
     * null intent value is replaced by "".
     */
    private String answerId, voteType="";
    private String currentUserId;
    private boolean isLoading = false;
    /**
     * Expected number of comments, from the "total_count" extra with a default of 0; with 0 no
     * page after the first is ever requested.
     */
    private int totalCount;
    private int upVoteCount,downVoteCount;
    private RelativeLayout countLayout;
    /**
     * Set by a successful vote or by a RESULT_OK from a child screen, then reported to the caller
     * on exit.
     */
    private boolean votesChanged;

    private CommentAdapter commentAdapter;
    /**
     * Post ids of every comment received so far, sent as "loadComment" with each request; being a
     * set, a repeated id is stored once.
     */
    private HashSet<String> loadedCommentIds = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ans_comment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        currentUserId = EncryptedPrefs.getString(this, "edureka", "userId", "");
        String id = this.getIntent().getStringExtra("id");
        answerId = this.getIntent().getStringExtra("answerId");
        // initViews must run before loadComments, because the response callback uses
        // commentAdapter, which initViews creates.
        initViews();
        loadComments(true);
        setToolbarTitle(getString(R.string.comments));
        AppUtils.trackScreen(this, "Forum Answer Screen");
    }

    /**
     * Passing true shows the refresh menu item if one exists, otherwise a progress dialog; scroll
     * paging passes false and shows neither.
     */
    private void loadComments(boolean showMenuProgress) {
        if (showMenuProgress) {
            if (refreshMenuItem != null) {
                refreshMenuItem.setVisible(true);
            } else
                showProgress(getString(R.string.please_wait));
        }
        ApiRequestHelper.sendRequest(this, "https://www.courses.example/api/1.0/getComment", buildCommentsParams(), CommentDataResponse.class,new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // Runs whatever the outcome, so isLoading is always cleared and the scroll
                // listener can try the next page even after a failed request.
                ForumAnsComments.this.findViewById(R.id.progressBar).setVisibility(View.GONE);
                isLoading = false;
                CommentDataResponse commentDataResponse = (CommentDataResponse) response;
                if (commentDataResponse.getData() != null && commentDataResponse.getData().getStatus() == 200 && commentDataResponse.getData().getComment() != null) {
                    // The first successful reply adopts the returned list, and later replies are
                    // appended, so the adapter always gets the cumulative list; a reload from
                    // onActivityResult also appends.
                    if (comments == null)
                        comments = commentDataResponse.getData().getComment();
                    else
                        comments.addAll(commentDataResponse.getData().getComment());

                    commentAdapter.setComments(comments);

                    for (Comment comment : commentDataResponse.getData().getComment()) {
                        // Only comments that passed the status check are recorded, so a failed
                        // page is not counted as loaded.
                        loadedCommentIds.add(comment.getQaAnswer().getPostid());
                    }
                }
                if (refreshMenuItem != null) {
                    refreshMenuItem.setVisible(false);
                }
            }
        });
    }

    private JSONObject buildCommentsParams() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("answerId", answerId);
            // Page size of 8 comments per request.
            obj.put("limit", 8);
            obj.put("loadComment", new JSONArray(loadedCommentIds));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private JSONObject buildVoteParams(String id,String flag,boolean userInput) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("flag", flag);
            // Sent as the string "true" or "false"; onClick passes true when the tapped vote
            // matches the one the user already holds.
            obj.put("userinput", userInput+"");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private void initViews() {
        commentsListView = (ListView) findViewById(R.id.listForumDetails);
        // The header is inflated without a parent and added before setAdapter below, which older
        // ListView versions require, so it scrolls with the comments.
        View header = getLayoutInflater().inflate(R.layout.header_ans_comment, null);
        commentsListView.addHeaderView(header);
        forumImage = (ImageView) header.findViewById(R.id.imgForum);
        forumNameView = (TextView) header.findViewById(R.id.txtForumName);
        upVotesView = (TextView) header.findViewById(R.id.txtUpVotes);
        downVotesView = (TextView) header.findViewById(R.id.txtDownVotes);
        upVotesMsgView = (TextView) header.findViewById(R.id.txtUpVotesMsg);
        downVotesMsgView = (TextView) header.findViewById(R.id.txtDownVotesMsg);
        forumDescView = (TextView) header.findViewById(R.id.txtForumDesc);
        upVoteLayout = (LinearLayout) header.findViewById(R.id.lay_upvote);
        downVoteLayout = (LinearLayout) header.findViewById(R.id.lay_downvote);
        countLayout = (RelativeLayout) header.findViewById(R.id.lay_count);

        upVoteLayout.setOnClickListener(this);
        downVoteLayout.setOnClickListener(this);


        totalCount = getIntent().getIntExtra("total_count", 0);

        // Builds "<author> answered on <date>" with the author and date in dark grey and the
        // connecting words in light grey.
        Spannable textsNode = new SpannableString(getIntent().getStringExtra("postby"));
        textsNode.setSpan(new ForegroundColorSpan(0xff333333), 0, textsNode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forumNameView.setText(textsNode);
        Spannable sb = new SpannableString(" answered on ");
        sb.setSpan(new ForegroundColorSpan(0xff999999), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // set color
        forumNameView.append(sb);
        Spannable pan = new SpannableString(AppUtils.formatIsoDate(getIntent().getStringExtra("time")));
        pan.setSpan(new ForegroundColorSpan(0xff333333), 0, pan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // set color
        forumNameView.append(pan);
        forumDescView.setText(Html.fromHtml(getIntent().getStringExtra("desc")));
        // The avatar is cropped to a circle by CircleTransform, with the placeholder used both
        // while loading and on error.
        RequestCreator img = Picasso.with(this).load(getIntent().getStringExtra("pic"));
        img.transform(new com.sellerel.utils.CircleTransform());
        // placeholder and error drawable
        img.placeholder(R.drawable.ic_avatar_placeholder);
        img.error(getResources().getDrawable(R.drawable.ic_avatar_placeholder));
        img.into(forumImage);

        // Counts arrive as strings; Integer.parseInt throws NumberFormatException if either extra
        // is missing or not numeric.
        upVoteCount = Integer.parseInt(getIntent().getStringExtra("voteupcount"));
        downVoteCount = Integer.parseInt(getIntent().getStringExtra("votedowncount"));
        voteType = getIntent().getStringExtra("votetype");
        if(voteType == null){
            voteType = "";
        }
        // When the "postId" extra equals the current user id, the vote row is hidden and
        // updateVoteUi is not called here.
        if(getIntent().getStringExtra("postId").equals(currentUserId)){
            countLayout.setVisibility(View.GONE);
        }else{
            countLayout.setVisibility(View.VISIBLE);
            updateVoteUi();
        }
        commentsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible, and the header counts as an item. For
                // example, a header plus 8 comments gives 9 items, and with firstVisibleItem 3 and
                // 6 visible, 3 + 6 = 9 requests more if 8 is below totalCount.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (!isLoading) {
                        // comments stays null until the first reply, so no page is requested
                        // before the first one arrives.
                        if (comments != null && comments.size() < totalCount) {
                            isLoading = true;
                            loadComments(false);
                        }
                    }
                }
            }
        });

        commentAdapter = new CommentAdapter(this);
        commentsListView.setAdapter(commentAdapter);
    }

    private void sendVote(String id,final String flag, boolean userInput)
    {
        showProgress(getString(R.string.please_wait));

        AppUtils.trackEvent(this, "Forum Details Screen", getIntent().getStringExtra("comunity"), "LIKE");

        ApiRequestHelper.sendRequest(this, "https://www.courses.example/api/1.0/vote", buildVoteParams(id, flag, userInput), VoteDataResponse.class,new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                final VoteDataResponse response1 = (VoteDataResponse) response;
                if (response1 != null) {

                    if (response1.getData() != null && response1.getData().getStatus() == 200) {
                        votesChanged = true;
                        // Tapping the vote already held clears it, and switching sides moves one
                        // count across. For example, from "down" with up 3 and down 5, tapping up
                        // gives up 4, down 4 and voteType "up"; tapping up again gives up 3 and
                        // voteType "". Decrements stop at 0.
                        if(flag.equals("up")) {
                            if(voteType.equals("up")){
                                voteType = "";
                                if(upVoteCount > 0)
                                upVoteCount --;
                            }else{
                                if(voteType.equals("down") ){
                                    if(downVoteCount > 0)
                                    downVoteCount --;
                                }
                                voteType = "up";
                                upVoteCount ++;
                            }
                        }
                        if(flag.equals("down")) {
                            if(voteType.equals("down")){
                                voteType = "";
                                if(downVoteCount > 0)
                                downVoteCount --;
                            }else{
                                if(voteType.equals("up") ){
                                    if(upVoteCount > 0)
                                    upVoteCount --;
                                }
                                voteType = "down";
                                downVoteCount ++;
                            }
                        }
                    }
                    // Runs for any non-null reply, so a failed vote redraws the unchanged counts.
                    updateVoteUi();
                }
            }
        });
    }

    /**
     * Only RESULT_OK is ever set here; otherwise the activity keeps its default result.
     */
    private void setResultIfChanged() {
        if (votesChanged)
            setResult(RESULT_OK);
    }

    private void updateVoteUi() {

        // The leading space separates each number from the icon drawn to its left.
        upVotesView.setText(" " + upVoteCount);
        downVotesView.setText(" " + downVoteCount);
        // like / dislike icons, active or inactive depending on the current vote
        if (voteType != null && voteType.equals("up")) {
            upVotesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_active, 0, 0, 0);
            downVotesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_downvote, 0, 0, 0);
        } else if (voteType != null && voteType.equals("down")) {
            upVotesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote, 0, 0, 0);
            downVotesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_downvote_active, 0, 0, 0);
        } else {
            upVotesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote, 0, 0, 0);
            downVotesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_downvote, 0, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from request code 1 marks the screen as changed and fetches comments again
        // with progress shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            votesChanged = true;
            loadComments(true);
        }
    }

    @Override
    public void onBackPressed() {
        setResultIfChanged();
        finish();
    }

    @Override
    public void onClick(View view) {
        // The third argument tells the server whether this tap repeats the vote the user already
        // holds.
        if (view.getId() == this.upVoteLayout.getId())
            sendVote(answerId,"up",voteType.equals("up"));
        else if (view.getId() == this.downVoteLayout.getId())
            sendVote(answerId,"down",voteType.equals("down"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tickets_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation behaves like back, so the vote result reaches the caller either way.
        if (id == android.R.id.home) {
            setResultIfChanged();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
