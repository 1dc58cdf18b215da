/*
 * Shows one forum post with its author, attachments, like and follow controls and comments, and
 * lets the user add a comment. onCreate reads the post id from the launching intent or its URI,
 * builds the list header, then loadPostDetail fetches the post; on success bindPostDetails fills
 * the header and wires its click handlers, and showComments fills the list below it. Like and
 * follow change the view first and then send the request, toggling back when the server does not
 * answer with status 200. The liked and followed flags are compared with their loaded values so
 * that onBackPressed returns only what changed to the caller, and posting a comment re-fetches the
 * whole post to rebuild the comment list.
 */
package com.sellerel.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.edureka.app.R;

import com.sellerel.adapters.ForumCommentAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.forum.Attachment;
import com.sellerel.model.forum.Comment;
import com.sellerel.model.forum.FollowResponse;
import com.sellerel.model.forum.ForumDetailData;
import com.sellerel.model.forum.ForumDetailResponse;
import com.sellerel.model.forum.ForumLikeResponse;
import com.sellerel.model.forum.PostCommentResponse;
import com.sellerel.model.forum.QaPost;
import com.sellerel.model.forum.QaUserfavorite;
import com.sellerel.model.forum.User;
import com.sellerel.model.preferences.Country;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircleTransform;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private String postId;
    private ImageView attachment3Image;
    private RelativeLayout progressLayout;
    private TextView noCommentsText;
    private ImageView userImage;
    private TextView titleText;
    private TextView postedOnText;
    private EditText commentEdit;
    private Activity activity;
    private ForumCommentAdapter commentAdapter;
    private ListView commentsList;
    private TextView descriptionText;
    private ImageView attachment1Image;
    private ImageView attachment2Image;
    private TextView likeText;
    private TextView followText;
    /**
     * Read from the "is_exists" extra; when true, going back also starts HomeActivity before this
     * screen finishes.
     */
    private boolean isExists;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    private String currentUserId;
    private String countryPreference;
    private TextView attachment1Name;
    private TextView attachment2Name;
    private TextView attachment3Name;
    private String countryText;
    /**
     * Set to true only when the loaded post shows the current user's vote or favourite; otherwise
     * they stay null, and the toggle methods treat null as false through Boolean.TRUE.equals.
     */
    Boolean initialLiked;
    Boolean initialFollowed;
    /**
     * The state as currently shown; toggleLike and toggleFollow flip these before each request is
     * sent and flip them again if the request fails.
     */
    private Boolean liked = false;
    private Boolean followed = false;
    private Boolean descriptionExpanded = false;
    /**
     * Starts from the post's upvotes, moves by one in toggleLike, and is replaced by the server's
     * vote count after a successful like request.
     */
    private int likeCount;
    private TextView attachmentCountText;
    private TextView postCommentButton;
    /**
     * True only while the shown state differs from the loaded one; sendResult reads these to
     * decide which extras to return.
     */
    private boolean likeChanged;
    private boolean followChanged;
    private String courseName;
    private String contentType;
    /**
     * Null until the first successful detail response; commentParams and the comment-posting path
     * read it, and the comment button gets its listener only after it has been loaded.
     */
    private ForumDetailData forumDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(5);
        setContentView(R.layout.activity_post_detail);
        activity = this;
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "id" extra wins; the "forumId" query parameter of the intent's URI is used only when
        // that extra is absent, and if both are missing postId stays null.
        postId = getIntent().getStringExtra("id");
        if (postId == null) {
            Uri data = getIntent().getData();
            if (data != null) {
                postId = data.getQueryParameter("forumId");
            }
        }

        // The push-notification event is tracked only when the "is_push" extra is true.
        if (getIntent().getBooleanExtra("is_push", false))
            AppUtils.trackEvent(ForumDetailActivity.this, "Forum Details Screen",
                    "Forum Details",
                    "PUSH NOTIFICATION");

        isExists = getIntent().getBooleanExtra("is_exists", false);

        courseName = getIntent().getStringExtra("name");
        contentType = getIntent().getStringExtra("contentType");
        currentUserId = EncryptedPrefs.getString(ForumDetailActivity.this, "edureka", "userId", "");
        // countryPreference and countryText both hold the timezone of the stored country
        // preference; the header uses them to format and label the post date, and the comment
        // adapter receives both.
        countryPreference = new Country(EncryptedPrefs.getString(activity, "edureka", "country_preference", "")).getTimezone();
        countryText = new Country(EncryptedPrefs.getString(activity, "edureka", "country_preference", "")).getTimezone();
        // Must run before loadPostDetail, because the response handler binds into the header views
        // that setupHeaderView looks up.
        setupHeaderView();
        loadPostDetail();

        AppUtils.trackScreen(ForumDetailActivity.this, "Forum Details Screen");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key, so the result is set and
        // HomeActivity may be started.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, Object> props = new HashMap<>();
        props.put("Ticket ID", postId);
    }

    /**
     * Sends the comment, then on status 200 reloads the whole post so the list shows the new
     * comment as the server stores it. A non-200 or empty answer hides the header spinner and
     * shows an error, leaving the typed text in the field.
     */
    private void postComment(String comment) {
        ApiRequestHelper.sendRequest(this, "https://www.elearn.example/api/1.0/forumAddComment",
                commentParams(comment), PostCommentResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        // The Thread Activity event is pushed for every response, before the
                        // status is checked; forumDetail is already loaded here because the post
                        // button is wired only in bindPostDetails.
                        PostCommentResponse commentResponse = (PostCommentResponse) response;
                        HashMap<String, Object> props = new HashMap<>();
                        props.put("Activity Type", "Comment");
                        props.put("Thread ID", forumDetail.getPostInfo().getQaPost().getPostid());
                        AppUtils.pushEvent(ForumDetailActivity.this, "Thread Activity", props);
                        if (commentResponse != null && commentResponse.getData() != null
                                && commentResponse.getData().getStatus() == 200) {
                            //Comment posted successfully
                            ApiRequestHelper.sendRequest(ForumDetailActivity.this, "https://www.elearn.example/api/1.0/forumPostDetail", postDetailParams()
                                    , ForumDetailResponse.class, new ResponseCallback() {
                                        @Override
                                        public void onResponse(Response response) {
                                            ForumDetailResponse forumDetailResponse = (ForumDetailResponse) response;
                                            if (forumDetailResponse != null) {
                                                if (forumDetailResponse.getData() != null) {
                                                    if (forumDetailResponse.getData().getStatus() == 200) {
                                                        // Replaces the cached detail so later comments are
                                                        // built from fresh data; only the comment list is
                                                        // rebound, the header keeps its earlier values.
                                                        forumDetail = forumDetailResponse.getData();
                                                        progressBar.setVisibility(View.GONE);
                                                        // The field is cleared and unfocused only after the
                                                        // reload succeeds.
                                                        commentEdit.setText(null);
                                                        commentEdit.clearFocus();
                                                        AppUtils.trackEvent(activity, "Forum Details Screen",
                                                                "Add Comment Forum",
                                                                "Post ID:" + postId + ",Course:" + courseName + " " + contentType);
                                                        showComments(forumDetail.getComments());

                                                    }
                                                } else {
                                                    ToastHelper.show(ForumDetailActivity.this, getString(R.string.error_general));
                                                    finish();
                                                }
                                            } else {
                                                // A null reload response closes the screen without a
                                                // message.
                                                finish();
                                            }
                                            // This path never opens progressDialog;
                                            // dismissProgress only closes it if it is still
                                            // showing.
                                            dismissProgress();
                                        }
                                    });

                        } else {
                            progressBar.setVisibility(View.GONE);
                            ToastHelper.show(ForumDetailActivity.this, getString(R.string.error_general));
                        }


                    }
                });
    }

    /**
     * Shows the blocking dialog, fetches the post and binds it. A null response, missing data or
     * any status other than 200 shows an error and closes the screen, and the dialog is dismissed
     * after each branch.
     */
    private void loadPostDetail() {
        showProgress(getString(R.string.please_wait));
        ApiRequestHelper.sendRequest(this, "https://www.elearn.example/api/1.0/forumPostDetail", postDetailParams()
                , ForumDetailResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        ForumDetailResponse forumDetailResponse = (ForumDetailResponse) response;
                        if (forumDetailResponse != null) {
                            if (forumDetailResponse.getData() != null) {
                                if (forumDetailResponse.getData().getStatus() == 200) {
                                    forumDetail = forumDetailResponse.getData();
                                    bindPostDetails();
                                } else {
                                    ToastHelper.show(ForumDetailActivity.this, getString(R.string.error_general));
                                    finish();
                                }
                            } else {
                                ToastHelper.show(ForumDetailActivity.this, getString(R.string.error_general));
                                finish();
                            }
                        } else {
                            ToastHelper.show(ForumDetailActivity.this, getString(R.string.error_general));
                            finish();
                        }
                        dismissProgress();
                    }
                });

    }

    /**
     * Request body shared by the first load and the reload after commenting; a JSONException is
     * only printed and the object is returned either way.
     */
    private JSONObject postDetailParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Needs forumDetail loaded: categoryId is the forum id, entityId is the post id, and
     * entityType "Q" marks the post itself as the target of the comment.
     */
    private JSONObject commentParams(String comment) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", comment);
            jsonObject.put("categoryId", forumDetail.getForumId());
            jsonObject.put("entityId", forumDetail.getPostInfo().getQaPost().getPostid());
            jsonObject.put("entityType", "Q");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * action is 1 to follow and 0 to unfollow, as returned by toggleFollow.
     */
    private JSONObject followParams(int action , String postId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("postId", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * action is 1 to like and 0 to unlike, as returned by toggleLike; the post is sent as entityId
     * with entityType "Q", matching commentParams.
     */
    private JSONObject likeParams(int action , String postId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("entityId", postId);
            jsonObject.put("entityType", "Q");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * A null or empty list shows the no-comments text and removes the adapter. Otherwise a new
     * adapter is built on each call, which is how the reload after posting refreshes the list.
     */
    private void showComments(List<Comment> comments) {
        if (comments == null || comments.size() == 0) {
            noCommentsText.setVisibility(View.VISIBLE);
            commentsList.setAdapter(null);
        } else {
            noCommentsText.setVisibility(View.GONE);
            commentAdapter = new ForumCommentAdapter(this, comments, currentUserId, forumDetail.getForumId(), countryPreference, countryText);
            commentsList.setAdapter(commentAdapter);
        }
    }

    /**
     * The header is inflated without a parent and every post widget is looked up on it, except the
     * comment list and progressLayout, which belong to the activity layout. Adding it as the list
     * header makes the post scroll together with its comments.
     */
    private void setupHeaderView() {

        View header = getLayoutInflater().inflate(R.layout.header_forum_detail, null);
        userImage = header.findViewById(R.id.imgUser);
        attachment1Image = header.findViewById(R.id.attach1);
        attachment2Image = header.findViewById(R.id.attach2);
        attachment3Image = header.findViewById(R.id.attach3);
        titleText = header.findViewById(R.id.txtTitle);
        postedOnText = header.findViewById(R.id.txtPostedOn);
        descriptionText = header.findViewById(R.id.txtForumDesc);
        likeText = header.findViewById(R.id.txtLike);
        followText = header.findViewById(R.id.txtFollow);
        attachment1Name = header.findViewById(R.id.attach1_name);
        attachment2Name = header.findViewById(R.id.attach2_name);
        attachment3Name = header.findViewById(R.id.attach3_name);
        postCommentButton = header.findViewById(R.id.btnPostComment);
        commentEdit = header.findViewById(R.id.edtComment);
        noCommentsText = header.findViewById(R.id.txtNoComments);
        attachmentCountText = header.findViewById(R.id.txtNumAttachments);
        commentsList = findViewById(R.id.listComments);
        // progressLayout is the full-screen loading view hidden at the end of bindPostDetails;
        // progressBar is the small spinner inside the header shown while a comment is posting.
        progressLayout = findViewById(R.id.progressBar);
        progressBar = header.findViewById(R.id.progressDialog);

        commentsList.addHeaderView(header);
    }

    /**
     * Extras are added only for states that differ from the loaded ones, while RESULT_OK is set
     * every time. Liking and then unliking leaves likeChanged false, so no like extras are sent.
     */
    private void sendResult() {
        Intent resultData = new Intent();
        if (likeChanged) {
            resultData.putExtra("liked", true);
            resultData.putExtra("like-value", liked);
        }
        if (followChanged) {
            resultData.putExtra("follow", true);
            resultData.putExtra("follow-value", followed);
        }
        setResult(RESULT_OK, resultData);
    }

    /**
     * Fills the header from forumDetail and wires every header click handler; it expects the post
     * info, its post and its user to be present.
     */
    private void bindPostDetails() {
        final QaPost post = forumDetail.getPostInfo().getQaPost();
        User user = forumDetail.getPostInfo().getUser();

        final List<Attachment> attachments = forumDetail.getPostInfo().getAttachment();
        final List<Comment> comments = forumDetail.getComments();

        titleText.setText(post.getTitle());
        // The HTML content is reduced to trimmed plain text, and tapping it switches between the
        // full text and three lines ending in an ellipsis.
        descriptionText.setText(Html.fromHtml(post.getContent()).toString().trim());
        descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!descriptionExpanded) {
                    descriptionText.setEllipsize(null);
                    descriptionText.setMaxLines(Integer.MAX_VALUE);
                    descriptionExpanded = true;
                } else {
                    descriptionExpanded = false;
                    descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                    descriptionText.setMaxLines(3);
                }
            }
        });
        // The current user's own post reads "You posted on"; for anyone else the name is the
        // display name, then the username, then "User". The date is formatted in the preference
        // timezone and the timezone is appended.
        if (user.getId().contentEquals(currentUserId)) {
            postedOnText.setText("You posted on " + AppUtils.formatOrdinalDateTime(post.getCreated(), countryPreference) + " " + countryText);
        } else {
            String fullName;
            if (user.getDisplayName() != null)
                fullName = user.getDisplayName();
            else if (user.getUsername() != null)
                fullName = user.getUsername();
            else
                fullName = "User";
            postedOnText.setText(fullName + " posted on " + AppUtils.formatOrdinalDateTime(post.getCreated(), countryPreference) + " " + countryText);
        }
        // The avatar is fetched only for a non-empty image name, cropped to a circle, with the
        // default picture as placeholder and on error.
        if (user.getImageName() != null && !user.getImageName().contentEquals("")) {
            String url = "https://www.elearn.example/img/userimages/" + user.getImageName();
            RequestCreator request = Picasso.with(this).load(url);
            request.transform(new CircleTransform());
            request.placeholder(ContextCompat.getDrawable(ForumDetailActivity.this, R.drawable.default_user));
            request.error(ContextCompat.getDrawable(ForumDetailActivity.this, R.drawable.default_user));
            request.into(userImage);
        } else {
            userImage.setImageDrawable(ContextCompat.getDrawable(ForumDetailActivity.this, R.drawable.default_user));
        }


        // The post counts as already liked only when the vote record's user id matches the current
        // user.
        if (forumDetail.getPostInfo().getQaUservote() != null &&
                forumDetail.getPostInfo().getQaUservote().getUserid() != null &&
                forumDetail.getPostInfo().getQaUservote().getUserid().
                        contentEquals(currentUserId)) {
            liked = initialLiked = true;
        }

        // The upvotes string becomes the count. Liked with 5 gives "Like (You and 4 others)" and
        // liked with 1 gives "You like this"; not liked with 3 gives "Like (3)" and with 0 gives
        // "Like".
        likeCount = Integer.parseInt(post.getUpvotes());
        if (liked) {
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
            if (likeCount > 1)
                likeText.setText("Like (You and " + (likeCount - 1) + " others)");
            else
                likeText.setText("You like this");
        } else {
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
            if (likeCount > 0)
                likeText.setText("Like (" + likeCount + ")");
            else
                likeText.setText("Like");
        }

        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The owner check uses the post's userid; the owner only gets a toast and no
                // request is sent.
                if (post.getUserid().contentEquals(currentUserId)) {
                    ToastHelper.show(activity, "You cannot like your own post");
                } else {
                    likePost(postId);
                }

            }
        });


        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same owner rule as liking: following one's own post only shows a toast.
                if (post.getUserid().contentEquals(currentUserId)) {
                    ToastHelper.show(activity, "You cannot follow your own post");
                } else {
                    followPost(postId);
                }
            }
        });

        // The follow icon is filled only when the favourite's user id matches the current user; a
        // missing favourite, a null or empty user id, or another user's id all give the outline
        // icon and leave followed false.
        QaUserfavorite userfavorite = forumDetail.getPostInfo().getQaUserfavorite();
        if (userfavorite != null) {
            if (userfavorite.getUserid() == null || userfavorite.getUserid().contentEquals("")) {
                followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_black, 0, 0, 0);
            } else if (userfavorite.getUserid().contentEquals(currentUserId)) {
                followed = initialFollowed = true;
                followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked_black, 0, 0, 0);
            }else{
                followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_black, 0, 0, 0);
            }
        } else {
            followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_black, 0, 0, 0);
        }


        // At most three slots exist, so extra attachments are counted but not shown; 4 attachments
        // show "4 Attachments" with slots one to three filled.
        if (attachments != null && attachments.size() > 0) {
            attachmentCountText.setVisibility(View.VISIBLE);
            if (attachments.size() == 1)
                attachmentCountText.setText("1 Attachment");
            else
                attachmentCountText.setText(attachments.size() + " Attachments");

            // Slots are filled from the third down to the first; with 2 attachments the first
            // check fails and slots two and one are filled.
            if (attachments.size() > 2) {
                attachment3Image.setVisibility(View.VISIBLE);
                attachment3Name.setVisibility(View.VISIBLE);
                // Only mime types containing jpg, jpeg, png or gif get a preview; other types keep
                // the layout's image. The URL joins the base, the directory and the file name as
                // given, adding no separator.
                String mime = attachments.get(2).getMimetype();
                final String url = "https://www.elearn.example/" + attachments.get(2).getDir() + attachments.get(2).getFilename();
                if (mime.contains("jpg") || mime.contains("jpeg") || mime.contains("png") || mime.contains("gif")) {
                    RequestCreator request = Picasso.with(this).load(url);
                    request.placeholder(R.drawable.ic_file);
                    request.error(R.drawable.ic_file);
                    request.into(attachment3Image);
                }
                attachment3Name.setText(attachments.get(2).getDescription());
                attachment3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a slot opens its URL, passing the attachment's description as
                        // the name.
                        AppUtils.openFile(activity, url, attachments.get(2).getDescription());
                    }
                });
            }
            if (attachments.size() > 1) {
                attachment2Image.setVisibility(View.VISIBLE);
                attachment2Name.setVisibility(View.VISIBLE);
                String mime = attachments.get(1).getMimetype();
                final String url = "https://www.elearn.example/" + attachments.get(1).getDir() + attachments.get(1).getFilename();
                if (mime.contains("jpg") || mime.contains("jpeg") || mime.contains("png") || mime.contains("gif")) {
                    RequestCreator request = Picasso.with(this).load(url);
                    request.placeholder(R.drawable.ic_file);
                    request.error(R.drawable.ic_file);
                    request.into(attachment2Image);
                }
                attachment2Name.setText(attachments.get(1).getDescription());
                attachment2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openFile(activity, url, attachments.get(1).getDescription());
                    }
                });
            }
            if (attachments.size() > 0) {
                attachment1Image.setVisibility(View.VISIBLE);
                attachment1Name.setVisibility(View.VISIBLE);
                String mime = attachments.get(0).getMimetype();
                final String url = "https://www.elearn.example/" + attachments.get(0).getDir() + attachments.get(0).getFilename();
                if (mime.contains("jpg") || mime.contains("jpeg") || mime.contains("png") || mime.contains("gif")) {
                    RequestCreator request = Picasso.with(this).load(url);
                    request.placeholder(R.drawable.ic_file);
                    request.error(R.drawable.ic_file);
                    request.into(attachment1Image);
                }
                attachment1Name.setText(attachments.get(0).getDescription());
                attachment1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openFile(activity, url, attachments.get(0).getDescription());
                    }
                });
            }
        } else {
            // With no attachments the count and all three slots are hidden.
            attachmentCountText.setVisibility(View.GONE);
            attachment3Image.setVisibility(View.GONE);
            attachment3Name.setVisibility(View.GONE);
            attachment2Image.setVisibility(View.GONE);
            attachment2Name.setVisibility(View.GONE);
            attachment1Image.setVisibility(View.GONE);
            attachment1Name.setVisibility(View.GONE);
        }

        postCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input puts an error on the field; otherwise the
                // untrimmed text is sent.
                if (commentEdit.getText() == null || commentEdit.getText().toString().trim().contentEquals("")) {
                    commentEdit.requestFocus();
                    commentEdit.setError(getString(R.string.plz_enter_rply));
                } else {
                    // The spinner shown here is hidden by a successful reload or a failed post in postComment.
                    noCommentsText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    postComment(commentEdit.getText().toString());
                }
            }
        });

        // The full-screen loading view is hidden only once the header has been bound.
        progressLayout.setVisibility(View.GONE);

        // The "reply" extra puts focus on the comment field so the user can type at once.
        if (getIntent().getBooleanExtra("reply", false))
            commentEdit.requestFocus();


        showComments(comments);
    }

    /**
     * The action comes from the state before the tap, and the view changes before the request is
     * sent. On status 200 only analytics run; otherwise an error is shown and the toggle is
     * undone.
     */
    private void followPost(final String postId) {
        final int action = toggleFollow();
        ApiRequestHelper.sendRequest(ForumDetailActivity.this, "https://www.elearn.example/api/1.0/forumFollow", followParams(action,postId)
                , FollowResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        FollowResponse followResponse = (FollowResponse) response;
                        if (followResponse != null &&
                                followResponse.getData() != null &&
                                followResponse.getData().getStatus() == 200) {
                            String properties = "ID : " + postId + "," +
                                    "Course : " + courseName + " " + contentType;
                            AppUtils.trackEvent(ForumDetailActivity.this, "Forum Details Screen",
                                    "Post Follow",
                                    properties);
                            HashMap<String, Object> props = new HashMap<>();
                            props.put("Activity Type", "Follow");
                            props.put("Thread ID", postId);
                            AppUtils.pushEvent(ForumDetailActivity.this, "Thread Activity", props);
                        } else {
                            ToastHelper.show(activity, activity.getString(R.string.error_general));
                            // A second toggle restores the flag, the icon and followChanged to how
                            // they were before the tap.
                            toggleFollow();
                        }
                    }
                });

    }

    /**
     * Flips followed and the icon, returning 1 when now following and 0 when not; followChanged is
     * recomputed against the loaded state.
     */
    private int toggleFollow() {
        int action;
        if (followed) {
            followed = false;
            followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_black, 0, 0, 0);
            action = 0;
        } else {
            followed = true;
            followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked_black, 0, 0, 0);
            action = 1;
        }
        if (Boolean.TRUE.equals(initialFollowed) != followed)
            followChanged = true;
        else
            followChanged = false;
        return action;
    }

    /**
     * Works like followPost; on status 200 likeCount is replaced by the server's vote count, which
     * the next toggle builds on, while the label keeps the text set at the tap.
     */
    private void likePost(final String postId) {
        final int action = toggleLike();
        ApiRequestHelper.sendRequest(ForumDetailActivity.this, "https://www.elearn.example/api/1.0/forumLike", likeParams(action,postId)
                , ForumLikeResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        ForumLikeResponse likeResponse = (ForumLikeResponse) response;
                        if (likeResponse != null &&
                                likeResponse.getData() != null &&
                                likeResponse.getData().getStatus() == 200) {
                            likeCount = Integer.parseInt(likeResponse.getData().getVoteCount());
                            String properties = "ID : " + postId + "," +
                                    "Course : " + courseName + " " + contentType;
                            AppUtils.trackEvent(ForumDetailActivity.this, "Forum Details Screen",
                                    "Post Like",
                                    properties);
                            HashMap<String, Object> props = new HashMap<>();
                            props.put("Activity Type", "Like");
                            props.put("Thread ID", postId);
                            AppUtils.pushEvent(ForumDetailActivity.this, "Thread Activity", props);
                        } else {
                            ToastHelper.show(activity, activity.getString(R.string.error_general));
                            // Toggling again reverses the count: a like that took 4 to 5 is undone
                            // from 5 back to 4.
                            toggleLike();
                        }
                    }
                });

    }

    /**
     * Flips liked, adjusts likeCount and redraws the label and icon, returning 1 for a like and 0
     * for an unlike.
     */
    private int toggleLike() {
        int action;
        if (liked) {
            liked = false;
            // Keeps the count from dropping below zero when unliking: a count of 0 becomes 1 and
            // the decrement returns it to 0, while 3 goes to 2 and shows "Like (2)".
            likeCount = likeCount <= 0 ? ++likeCount : likeCount;
            likeCount--;
            if (likeCount > 0) {
                likeText.setText("Like (" + likeCount + ")");
            } else {
                likeText.setText("Like");
            }
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
            action = 0;
        } else {
            liked = true;
            // Liking adds the user to likeCount, so the others are the count less one. A count
            // of 4 before liking gives "Like (You and 4 others)".
            likeCount++;
            if (likeCount > 1)
                likeText.setText("Like (You and " + (likeCount - 1) + " others)");
            else
                likeText.setText("You like this");
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
            action = 1;
        }
        // likeChanged is true only while liked differs from the loaded state, with a null
        // initialLiked read as false.
        if (Boolean.TRUE.equals(initialLiked) != liked)
            likeChanged = true;
        else
            likeChanged = false;
        return action;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Skips when the activity is finishing. The dialog is created once and reused, cannot be
     * cancelled, and its key listener consumes the search and camera keys; the message is updated
     * each call and show runs only if it is not already visible.
     */
    public void showProgress(String message) {
        if (isFinishing())
            return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_SEARCH
                            || keyCode == KeyEvent.KEYCODE_CAMERA);
                }
            });
        }
        progressDialog.setMessage(message);

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The result is set before super finishes the activity; when isExists is true, HomeActivity is
     * started first.
     */
    @Override
    public void onBackPressed() {
        sendResult();
        if (isExists) {
            Intent intent = new Intent(ForumDetailActivity.this, HomeActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
