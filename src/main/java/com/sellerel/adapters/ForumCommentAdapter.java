/*
 * Renders forum answers as list rows, each with an author line, HTML content stripped to plain
 * text, a like button, up to three attachment thumbnails, a reply box and an expandable block of
 * nested replies. Nested replies are fetched from the server on demand, stored on their Comment
 * and inflated by hand into a container inside the row. The showComment and showCommentBox flags
 * on the shared comments list decide which reply box is open; setSelectedComment resets them and
 * calls notifyDataSetChanged so getView redraws every row. Network calls go through
 * ApiRequestHelper with callbacks. A successful reply post leads into fetchNestedComments, which
 * redraws the replies only if the row's container tag still equals the request's position. Likes
 * update the button at once and are toggled back if the server call fails.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.forum.Attachment;
import com.sellerel.model.forum.Comment;
import com.sellerel.model.forum.ForumLikeResponse;
import com.sellerel.model.forum.NestedComment;
import com.sellerel.model.forum.NestedCommentResponse;
import com.sellerel.model.forum.PostCommentResponse;
import com.sellerel.model.forum.QaAnswer;
import com.sellerel.model.forum.QaUservote;
import com.sellerel.model.forum.User;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircleTransform;

import app.helpers.ToastHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumCommentAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Comment> comments;
    /**
     * userName is compared with user ids (getId, getUserid) to pick the "You posted" wording and
     * to block liking one's own answer; dateFormat and postedSuffix are used in every "posted on"
     * line.
     */
    private String userName, categoryId, dateFormat, postedSuffix;

    public ForumCommentAdapter(Activity activity, List<Comment> comments, String userName, String categoryID, String dateFormat, String postedSuffix){
        this.comments = comments;
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.userName = userName; this.categoryId = categoryID;
        this.dateFormat = dateFormat; this.postedSuffix = postedSuffix;
    }

    /**
     * Posts the reply against entityId, which the callers pass as the parent answer's post id,
     * with entityType "A". On failure it hides the spinner and restores the reply box. On success
     * it clears the input and reloads the nested replies so the new one appears.
     */
    private void postReply(final int position, String comment, final CommentViewHolder holder, final String entityId, final ViewGroup parent ) {
        JSONObject params = buildCommentParams(comment, entityId);
        ApiRequestHelper.sendRequest(activity, "https://www.courses.example/api/1.0/forumAddComment", params,
                PostCommentResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        PostCommentResponse postCommentResponse = (PostCommentResponse) response;

                        // A null response, null data or any status other than 200 all count as
                        // failure.
                        if (postCommentResponse == null
                                || postCommentResponse.getData() == null
                                || postCommentResponse.getData().getStatus() != 200) {
                            ToastHelper.show(activity, activity.getString(R.string.error_general));
                            holder.progressBar.setVisibility(View.GONE);
                            // The post button hid the reply box before sending; it is shown again
                            // only if this comment is still the selected one, so the typed text
                            // stays available.
                            holder.addCommentLayout.setVisibility(comments.get(position).isShowComment() ? View.VISIBLE : View.GONE);
                        } else {
                            holder.commentInput.setText(null);
                            holder.commentInput.clearFocus();
                            // The spinner stays up here because fetchNestedComments hides it in
                            // its own callback once the replies arrive.
                            holder.progressBar.setVisibility(View.VISIBLE);
                            fetchNestedComments(position, entityId, holder, parent);
                            // The reply list is now open, so the "replies" link is swapped for the
                            // header above the nested rows.
                            holder.repliesLink.setVisibility(View.GONE);
                            holder.nestedHeader.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Rebuilds every nested row from scratch on each call, so the container always holds exactly
     * one row per entry in nestedComments. Each nested row's reply box is shown or hidden from
     * that entry's showCommentBox flag.
     */
    private void showNestedComments(final int position, final Comment comment, final List<NestedComment> nestedComments, final CommentViewHolder holder, final ViewGroup parent) {
        // Clear previously populated data
        if(holder.nestedContainer.getChildCount() > 0){
            // The container may still hold rows from an earlier call, or from another comment if
            // this row view was recycled.
            holder.nestedContainer.removeAllViews();
        }
        holder.nestedContainer.setVisibility(View.VISIBLE);
        holder.repliesLessLink.setVisibility(View.VISIBLE);

        for(int i = 0; i < nestedComments.size(); i++){
            // Inflated against the list's ViewGroup and not attached, so the layout params are
            // replaced below with plain width-filling ones before the row is added to the nested
            // container.
            View innerCommentRow = inflater.inflate(R.layout.list_item_post_inner_comment, parent, false);
            final TextView repliedText = (TextView) innerCommentRow.findViewById(R.id.txtReplied);
            final TextView descriptionText = (TextView) innerCommentRow.findViewById(R.id.txtForumDesc);
            ImageView userImage = (ImageView) innerCommentRow.findViewById(R.id.imgUser);
            TextView replyButton = (TextView) innerCommentRow.findViewById(R.id.txtReply);
            final LinearLayout addCommentLayout = (LinearLayout) innerCommentRow.findViewById(R.id.layout_addComment);
            TextView postButton = (TextView) innerCommentRow.findViewById(R.id.btnPostComment);
            final EditText commentInput = (EditText) innerCommentRow.findViewById(R.id.edtComment);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            innerCommentRow.setLayoutParams(layoutParams);

            final NestedComment nestedComment = nestedComments.get(i);

            if(nestedComment.isShowCommentBox()) addCommentLayout.setVisibility(View.VISIBLE);
            else addCommentLayout.setVisibility(View.GONE);

            postButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null input does not send anything; it marks the field with the
                    // error background and shows a snackbar asking for a reply.
                    if(commentInput.getText() != null && !commentInput.getText().toString().contentEquals("")){
                        addCommentLayout.setVisibility(View.GONE);
                        holder.commentInput.setBackgroundResource(R.drawable.textview_back);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // A reply typed under a nested row is posted against the parent answer's
                        // post id, so it joins the same flat list of nested replies.
                        postReply(position, commentInput.getText().toString(), holder, comment.getQaAnswer().getPostid(), parent);
                    }
                    else {
                        commentInput.setBackgroundResource(R.drawable.edittext_error_bg);
                        AppUtils.showSnackbar(activity, commentInput, activity.getString(R.string.plz_enter_rply), R.color.community_error, -1, R.drawable.close_white);
                    }
                }
            });

            User user = nestedComments.get(i).getUser();
            // A match on the author id gives "You posted on ..."; other authors get their first
            // name, else their last name, else "User".
            if(user.getId().contentEquals(userName)){
                repliedText.setText("You posted on " + AppUtils.formatOrdinalDateTime(nestedComments.get(i).getQaAnswer().getCreated(), dateFormat) + " " + postedSuffix);
            }
            else {
                String displayName;
                displayName = user.getFirstName() != null ? user.getFirstName() :
                        user.getLastName() != null ? user.getLastName() : "User";
                displayName += " posted on " + AppUtils.formatOrdinalDateTime(nestedComments.get(i).getQaAnswer().getCreated(), dateFormat) + " " + postedSuffix;
                repliedText.setText(displayName);
            }

            // Html.fromHtml turns the stored HTML into plain text, and trim drops the leading and
            // trailing whitespace it leaves.
            descriptionText.setText(Html.fromHtml(nestedComments.get(i).getQaAnswer().getContent()).toString().trim());

            descriptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles by the current layout. More than three laid-out lines means the text
                    // is expanded, so it collapses to three with an ellipsis. Exactly three lines
                    // with an ellipsis on the third (index 2) means it is collapsed, so it
                    // expands. Text that fits in three lines without an ellipsis is left as it is.
                    Layout l = descriptionText.getLayout();
                    int lines = l.getLineCount();
                    if (lines > 3) {
                        descriptionText.setMaxLines(3);
                        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                    } else if (lines == 3 && l.getEllipsisCount(2) > 0) {
                        descriptionText.setMaxLines(Integer.MAX_VALUE);
                        descriptionText.setEllipsize(null);
                    }
                }
            });

            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setSelectedComment(null) closes every top-level reply box and every nested
                    // reply box and redraws the list; selectNestedComment then opens just this
                    // nested row's box and rebuilds the nested rows.
                    setSelectedComment(null);
                    selectNestedComment(position, comment, nestedComments, nestedComment, holder, parent);
                }
            });

            // A non-empty image name loads a circular avatar from the user image path, with the
            // empty-user drawable as placeholder and error image; otherwise that drawable is set
            // directly.
            if(nestedComments.get(i).getUser().getImageName() != null && !nestedComments.get(i).getUser().getImageName().contentEquals("")){
                String userImageURL = "https://www.courses.example/img/userimages/" + nestedComments.get(i).getUser().getImageName();
                RequestCreator ir = Picasso.with(activity).load(userImageURL);
                ir.transform(new CircleTransform());
                ir.placeholder(ContextCompat.getDrawable(activity, R.drawable.empty_user));
                ir.error(ContextCompat.getDrawable(activity, R.drawable.empty_user));
                ir.into(userImage);
            }
            else {
                userImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.empty_user));
            }

            (holder.nestedContainer).addView(innerCommentRow);
        }
    }

    /**
     * Opens the reply box on every comment equal to the argument and closes it on all others; null
     * closes them all. It also closes every nested reply box. It then calls notifyDataSetChanged
     * so each visible row rebinds from the flags.
     */
    private void setSelectedComment(Comment comment){
        for(Comment comment1 : comments){
            if(comment != null && comment1.equals(comment)) comment1.setShowComment(true);
            else comment1.setShowComment(false);
            if(comment1.getNestedComments() != null){
                for(NestedComment nestedComment : comment1.getNestedComments()){
                    nestedComment.setShowCommentBox(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets showCommentBox true only on entries equal to nestedComment, then redraws the nested
     * rows from those flags. It returns the same list it was given.
     */
    private List<NestedComment> selectNestedComment(int position, Comment comment, List<NestedComment>nestedComments, NestedComment nestedComment, CommentViewHolder holder, ViewGroup parent){
        for(NestedComment nestedComment1 : nestedComments){
            if(nestedComment != null && nestedComment1.equals(nestedComment)) nestedComment1.setShowCommentBox(true);
            else nestedComment1.setShowCommentBox(false);
        }
        showNestedComments(position, comment, nestedComments, holder, parent);
        return nestedComments;
    }

    /**
     * Sends the post id as commentId. On status 200 it stores the returned replies on the comment
     * at position, so later bindings can use them. The spinner is hidden whatever the outcome.
     */
    private void fetchNestedComments(final int position, String postID, final CommentViewHolder holder, final ViewGroup parent)
    {
        JSONObject params = buildCommentIdParams(postID);
        ApiRequestHelper.sendRequest(activity, "https://www.courses.example/api/1.0/forumFetchNestedComments", params,
                NestedCommentResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        NestedCommentResponse nestedCommentResponse = (NestedCommentResponse) response;
                        if (nestedCommentResponse != null
                                && nestedCommentResponse.getData() != null
                                && nestedCommentResponse.getData().getStatus() == 200) {
                            List<NestedComment> nestedComments = nestedCommentResponse.getData().getNestedComments();
                            Comment comment = comments.get(position);
                            comment.setNestedComments(nestedComments);
                            // getView tags the container with the row's position, so a holder
                            // recycled to another row while the request was in flight fails this
                            // check. For example, a request from row 4 whose holder now shows row
                            // 9 (tag 9) stores the replies on comment 4 but draws nothing into the
                            // holder.
                            if (Integer.valueOf(position).equals(holder.nestedContainer.getTag())) {
                                showNestedComments(position, comment, nestedComments, holder, parent);
                            }
                        }
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * A null id gives an empty JSON object rather than a commentId key.
     */
    private JSONObject buildCommentIdParams(String commentId)
    {
        JSONObject obj = new JSONObject();
        if (commentId != null)
        {
            try
            {
                obj.put("commentId", commentId);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Carries the reply text, the adapter's categoryId and the target entity, with entityType "A"
     * as in the like request.
     */
    private JSONObject buildCommentParams(String comment, String entityId)
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("comment", comment);
            obj.put("categoryId", this.categoryId);
            obj.put("entityId", entityId);
            obj.put("entityType", "A");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * action is 1 to add the like and 0 to remove it, the value toggleLikeState returns.
     */
    private JSONObject buildLikeParams(int action, String entityId)
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("action", action);
            obj.put("entityId", entityId);
            obj.put("entityType", "A");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * Updates the button at once, then sends the resulting action to the server. On failure it
     * calls toggleLikeState again to put the liked flag, count and label back. On success only
     * likeCount is replaced with the server's vote count, and an analytics event is pushed.
     */
    private void likeComment(final CommentViewHolder holder, final String commentId) {
        // 1 adds the like, 0 removes it
        int action = toggleLikeState(holder);

        JSONObject params = buildLikeParams(action, commentId);
        ApiRequestHelper.sendRequest(activity, "https://www.courses.example/api/1.0/forumLike", params,
                ForumLikeResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        ForumLikeResponse likeResponse = (ForumLikeResponse) response;

                        if (likeResponse == null || likeResponse.getData() == null || likeResponse.getData().getStatus() != 200) {
                            ToastHelper.show(activity, activity.getString(R.string.error_general));
                            toggleLikeState(holder);
                        } else {
                            // The vote count comes back as a string; parseInt throws
                            // NumberFormatException if it is not numeric.
                            holder.likeCount = Integer.parseInt(likeResponse.getData().getVoteCount());
                            HashMap<String, Object> props = new HashMap<>();
                            props.put("Activity Type", "Like Comment");
                            props.put("Thread ID", commentId);
                            AppUtils.pushEvent(activity, "Thread Activity", props);
                        }
                    }
                });

    }

    /**
     * Flips holder.liked, adjusts likeCount and rewrites the label and heart icon to match. It
     * returns 1 when the state is now liked and 0 when it is now unliked.
     */
    private int toggleLikeState(CommentViewHolder holder) {
        int action;
        if (holder.liked) {
            holder.liked = false;
            // Clamps before decrementing so the count never goes below zero. A count of 0 is
            // raised to 1 and then lowered to 0, giving "Like"; a count of 5 becomes 4, giving
            // "Like (4)".
            holder.likeCount = (holder.likeCount > 0) ? holder.likeCount : (holder.likeCount+1);
            holder.likeCount--;
            action = 0;
            if (holder.likeCount > 0) {
                holder.likeButton.setText("Like (" + holder.likeCount + ")");
            } else {
                holder.likeButton.setText("Like");
            }
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blueheart, 0, 0, 0);
        } else {
            // Liking adds the user to likeCount. Above 1 the text reads "You and N others" with N
            // one less than likeCount.
            holder.liked = true;
            holder.likeCount++;
            if (holder.likeCount > 1) {
                // For example, a count of 3 becomes 4 and reads "Like (You and 3 others)"; a count
                // of 0 becomes 1 and reads "You like this".
                holder.likeButton.setText("Like (You and " + (holder.likeCount - 1) + " others)");
            } else {
                holder.likeButton.setText("You like this");
            }
            action = 1;
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filledblueheart, 0, 0, 0);
        }
        return action;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a row view only when none is recycled and caches its child views in a
     * CommentViewHolder through the view tag. Every binding then resets the text, visibility and
     * listeners from the comment at position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final CommentViewHolder holder;

        if(convertView == null){
            view = inflater.inflate(R.layout.list_item_post_comment, viewGroup, false);
            holder = new CommentViewHolder();
            holder.userImage = (ImageView) view.findViewById(R.id.imgUser);
            holder.repliedText = (TextView) view.findViewById(R.id.txtReplied);
            holder.descriptionText = (TextView) view.findViewById(R.id.txtForumDesc);
            holder.likeButton = (TextView) view.findViewById(R.id.txtLike);
            holder.replyButton = (TextView) view.findViewById(R.id.txtReply);
            holder.attachmentCountText = (TextView) view.findViewById(R.id.txtNumAttachments);
            holder.attachment3Image = (ImageView) view.findViewById(R.id.attach3);
            holder.attachment3Name = (TextView) view.findViewById(R.id.attach3_name);
            holder.attachment2Image = (ImageView) view.findViewById(R.id.attach2);
            holder.attachment2Name = (TextView) view.findViewById(R.id.attach2_name);
            holder.attachment1Image = (ImageView) view.findViewById(R.id.attach1);
            holder.attachment1Name = (TextView) view.findViewById(R.id.attach1_name);
            holder.nestedHeader = view.findViewById(R.id.header_inner_comment);
            holder.nestedContainer = (LinearLayout) view.findViewById(R.id.layout_nested_comments);
            holder.repliesLink = (TextView) view.findViewById(R.id.txtReplies);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            holder.addCommentLayout = (LinearLayout) view.findViewById(R.id.layout_addComment);
            holder.commentInput = (EditText) view.findViewById(R.id.edtComment);
            holder.postButton = (TextView) view.findViewById(R.id.btnPostComment);
            holder.repliesLessLink = (TextView) view.findViewById(R.id.txtRepliesLess);
            view.setTag(holder);
        }
        else {
            holder = (CommentViewHolder) view.getTag();
        }
        final Comment comment = comments.get(position);
        // This tag lets a late fetchNestedComments callback tell whether the holder still shows
        // this position.
        holder.nestedContainer.setTag(position);
        if(comment != null) {
            if(comment.isShowComment()) holder.addCommentLayout.setVisibility(View.VISIBLE);
            else holder.addCommentLayout.setVisibility(View.GONE);

            // Nested rows are redrawn only when the container already shows rows and the comment
            // holds fetched replies. When the comment has no fetched replies, the container is
            // emptied so a recycled row does not show another comment's replies.
            if(holder.nestedContainer.getChildCount() > 0 && comment.getNestedComments() != null){
                showNestedComments(position, comment, comment.getNestedComments(), holder, viewGroup);
            }
            else if(comment.getNestedComments() == null){
                holder.nestedContainer.removeAllViews();
            }

            List<Attachment> attachments = comment.getAttachment();
            User questionUser = comment.getUser();
            final QaAnswer answer = comment.getQaAnswer();
            QaUservote qaUservote = comment.getQaUservote();

            // Without an author or answer the method returns here, so the text, like, replies and
            // attachment parts below are not rebound for this row.
            if(questionUser == null || answer == null)  return view;

            holder.descriptionText.setText(Html.fromHtml(answer.getContent()).toString().trim());

            // Switches between full text and three ellipsized lines, tracked by holder.expanded.
            holder.descriptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!holder.expanded){
                        holder.descriptionText.setEllipsize(null);
                        holder.descriptionText.setMaxLines(Integer.MAX_VALUE);
                        holder.expanded = true;
                    }
                    else {
                        holder.expanded = false;
                        holder.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                        holder.descriptionText.setMaxLines(3);
                    }
                }
            });

            if(questionUser.getId().contentEquals(userName)){
                holder.repliedText.setText("You posted on " + AppUtils.formatOrdinalDateTime(answer.getCreated(), dateFormat) + " " + postedSuffix);
            }
            else {
                String displayName;
                displayName = questionUser.getFirstName() != null ? questionUser.getFirstName() :
                        questionUser.getLastName() != null ? questionUser.getLastName() : "User";
                displayName += " posted on " + AppUtils.formatOrdinalDateTime(answer.getCreated(), dateFormat) + " " + postedSuffix;
                holder.repliedText.setText(displayName);
            }

            // Shows the spinner and swaps the links before the response arrives; the rows are
            // drawn when fetchNestedComments returns with status 200.
            holder.repliesLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    fetchNestedComments(position, answer.getPostid(), holder, viewGroup);
                    holder.repliesLink.setVisibility(View.GONE);
                    holder.repliesLessLink.setVisibility(View.VISIBLE);
                    holder.nestedHeader.setVisibility(View.VISIBLE);
                }
            });

            // Hiding removes the nested rows from the container. They are rebuilt when the replies
            // link fetches again.
            holder.repliesLessLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    (holder.nestedContainer).removeAllViews();
                    holder.repliesLink.setVisibility(View.VISIBLE);
                    holder.repliesLessLink.setVisibility(View.GONE);
                    holder.nestedHeader.setVisibility(View.GONE);
                    (holder.nestedContainer).setVisibility(View.GONE);
                }
            });

            // getRecord() must be non-null. The reply count is a string, and parseInt throws on a
            // non-numeric value. With replies and rows already shown, the expanded links are kept;
            // with replies but no rows, the "replies" link is offered; with zero replies, both the
            // links and the header are hidden.
            if (comment.getRecord().getReplyCount() != null) {
                if (Integer.parseInt(comment.getRecord().getReplyCount()) > 0)
                {
                    if(holder.nestedContainer.getChildCount() > 0){
                        holder.repliesLink.setVisibility(View.GONE);
                        holder.nestedHeader.setVisibility(View.VISIBLE);
                        holder.repliesLessLink.setVisibility(View.VISIBLE);
                    }
                    else {
                            holder.nestedHeader.setVisibility(View.GONE);
                            holder.repliesLink.setVisibility(View.VISIBLE);
                            holder.repliesLessLink.setVisibility(View.GONE);
                        }
                }
                else {
                    holder.repliesLink.setVisibility(View.GONE);
                    holder.nestedHeader.setVisibility(View.GONE);
                    holder.repliesLessLink.setVisibility(View.GONE);
                }
            }
            else {
                holder.nestedHeader.setVisibility(View.GONE);
                holder.repliesLink.setVisibility(View.GONE);
                holder.repliesLessLink.setVisibility(View.GONE);
            }


            // In the empty-name branch, cancelRequest stops a pending Picasso load from an earlier
            // binding of this recycled view from replacing the placeholder.
            if(questionUser.getImageName() != null && !questionUser.getImageName().contentEquals("")){
                String userImageURL = "https://www.courses.example/img/userimages/" + questionUser.getImageName();
                RequestCreator ir = Picasso.with(activity).load(userImageURL);
                ir.transform(new CircleTransform());
                ir.placeholder(ContextCompat.getDrawable(activity, R.drawable.empty_user));
                ir.error(ContextCompat.getDrawable(activity, R.drawable.empty_user));
                ir.into(holder.userImage);
            }
            else {
                Picasso.with(activity).cancelRequest(holder.userImage);
                holder.userImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.empty_user));
            }

            // The row counts as liked when the attached vote belongs to the current user.
            if (qaUservote != null && qaUservote.getUserid() != null && qaUservote.getUserid().contentEquals(userName)){
                holder.liked = true;
            } else {
                // A recycled row may still hold the like state of another comment
                holder.liked = false;
            }
            // upvotes is a string, and parseInt throws if it is not numeric. The label follows the
            // same rules as toggleLikeState: liked with 3 upvotes reads "Like (You and 2 others)",
            // and unliked with 0 reads "Like".
            holder.likeCount = Integer.parseInt(answer.getUpvotes());
            String likeText;
            if (holder.liked){
                if (holder.likeCount > 1) likeText = "Like (You and " + (holder.likeCount-1) + " others)";
                else likeText = "You like this";
                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filledblueheart, 0, 0, 0);
            } else {
                if (holder.likeCount > 0)likeText = "Like (" + holder.likeCount + ")";
                else likeText = "Like";
                holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blueheart, 0, 0, 0);
            }
            holder.likeButton.setText(likeText);

            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Answers whose author id equals userName cannot be liked; a toast is shown
                    // instead of sending a request.
                    if(answer.getUserid().contentEquals(userName)){
                        ToastHelper.show(activity, "You cannot like your own comment");
                    }
                    else {
                        likeComment(holder, answer.getPostid());
                    }
                }
            });

            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this comment's reply box, closes every other top-level and nested box,
                    // and redraws the list through notifyDataSetChanged.
                    setSelectedComment(comment);
                }
            });

            holder.postButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same check as in nested rows: a non-empty input hides the box, resets its
                    // background and posts against this answer's post id; an empty input gets the
                    // error background and a snackbar.
                    if(holder.commentInput.getText() != null && !holder.commentInput.getText().toString().contentEquals("")){
                        holder.addCommentLayout.setVisibility(View.GONE);
                        holder.commentInput.setBackgroundResource(R.drawable.textview_back);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        postReply(position, holder.commentInput.getText().toString(), holder, comment.getQaAnswer().getPostid(), viewGroup);
                        holder.commentInput.getBackground().clearColorFilter();
                    }
                    else {
                        holder.commentInput.setBackgroundResource(R.drawable.edittext_error_bg);
                        AppUtils.showSnackbar(activity, holder.commentInput, activity.getString(R.string.plz_enter_rply), R.color.community_error, -1, R.drawable.close_white);
                    }
                }
            });

            // There are three fixed slots: slot 3 shows index 2, slot 2 shows index 1 and slot 1
            // shows index 0. The count text includes every attachment, so with five attachments it
            // reads "5 Attachments" but only the first three are shown. With two attachments, slot
            // 3 is hidden and slots 2 and 1 are shown.
            if (attachments != null && attachments.size() > 0)
            {
                holder.attachmentCountText.setVisibility(View.VISIBLE);
                if (attachments.size() == 1) holder.attachmentCountText.setText("1 Attachment");
                else holder.attachmentCountText.setText(attachments.size() + " Attachments");

                if (attachments.size() > 2)
                {
                    holder.attachment3Image.setVisibility(View.VISIBLE);
                    holder.attachment3Name.setVisibility(View.VISIBLE);
                    String type = attachments.get(2).getMimetype();
                    holder.attachment3Name.setText(attachments.get(2).getDescription());
                    // The link is the site root followed by the attachment's directory and file
                    // name, with nothing inserted between them.
                    final String attachmentUrl = "https://www.courses.example/" + attachments.get(2).getDir() + attachments.get(2).getFilename();

                    // The mime type is checked by substring, so any type containing jpg, jpeg, png
                    // or gif gets a thumbnail load. Any other type gets the default thumbnail, and
                    // any pending load into that view is cancelled first.
                    if (type.contains("jpg") || type.contains("jpeg") || type.contains("png") || type.contains("gif")) {
                        RequestCreator ir = Picasso.with(activity).load(attachmentUrl);
                        ir.placeholder(R.drawable.default_image_thumbnail);
                        ir.error(R.drawable.default_image_thumbnail);
                        ir.into(holder.attachment3Image);
                    } else {
                        Picasso.with(activity).cancelRequest(holder.attachment3Image);
                        holder.attachment3Image.setImageResource(R.drawable.default_image_thumbnail);
                    }
                    holder.attachment3Image.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Tapping the thumbnail opens the attachment's link with its
                            // description through AppUtils.openFile.
                            AppUtils.openFile(activity, attachmentUrl, attachments.get(2).getDescription());
                        }
                    });
                } else {
                    holder.attachment3Image.setVisibility(View.GONE);
                    holder.attachment3Name.setVisibility(View.GONE);
                }

                if (attachments.size() > 1)
                {
                    holder.attachment2Image.setVisibility(View.VISIBLE);
                    holder.attachment2Name.setVisibility(View.VISIBLE);
                    String type = attachments.get(1).getMimetype();
                    holder.attachment2Name.setText(attachments.get(1).getDescription());
                    final String attachmentUrl = "https://www.courses.example/" + attachments.get(1).getDir() + attachments.get(1).getFilename();

                    if (type.contains("jpg") || type.contains("jpeg") || type.contains("png") || type.contains("gif")) {
                        RequestCreator ir = Picasso.with(activity).load(attachmentUrl);
                        ir.placeholder(R.drawable.default_image_thumbnail);
                        ir.error(R.drawable.default_image_thumbnail);
                        ir.into(holder.attachment2Image);
                    } else {
                        Picasso.with(activity).cancelRequest(holder.attachment2Image);
                        holder.attachment2Image.setImageResource(R.drawable.default_image_thumbnail);
                    }
                    holder.attachment2Image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openFile(activity, attachmentUrl, attachments.get(1).getDescription());
                        }
                    });
                } else {
                    holder.attachment2Image.setVisibility(View.GONE);
                    holder.attachment2Name.setVisibility(View.GONE);
                }

                // Inside this branch the list has at least one entry, so slot 1 is shown for every
                // comment that has attachments.
                if (attachments.size() > 0)
                {
                    holder.attachment1Image.setVisibility(View.VISIBLE);
                    holder.attachment1Name.setVisibility(View.VISIBLE);
                    String type = attachments.get(0).getMimetype();
                    holder.attachment1Name.setText(attachments.get(0).getDescription());
                    final String attachmentUrl = "https://www.courses.example/" + attachments.get(0).getDir() + attachments.get(0).getFilename();

                    if (type.contains("jpg") || type.contains("jpeg") || type.contains("png") || type.contains("gif")) {
                        RequestCreator ir = Picasso.with(activity).load(attachmentUrl);
                        ir.placeholder(R.drawable.default_image_thumbnail);
                        ir.error(R.drawable.default_image_thumbnail);
                        ir.into(holder.attachment1Image);
                    } else {
                        Picasso.with(activity).cancelRequest(holder.attachment1Image);
                        holder.attachment1Image.setImageResource(R.drawable.default_image_thumbnail);
                    }
                    holder.attachment1Image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openFile(activity, attachmentUrl, attachments.get(0).getDescription());
                        }
                    });
                }
            } else {
                // With a null or empty attachment list, the count text and all three slots are
                // hidden so a recycled row shows none of another comment's attachments.
                holder.attachmentCountText.setVisibility(View.GONE);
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

    /**
     * Holds the cached child views of one row along with per-row UI state. liked and likeCount are
     * set again on each binding and changed by toggleLikeState; expanded is changed only by the
     * description's click listener.
     */
    static class CommentViewHolder {
        private ImageView userImage, attachment1Image, attachment2Image, attachment3Image;
        private TextView repliedText, descriptionText, likeButton, replyButton, attachment1Name, attachment2Name,
                attachment3Name, attachmentCountText, repliesLink, postButton, repliesLessLink;
        private View nestedHeader;
        private LinearLayout nestedContainer, addCommentLayout;
        private ProgressBar progressBar;
        private EditText commentInput;
        private Boolean liked = false, expanded = false;
        private int likeCount;
    }
}
