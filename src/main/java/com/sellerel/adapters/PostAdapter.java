/*
 * Renders forum posts as rows with author, date, title, collapsible description, like, follow and
 * reply buttons, and up to three attachment previews. A like or follow tap first flips the row's
 * holder state and button, then updates the post's vote or favorite list in memory, which calls
 * notifyDataSetChanged. It then posts a JSON request through ApiRequestHelper. If the response
 * lacks status 200, it shows an error and runs the same toggle again to undo the change. The posts
 * list is the caller's own object and is changed in place; expansion state per position lives in
 * the expanded list, outside the views.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.forum.Attachment;
import com.sellerel.model.forum.FollowResponse;
import com.sellerel.model.forum.ForumLikeResponse;
import com.sellerel.model.forum.Post;
import com.sellerel.model.forum.QaPost;
import com.sellerel.model.forum.QaUserfavorite;
import com.sellerel.model.forum.QaUservote;
import com.sellerel.model.forum.User;
import com.sellerel.model.preferences.Country;
import com.sellerel.ui.activities.ForumDetailActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Compared with vote, favorite and post user ids to detect the current user's own like, follow
     * or post.
     */
    private String currentUserId;
    private String countryCode;
    private String countryName;
    /**
     * Used only in analytics labels; until the setters are called they stay null and concatenate
     * as "null".
     */
    private String courseName, courseCode;
    private String screenName;

    List<Post> posts;
    private Activity activity;
    /**
     * Expansion flags indexed by position. The list starts empty, since the constructor argument
     * is only a capacity, and toggleExpanded pads it with false.
     */
    List<Boolean> expanded;

    public PostAdapter(Activity activity, List<Post> posts, String currentUserId, String screenName) {
        this.context = activity;
        this.posts = posts;
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.currentUserId = currentUserId;
        this.screenName = screenName;
        this.expanded = new ArrayList<>(posts.size());
        // The timezone of the stored country preference, read with an empty default, is what date
        // formatting in getView receives.
        this.countryCode = new Country(EncryptedPrefs.getString(activity, "edureka",
                "country_preference", "")).getTimezone();
        this.countryName = new Country(EncryptedPrefs.getString(activity, "edureka",
                "country_preference", "")).getTimezone();
    }

    /**
     * Request body for the follow endpoint. Action 1 follows and 0 unfollows, as returned by
     * toggleFollow.
     */
    private JSONObject buildFollowRequest(int action, String postId) {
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
     * Request body for the like endpoint. Action 1 likes and 0 unlikes; entityType "Q" matches the
     * type that updateFavorites stores.
     */
    private JSONObject buildLikeRequest(int action, String postId) {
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
     * Switches the description between full text and three lines ending in an ellipsis, and
     * records the new state. When padding is needed, it fills up to index posts.size(); for 5
     * posts and an empty list, indexes 0 to 5 are added as false.
     */
    private void toggleExpanded(PostViewHolder holder, int position) {
        if (expanded.size() < position + 1) {
            for (int i = expanded.size(); i <= posts.size(); i++) {
                expanded.add(false);
            }
        }
        if (!expanded.get(position)) {
            holder.description.setEllipsize(null);
            holder.description.setMaxLines(Integer.MAX_VALUE);
            expanded.set(position, true);
        } else {
            expanded.set(position, false);
            holder.description.setEllipsize(TextUtils.TruncateAt.END);
            holder.description.setMaxLines(3);
        }
    }

    /**
     * The UI and the local favorite list change before the request, so the button responds at
     * once. The callback either sends analytics or reverts the change.
     */
    private void follow(final PostViewHolder holder, final String postId, final int position) {
        final int action = toggleFollow(holder, postId, position);
        String url = "https://www.academy.example/api/1.0/forumFollow";
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The cast relies on FollowResponse.class being passed to sendRequest below.
                FollowResponse followResponse = (FollowResponse) response;
                if (followResponse != null && followResponse.getData() != null
                        && followResponse.getData().getStatus() == 200) {
                    // The analytics label and event properties are sent only after a successful
                    // response.
                    String track_label = "ID : " + postId + ",Course : " + courseName + " " + courseCode;
                    AppUtils.trackEvent(activity, "Community Screen", "Post Follow",
                            track_label);
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("Activity Type", "Follow");
                    props.put("Thread ID", postId);
                    AppUtils.pushEvent(context, "Thread Activity", props);

                } else {
                    ToastHelper.showToast(activity, activity.getString(R.string.error_general));
                    // Toggling again restores the previous icon and calls updateFavorites with the
                    // opposite action.
                    toggleFollow(holder, postId, position);
                }
            }
        };

        ApiRequestHelper.sendRequest(activity, url, buildFollowRequest(action, postId),
                FollowResponse.class, callback);
    }

    /**
     * Returns the action for the server: 1 when the row becomes followed, 0 when it stops being
     * followed.
     */
    private int toggleFollow(PostViewHolder holder, String postId, int position) {
        int action = 0;
        if (holder.followed) {
            holder.followed = false;
            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discuss_unfollow, 0, 0, 0);
        } else {
            holder.followed = true;
            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discuss_follow, 0, 0, 0);
            action = 1;
        }
        // Keeps the post model in step with the holder, because each getView call builds a new
        // holder from the model.
        updateFavorites(postId, position, action);
        return action;
    }

    /**
     * Follows the same optimistic pattern as follow, using the vote list and count. On success,
     * holder.likeCount takes the server's vote count.
     */
    private void like(final PostViewHolder holder, final String postId, final int position) {
        final int action = toggleLike(holder, postId, position);
        String url = "https://www.academy.example/api/1.0/forumLike";
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                ForumLikeResponse forumLikeResponse = (ForumLikeResponse) response;
                if (forumLikeResponse != null && forumLikeResponse.getData() != null &&
                        forumLikeResponse.getData().getStatus() == 200) {
                    // parseInt throws NumberFormatException if the server's vote count is not an
                    // integer string.
                    holder.likeCount = Integer.parseInt(forumLikeResponse.getData().getVoteCount());
                    String track_label = "ID : " + postId + ",Course : " + courseName + " " + courseCode;
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("Activity Type", "Like");
                    props.put("Thread ID", postId);
                    AppUtils.pushEvent(context, "Thread Activity", props);

                    AppUtils.trackEvent(activity, "Community Screen", "Post Like",
                            track_label);
                } else {
                    ToastHelper.showToast(activity, activity.getString(R.string.error_general));
                    toggleLike(holder, postId, position);
                }
            }
        };

        ApiRequestHelper.sendRequest(activity, url, buildLikeRequest(action, postId),
                ForumLikeResponse.class, callback);
    }

    /**
     * Returns 1 when a like is added and 0 when one is removed. When unliking, a count of 0 is
     * first raised to 1 so the decrement cannot go negative. For example, 3 becomes 2 and shows
     * "Like (2)", while 0 goes to 1, back to 0, and shows "Like".
     */
    private int toggleLike(PostViewHolder holder, String postId, int position) {
        int action = 1;
        if (holder.liked) {
            holder.liked = false;
            holder.likeCount = holder.likeCount > 0 ? holder.likeCount : ++holder.likeCount;
            String likeString = "Like";
            if (--holder.likeCount > 0) {
                likeString += " (" + holder.likeCount + ")";
                holder.likeButton.setText(likeString);
            } else {
                holder.likeButton.setText(likeString);
            }
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discuss_like, 0, 0, 0);
            action = 0;
        } else {
            holder.liked = true;
            String likeString = "Like";
            // The current count is shown as "others" unchanged, for example 4 gives "Like (You and
            // 4 others)".
            holder.likeButton.setText(likeString + " (You and " + holder.likeCount +
                    " others)");
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discuss_liked, 0, 0, 0);
        }
        // Mirrors the change into the post's vote list and upvote string, then
        // notifyDataSetChanged rebinds the row from the model.
        updateVotes(postId, position, action);
        return action;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the holder's liked
        // and followed flags always start false and are set only from the post's data.
        View view = inflater.inflate(R.layout.list_item_post,
                parent, false);
        final PostViewHolder holder = new PostViewHolder();
        holder.userImage = (ImageView) view
                .findViewById(R.id.imgUser);
        holder.title = (TextView) view
                .findViewById(R.id.txtTitle);
        holder.postedOn = (TextView) view
                .findViewById(R.id.txtPostedOn);
        holder.description = (TextView) view
                .findViewById(R.id.txtForumDesc);
        holder.likeButton = (TextView) view
                .findViewById(R.id.txtLike);
        holder.followButton = (TextView) view
                .findViewById(R.id.txtFollow);
        holder.replyButton = (TextView) view
                .findViewById(R.id.txtReply);
        holder.attachmentCount = (TextView) view
                .findViewById(R.id.txtNumAttachments);
        holder.attachment3Image = (ImageView) view
                .findViewById(R.id.attach3);
        holder.attachment3Name = (TextView) view
                .findViewById(R.id.attach3_name);
        holder.attachment2Image = (ImageView) view
                .findViewById(R.id.attach2);
        holder.attachment2Name = (TextView) view
                .findViewById(R.id.attach2_name);
        holder.attachment1Image = (ImageView) view
                .findViewById(R.id.attach1);
        holder.attachment1Name = (TextView) view
                .findViewById(R.id.attach1_name);
        final Post post = posts.get(position);
        if (post != null) {
            final List<Attachment> attachments = post.getAttachment();
            final List<QaUserfavorite> favorites = post.getQaUserfavorite();
            List<QaUservote> votes = post.getQaUservote();
            User user = post.getUser();
            final QaPost qaPost = post.getQaPost();
            // A post without a user or QaPost is returned as an inflated row with no content
            // bound.
            if (user == null || qaPost == null) {
                return view;
            }
            // fromHtml followed by toString drops the markup and keeps plain text.
            holder.title.setText(Html.fromHtml(qaPost.getTitle()).toString().trim());
            holder.description.setText(Html.fromHtml(qaPost.getContent()).toString().trim());
            holder.description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpanded(holder, position);
                }
            });
            // Reapplies a saved expanded state to the fresh view. The flag is cleared first
            // because toggleExpanded flips it, so it ends true again with the text fully shown.
            if (position < expanded.size() && expanded.get(position)) {
                expanded.set(position, !expanded.get(position));
                toggleExpanded(holder, position);
            }

            // Own posts read "You posted on"; other posts use the display name, then the username,
            // then "User".
            if (user.getId().contentEquals(currentUserId)) {
                holder.postedOn.setText("You posted on " +
                        AppUtils.formatOrdinalDateTime(qaPost.getCreated(), countryCode) + " " + countryName);
            } else {
                String name = "User";
                if (user.getDisplayName() != null) {
                    name = user.getDisplayName();
                } else if (user.getUsername() != null) {
                    name = user.getUsername();
                }

                holder.postedOn.setText(name + " posted on " +
                        AppUtils.formatOrdinalDateTime(qaPost.getCreated(), countryCode) + " " + countryName);
            }
            // The avatar is loaded through Picasso with a circle transform, using the default user
            // icon while loading and on error. A null or empty image name sets that icon directly.
            if (user.getImageName() != null && !user.getImageName().contentEquals("")) {
                String imgUrl = "https://www.academy.example/img/userimages/" + user.getImageName();
                RequestCreator mRequest = Picasso.with(activity).load(imgUrl);
                mRequest.transform(new CircleTransform());
                mRequest.placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_user));
                mRequest.error(ContextCompat.getDrawable(activity, R.drawable.ic_user));
                mRequest.into(holder.userImage);
            } else {
                holder.userImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_user));
            }
            if (votes != null && votes.size() > 0) {
                for (int i = 0; i < votes.size(); i++) {
                    if (votes.get(i).getUserid().contentEquals(currentUserId)) {
                        // current user liked this post
                        holder.liked = true;
                        break;
                    }
                }
            }

            // The like label follows these cases: liked with a count of 1 gives "You like this",
            // liked with 5 gives "Like (You and 4 others)", not liked with 0 gives "Like", and not
            // liked with 3 gives "Like (3)".
            holder.likeCount = Integer.parseInt(qaPost.getUpvotes());
            String likeString = "Like";
            if (holder.liked) {
                if (holder.likeCount > 1) {
                    likeString = "Like (You and " + (holder.likeCount - 1) +
                            " others)";
                } else {
                    likeString = "You like this";
                }

                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discuss_liked, 0, 0, 0);
            } else {
                if (holder.likeCount > 0) {
                    likeString += " (" + holder.likeCount + ")";
                }
                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discuss_like, 0, 0, 0);
            }
            holder.likeButton.setText(likeString);
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The own-post check uses the QaPost's user id, not the User object's id.
                    if (qaPost.getUserid().contentEquals(currentUserId)) {
                        ToastHelper.showToast(activity, "You cannot like your own post");
                    } else {
                        like(holder, qaPost.getPostid(), position);
                    }
                }
            });
            // The followed flag is set only if a favorite from the current user exists; with no
            // favorites the unfollow icon is shown.
            if (favorites != null && favorites.size() > 0) {
                for (int i = 0; i < favorites.size(); i++) {
                    if (favorites.get(i).getUserid().contentEquals(currentUserId)) {
                        // current user followed this post
                        holder.followed = true;
                        break;
                    }
                }
                if (holder.followed) {
                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discuss_follow, 0, 0, 0);
                } else {
                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discuss_unfollow, 0, 0, 0);
                }
            } else {
                holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.discuss_unfollow, 0, 0, 0);
            }

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (qaPost.getUserid().contentEquals(currentUserId)) {
                        ToastHelper.showToast(activity, "You cannot follow your own post");
                    } else {
                        follow(holder, qaPost.getPostid(), position);
                    }
                }
            });

            // Opens the detail screen in reply mode for this post with request code 1, so the
            // activity receives the result in onActivityResult.
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.trackEvent(activity, "Forum Details Screen", screenName,
                            "VIEW");
                    Intent intent = new Intent(activity, ForumDetailActivity.class);
                    intent.putExtra("reply", true);
                    intent.putExtra("id", post.getQaPost().getPostid());
                    activity.startActivityForResult(intent, 1);
                }
            });

            // Slots are handled from attachment 3 down to 1, each only if that index exists. For
            // example, two attachments fill slots 1 and 2, and slot 3 keeps the visibility its
            // layout declares.
            if (attachments != null && attachments.size() > 0) {
                holder.attachmentCount.setVisibility(View.VISIBLE);
                if (attachments.size() == 1) {
                    holder.attachmentCount.setText("1 Attachment");
                } else {
                    holder.attachmentCount.setText(attachments.size() + " Attachments");
                }

                if (attachments.size() > 2) {
                    String mimetype = attachments.get(2).getMimetype();
                    holder.attachment3Image.setVisibility(View.VISIBLE);
                    holder.attachment3Name.setVisibility(View.VISIBLE);
                    holder.attachment3Name.setText(attachments.get(2).getDescription());
                    // The file URL is the site root, then the attachment's dir, then its filename,
                    // joined with no separator added between dir and filename.
                    final String url = "https://www.academy.example/" + attachments.get(2).getDir() +
                            attachments.get(2).getFilename();
                    // Only image mime types get a Picasso preview; other types still open through
                    // AppUtils.openFile on tap.
                    if (mimetype.contains("jpg") || mimetype.contains("jpeg") || mimetype.contains("png") ||
                            mimetype.contains("gif")) {
                        RequestCreator mRequest = Picasso.with(activity).load(url);
                        mRequest.placeholder(R.drawable.ic_no_image);
                        mRequest.error(R.drawable.ic_no_image);
                        mRequest.into(holder.attachment3Image);
                    }
                    holder.attachment3Image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String track_label = "Post ID : " + qaPost.getPostid() + ",Course : " + courseName + " " + courseCode;
                            AppUtils.trackEvent(activity, "Community Screen", "View Attachment",
                                    track_label);
                            AppUtils.openFile(activity, url, attachments.get(2).getDescription());
                        }
                    });
                }

                if (attachments.size() > 1) {
                    String mimetype = attachments.get(1).getMimetype();
                    holder.attachment2Image.setVisibility(View.VISIBLE);
                    holder.attachment2Name.setVisibility(View.VISIBLE);
                    holder.attachment2Name.setText(attachments.get(1).getDescription());
                    final String url = "https://www.academy.example/" + attachments.get(1).getDir() +
                            attachments.get(1).getFilename();
                    if (mimetype.contains("jpg") || mimetype.contains("jpeg") || mimetype.contains("png") ||
                            mimetype.contains("gif")) {
                        RequestCreator mRequest = Picasso.with(activity).load(url);
                        mRequest.placeholder(R.drawable.ic_no_image);
                        mRequest.error(R.drawable.ic_no_image);
                        mRequest.into(holder.attachment2Image);
                    }
                    holder.attachment2Image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String track_label = "Post ID : " + qaPost.getPostid() + ",Course : " + courseName + " " + courseCode;
                            AppUtils.trackEvent(activity, "Community Screen", "View Attachment",
                                    track_label);
                            AppUtils.openFile(activity, url, attachments.get(1).getDescription());
                        }
                    });
                }

                if (attachments.size() > 0) {
                    String mimetype = attachments.get(0).getMimetype();
                    holder.attachment1Image.setVisibility(View.VISIBLE);
                    holder.attachment1Name.setVisibility(View.VISIBLE);
                    holder.attachment1Name.setText(attachments.get(0).getDescription());
                    final String url = "https://www.academy.example/" + attachments.get(0).getDir() +
                            attachments.get(0).getFilename();
                    if (mimetype.contains("jpg") || mimetype.contains("jpeg") || mimetype.contains("png") ||
                            mimetype.contains("gif")) {
                        RequestCreator mRequest = Picasso.with(activity).load(url);
                        mRequest.placeholder(R.drawable.ic_no_image);
                        mRequest.error(R.drawable.ic_no_image);
                        mRequest.into(holder.attachment1Image);
                    }
                    holder.attachment1Image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String track_label = "Post ID : " + qaPost.getPostid() + ",Course : " + courseName + " " + courseCode;
                            AppUtils.trackEvent(activity, "Community Screen", "View Attachment",
                                    track_label);
                            AppUtils.openFile(activity, url, attachments.get(0).getDescription());
                        }
                    });
                }
            } else {
                // With no attachments, the count label and all three slots are hidden.
                holder.attachmentCount.setVisibility(View.GONE);
                holder.attachment3Image.setVisibility(View.GONE);
                holder.attachment3Name.setVisibility(View.GONE);
                holder.attachment2Image.setVisibility(View.GONE);
                holder.attachment2Name.setVisibility(View.GONE);
                holder.attachment1Image.setVisibility(View.GONE);
                holder.attachment1Name.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * this.posts is the list passed to the constructor, so the caller's list is cleared and
     * refilled here as well.
     */
    public void setPosts(List<Post> posts) {
        this.posts.clear();
        this.posts.addAll(posts);
        notifyDataSetChanged();
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    /**
     * Created on every bind. liked, followed and likeCount carry the row's current state to the
     * toggle methods between binds.
     */
    static class PostViewHolder {
        private ImageView userImage;
        private TextView postedOn;
        private TextView title;
        private TextView description;
        private TextView likeButton;
        private TextView followButton;
        private TextView replyButton;
        private TextView attachmentCount;
        private ImageView attachment3Image;
        private TextView attachment3Name;
        private ImageView attachment2Image;
        private TextView attachment2Name;
        private ImageView attachment1Image;
        private TextView attachment1Name;
        private Boolean liked = false;
        private Boolean followed = false;
        private int likeCount;
    }

    /**
     * Action 1 appends a favorite for the current user with id "0" and entity type "Q". Any other
     * action removes the current user's entries from the post's favorite list.
     */
    public void updateFavorites(String id, int position, int action) {
        if (action == 1) {
            QaUserfavorite qaUserfavorite = new QaUserfavorite();
            qaUserfavorite.setUserid(currentUserId);
            qaUserfavorite.setEntityid(id);
            qaUserfavorite.setId("0");
            qaUserfavorite.setEntitytype("Q");
            posts.get(position).getQaUserfavorite().add(qaUserfavorite);

        } else {
            List<QaUserfavorite> qaUserfavorite = posts.get(position).getQaUserfavorite();
            for (int i = 0; i < qaUserfavorite.size(); i++) {
                if (qaUserfavorite.get(i).getUserid().contentEquals(currentUserId)) {
                    posts.get(position).getQaUserfavorite().remove(i);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Upvotes are stored as a string on QaPost. The value is parsed, changed by one, and written
     * back. Removal stops at the first matching vote, so at most one vote and one count are
     * removed.
     */
    public void updateVotes(String id, int position, int action) {
        int count = Integer.parseInt(posts.get(position).getQaPost().getUpvotes());
        if (action == 1) {
            QaUservote qaUservote = new QaUservote();
            qaUservote.setId("0");
            qaUservote.setPostid(id);
            qaUservote.setUserid(currentUserId);
            qaUservote.setVote("" + action);
            posts.get(position).getQaUservote().add(qaUservote);
            count++;
        } else {
            List<QaUservote> qaUserVote = posts.get(position).getQaUservote();
            for (int i = 0; i < qaUserVote.size(); i++) {
                if (qaUserVote.get(i).getUserid().contentEquals(currentUserId)) {
                    posts.get(position).getQaUservote().remove(i);
                    count--;
                    break;
                }
            }
        }
        posts.get(position).getQaPost().setUpvotes(count + "");
        this.notifyDataSetChanged();
    }
}
