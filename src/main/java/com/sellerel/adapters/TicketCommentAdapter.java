/*
 * Backs a list of ticket comments, binding each comment's answer text, author avatar, reply box,
 * rating buttons and up to three attachment thumbnails into a recycled row whose views are cached
 * in ViewHolder. getView reads the comment at a position and wires click listeners that call back
 * into the hosting TicketsDetailActivity. Posting a reply goes through the activity's postReply,
 * guarded by its busy flag, while the three rating buttons go through submitFeedback, which sends
 * a JSON request and restores the rating row if the request fails. Which reply box is open is kept
 * on the Comment objects themselves and changed by setSelectedComment. The feedbackPending and
 * ratingShown flags are shared by every row, so one rating request runs at a time and the rating
 * row stays hidden once feedback has been sent.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.edureka.app.R;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.tickets.Attachment;
import com.sellerel.model.tickets.Comment;
import com.sellerel.model.tickets.FeedbackResponse;
import com.sellerel.model.tickets.QaAnswer;
import com.sellerel.ui.activities.TicketsDetailActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircleTransform;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketCommentAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list as given, while updateComments swaps in its own
     * ArrayList copy, so edits to the caller's list reach this adapter only until the first
     * update.
     */
    List<Comment> comments;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * userImageUrl is read from preferences in the constructor, while dateFormat and timeZone are
     * used only to build the "replied on" labels.
     */
    private String userImageUrl, userId, dateFormat, timeZone, ticketNumber, ticketId;
    private TicketsDetailActivity detailActivity;
    /**
     * Both flags belong to the adapter rather than to a row, so they apply to every comment at
     * once; as Boolean wrappers they are auto-unboxed in the if checks.
     */
    private Boolean feedbackPending = false, ratingShown = false;

    /**
     * The activity is cast to TicketsDetailActivity, so passing any other Activity throws
     * ClassCastException here.
     */
    public TicketCommentAdapter(Activity activity, List<Comment> comments, String userId, String dateFormat,
                                String timeZone, String ticketNumber, String ticketId) {
        this.activity = activity;
        this.comments = comments;
        inflater = activity.getLayoutInflater();
        this.userId = userId;
        this.detailActivity = (TicketsDetailActivity) activity;
        this.dateFormat = dateFormat;
        this.timeZone = timeZone;
        this.ticketNumber = ticketNumber;
        this.ticketId = ticketId;
        // Read user pic
        userImageUrl = EncryptedPrefs.getString(activity, "edureka", "image_path", null);
        if (userImageUrl != null) {
            if (!userImageUrl.startsWith("http"))
                userImageUrl = "http://" + userImageUrl;
        }
    }

    /**
     * Opens the reply box on each comment equal to the one given and closes every other; passing
     * null closes all of them. notifyDataSetChanged makes getView run again so the new flags reach
     * the visible rows.
     */
    private void setSelectedComment(Comment comment) {
        for (Comment toMatch : comments) {
            if (comment == null || !toMatch.equals(comment))
                toMatch.setShowComment(false);
            else
                toMatch.setShowComment(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the request body for the feedback call. A JSONException is only logged, and the
     * partly filled object is still returned; a null email leaves that key out, because put with a
     * null value removes the name.
     */
    private JSONObject buildFeedbackJson(int feedback, String postId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ticketId", ticketId);
            jsonObject.put("rating", feedback);
            jsonObject.put("postId", postId);
            jsonObject.put("email", EncryptedPrefs.getString(activity, "edureka", "email", null));
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The rating row is hidden and ratingShown set before the request is sent, so rows rebound
     * while it runs do not offer the rating again. On failure or an empty response both are undone
     * and an error toast is shown. feedbackPending is cleared at the end of the callback whatever
     * the outcome, and any tap while it is set only shows the please-wait toast.
     */
    private void submitFeedback(final int feedback, String postId, final ViewHolder holder) {
        if (!feedbackPending) {
            feedbackPending = true;
            holder.ratingLayout.setVisibility(View.GONE);
            ratingShown = true;
            ApiRequestHelper.sendRequest(detailActivity,
                    "https://www.acme.example/api/1.0/giveTicketFeedback", buildFeedbackJson(feedback, postId),
                    FeedbackResponse.class, new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            FeedbackResponse feedbackResponse = (FeedbackResponse) response;
                            if (feedbackResponse != null && feedbackResponse.getData() != null &&
                                    feedbackResponse.getData().getStatus() == 200) {
                                String result;
                                // Maps the rating to the tracking label: 1 is "Awesome", 3 is "Not
                                // Good", and anything else, which here means 2, is "Just Okay".
                                if (feedback == 1) result = "Awesome";
                                else if (feedback == 3) result = "Not Good";
                                else result = "Just Okay";
                                AppUtils.trackEvent(detailActivity, "Ticket Details Screen", "Rate Support Experience",
                                        "Ticket ID : " + ticketNumber + ",Rating : " + result);
                            } else {
                                ratingShown = false;
                                holder.ratingLayout.setVisibility(View.VISIBLE);
                                ToastHelper.showToast(detailActivity, detailActivity.getString(R.string.error_general));
                            }
                            feedbackPending = false;
                        }
                    });
        } else {
            ToastHelper.showToast(detailActivity, detailActivity.getString(R.string.please_wait));
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    /**
     * Uses the position itself as the id, so ids are not stable when the list is replaced.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A new row is inflated only when there is no view to recycle; attachToRoot is false
        // because the list adds the row itself. The holder is stored as the view's tag so later
        // reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_ticket_comment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.imgUser);
            viewHolder.repliedLabel = (TextView) convertView.findViewById(R.id.txtReplied);
            viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.txtTicketCommentDesc);
            viewHolder.replyButton = (TextView) convertView.findViewById(R.id.txtReply);
            viewHolder.attachmentCount = (TextView) convertView.findViewById(R.id.txtNumAttachments);
            viewHolder.attachment3Image = (ImageView) convertView.findViewById(R.id.attach3);
            viewHolder.attachment3Name = (TextView) convertView.findViewById(R.id.attach3_name);
            viewHolder.attachment2Image = (ImageView) convertView.findViewById(R.id.attach2);
            viewHolder.attachment2Name = (TextView) convertView.findViewById(R.id.attach2_name);
            viewHolder.attachment1Image = (ImageView) convertView.findViewById(R.id.attach1);
            viewHolder.attachment1Name = (TextView) convertView.findViewById(R.id.attach1_name);
            viewHolder.addCommentLayout = (LinearLayout) convertView.findViewById(R.id.layout_addComment);
            viewHolder.commentInput = (EditText) convertView.findViewById(R.id.edtComment);
            viewHolder.postButton = (TextView) convertView.findViewById(R.id.btnPostComment);
            viewHolder.ratingLayout = (RelativeLayout) convertView.findViewById(R.id.layout_rating);
            viewHolder.rateAwesome = (TextView) convertView.findViewById(R.id.txtRateAwesome);
            viewHolder.rateOkay = (TextView) convertView.findViewById(R.id.txtRateOk);
            viewHolder.rateNotGood = (TextView) convertView.findViewById(R.id.txtRateNotGood);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Comment comment = comments.get(position);

        // A null comment, or one without a QaAnswer, skips all binding below, so the row is
        // returned with whatever its views last showed.
        if (comment != null) {
            if (comment.isShowComment())
                viewHolder.addCommentLayout.setVisibility(View.VISIBLE);
            else
                viewHolder.addCommentLayout.setVisibility(View.GONE);
            List<Attachment> attachmentList = comment.getAttachment();
            final QaAnswer answer = comment.getQaAnswer();
            if (answer != null) {
                // fromHtml strips the markup, then each pair of newlines is replaced by one in a
                // single left-to-right pass, so "a\n\n\nb" becomes "a\n\nb" rather than "a\nb".
                String text = Html.fromHtml(answer.getContent()).toString().trim().replaceAll("\n\n", "\n");
                viewHolder.descriptionText.setText(text);

                // Toggle between the full text and a three-line preview
                viewHolder.descriptionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The expanded state lives on the holder, not on the comment, so it goes
                        // with the recycled row view; the first tap always expands, and collapsing
                        // sets three lines with an ellipsis at the end.
                        if (!viewHolder.expanded) {
                            viewHolder.descriptionText.setEllipsize(null);
                            viewHolder.descriptionText.setMaxLines(Integer.MAX_VALUE);
                            viewHolder.expanded = true;
                        } else {
                            viewHolder.expanded = false;
                            viewHolder.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                            viewHolder.descriptionText.setMaxLines(3);
                        }
                    }
                });
                // Opens the reply box on this comment and closes it on all others through
                // setSelectedComment.
                viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Show edit text
                        setSelectedComment(comment);
                    }
                });
                // The text is trimmed before it is checked and again before it is posted, so input
                // made only of spaces counts as blank.
                viewHolder.postButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank field is refused. It gets the error background and a
                        // snackbar, and nothing is posted.
                        if (viewHolder.commentInput.getText() == null
                                || viewHolder.commentInput.getText().toString().trim().contentEquals("")) {
                            viewHolder.commentInput.setBackgroundResource(R.drawable.edittext_error_bg);
                            AppUtils.showSnackbar((Activity) activity, viewHolder.commentInput,
                                    activity.getString(R.string.plz_enter_rply), R.color.community_error, -1, R.drawable.ic_snackbar_warning);
                        } else {
                            // Resets the background in case an earlier blank attempt had set the
                            // error one.
                            viewHolder.commentInput.setBackgroundResource(R.drawable.textview_back);
                            //Post reply
                            if (!detailActivity.busy) {
                                detailActivity.postReply(viewHolder.commentInput.getText().toString().trim());
                            } else
                                ToastHelper.showToast(detailActivity, "Please wait..");
                        }
                    }
                });

                // Hidden first on every bind because a recycled row may still show the rating from
                // an earlier position; only the branch below can make it visible again.
                viewHolder.ratingLayout.setVisibility(View.GONE);
                // An answer whose user id differs from the signed-in user's is shown as a support
                // reply with the logo; otherwise it is the user's own reply with their avatar.
                if (!answer.getUserid().contentEquals(userId)) {
                    viewHolder.repliedLabel.setText("Acme support replied on " + AppUtils.formatOrdinalDateTime(answer.getCreated(), dateFormat) + " " + timeZone);
                    // Cancelling any pending Picasso load stops a user avatar requested for this
                    // view in an earlier binding from replacing the logo.
                    Picasso.with(detailActivity).cancelRequest(viewHolder.avatarImage);
                    viewHolder.avatarImage.setImageDrawable(ContextCompat.getDrawable(detailActivity, R.drawable.ic_logo_icon));

                    // ratingShown is set once feedback has been sent from this adapter and is
                    // cleared only if that request fails. Until then the rating is shown only on
                    // position 0 when it has no feedback yet.
                    if (!ratingShown) {
                        // Offer the rating only on the first support reply without feedback
                        if (position == 0 && answer.getTicketFeedback() == null) {
                            viewHolder.ratingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    //set user pic
                    if (userImageUrl != null) {
                        // The user's avatar is loaded, cropped to a circle, with the same
                        // placeholder drawable shown while loading and on error.
                        RequestCreator imageRequest = Picasso.with(detailActivity).load(userImageUrl);
                        imageRequest.transform(new CircleTransform());
                        imageRequest.placeholder(ContextCompat.getDrawable(detailActivity, R.drawable.ic_temp_user));
                        imageRequest.error(ContextCompat.getDrawable(detailActivity, R.drawable.ic_temp_user));
                        imageRequest.into(viewHolder.avatarImage);
                    } else {
                        viewHolder.avatarImage.setImageDrawable(ContextCompat.getDrawable(detailActivity, R.drawable.ic_temp_user));
                    }
                    viewHolder.repliedLabel.setText("You replied on " + AppUtils.formatOrdinalDateTime(answer.getCreated(), dateFormat) + " " + timeZone);
                }

                // These listeners are set on every row that has an answer, although the rating row
                // is only ever made visible at position 0; the values passed are 1, 2 and 3.
                viewHolder.rateAwesome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Feedback submit
                        submitFeedback(1, answer.getPostid(), viewHolder);
                    }
                });
                viewHolder.rateOkay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitFeedback(2, answer.getPostid(), viewHolder);
                    }
                });
                viewHolder.rateNotGood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitFeedback(3, answer.getPostid(), viewHolder);
                    }
                });

                // Slots are filled from the third down to the first. The count shows the full
                // size, but only the first three attachments get a slot, so 5 attachments read "5
                // Attachments" while items 0 to 2 are shown.
                if (attachmentList != null && attachmentList.size() > 0) {
                    viewHolder.attachmentCount.setVisibility(View.VISIBLE);
                    if (attachmentList.size() == 1)
                        viewHolder.attachmentCount.setText("1 Attachment");
                    else
                        viewHolder.attachmentCount.setText(attachmentList.size() + " Attachments");

                    if (attachmentList.size() > 2) {
                        viewHolder.attachment3Image.setVisibility(View.VISIBLE);
                        viewHolder.attachment3Name.setVisibility(View.VISIBLE);
                        viewHolder.attachment3Name.setText(attachmentList.get(2).getDescription());
                        final String fileName = attachmentList.get(2).getFilename();
                        // The download URL is the fixed host followed by the attachment's
                        // directory and file name joined with nothing between them.
                        final String fileUrl = "https://www.acme.example/"
                                + attachmentList.get(2).getDir()
                                + attachmentList.get(2).getFilename();
                        // Only names ending in jpg, jpeg, png or gif get a preview, and the check
                        // is case-sensitive. Other files show the placeholder but can still be
                        // tapped to open.
                        if (fileName.endsWith("jpg") || fileName.endsWith("jpeg")
                                || fileName.endsWith("png") || fileName.endsWith("gif")) {
                            //show image
                            RequestCreator imageRequest = Picasso.with(detailActivity).load(fileUrl);
                            imageRequest.placeholder(R.drawable.ic_attachment_placeholder);
                            imageRequest.error(R.drawable.ic_attachment_placeholder);
                            imageRequest.into(viewHolder.attachment3Image);
                        } else {
                            // For non-image files any load still pending for this recycled view is
                            // cancelled so it cannot overwrite the placeholder.
                            Picasso.with(detailActivity).cancelRequest(viewHolder.attachment3Image);
                            viewHolder.attachment3Image.setImageResource(R.drawable.ic_attachment_placeholder);
                        }
                        // The listener captures the name and URL of this binding, so a recycled
                        // row opens the file it currently shows.
                        viewHolder.attachment3Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils.openFile(detailActivity, fileUrl, fileName);
                            }
                        });
                    } else {
                        viewHolder.attachment3Image.setVisibility(View.GONE);
                        viewHolder.attachment3Name.setVisibility(View.GONE);
                    }
                    // The second slot is shown for two or more attachments and bound the same way
                    // as the third, from index 1.
                    if (attachmentList.size() > 1) {
                        viewHolder.attachment2Image.setVisibility(View.VISIBLE);
                        viewHolder.attachment2Name.setVisibility(View.VISIBLE);
                        viewHolder.attachment2Name.setText(attachmentList.get(1).getDescription());
                        final String fileName = attachmentList.get(1).getFilename();
                        final String fileUrl = "https://www.acme.example/"
                                + attachmentList.get(1).getDir()
                                + attachmentList.get(1).getFilename();
                        // Same case-sensitive extension check as the third slot, so a name ending
                        // in "PNG" gets no preview.
                        if (fileName.endsWith("jpg") || fileName.endsWith("jpeg")
                                || fileName.endsWith("png") || fileName.endsWith("gif")) {
                            RequestCreator imageRequest = Picasso.with(detailActivity).load(fileUrl);
                            imageRequest.placeholder(R.drawable.ic_attachment_placeholder);
                            imageRequest.error(R.drawable.ic_attachment_placeholder);
                            imageRequest.into(viewHolder.attachment2Image);
                        } else {
                            Picasso.with(detailActivity).cancelRequest(viewHolder.attachment2Image);
                            viewHolder.attachment2Image.setImageResource(R.drawable.ic_attachment_placeholder);
                        }
                        viewHolder.attachment2Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils.openFile(detailActivity, fileUrl, fileName);
                            }
                        });
                    } else {
                        viewHolder.attachment2Image.setVisibility(View.GONE);
                        viewHolder.attachment2Name.setVisibility(View.GONE);
                    }
                    // This check always passes inside the enclosing branch, which is why there is
                    // no else hiding the first slot.
                    if (attachmentList.size() > 0) {
                        viewHolder.attachment1Image.setVisibility(View.VISIBLE);
                        viewHolder.attachment1Name.setVisibility(View.VISIBLE);
                        viewHolder.attachment1Name.setText(attachmentList.get(0).getDescription());
                        final String fileName = attachmentList.get(0).getFilename();
                        final String fileUrl = "https://www.acme.example/"
                                + attachmentList.get(0).getDir()
                                + attachmentList.get(0).getFilename();
                        if (fileName.endsWith("jpg") || fileName.endsWith("jpeg")
                                || fileName.endsWith("png") || fileName.endsWith("gif")) {
                            RequestCreator imageRequest = Picasso.with(detailActivity).load(fileUrl);
                            imageRequest.placeholder(R.drawable.ic_attachment_placeholder);
                            imageRequest.error(R.drawable.ic_attachment_placeholder);
                            imageRequest.into(viewHolder.attachment1Image);
                        } else {
                            Picasso.with(detailActivity).cancelRequest(viewHolder.attachment1Image);
                            viewHolder.attachment1Image.setImageResource(R.drawable.ic_attachment_placeholder);
                        }
                        viewHolder.attachment1Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils.openFile(detailActivity, fileUrl, fileName);
                            }
                        });
                    }
                } else {
                    // With a null or empty attachment list every slot and the count label are
                    // hidden, so none carry over from a recycled row.
                    viewHolder.attachmentCount.setVisibility(View.GONE);
                    viewHolder.attachment3Image.setVisibility(View.GONE);
                    viewHolder.attachment3Name.setVisibility(View.GONE);
                    viewHolder.attachment2Image.setVisibility(View.GONE);
                    viewHolder.attachment2Name.setVisibility(View.GONE);
                    viewHolder.attachment1Image.setVisibility(View.GONE);
                    viewHolder.attachment1Name.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Copies the given list into a new ArrayList, so a null argument throws from addAll. The
     * reply-box flags live on the Comment objects, so they carry over for any comment that appears
     * in both lists.
     */
    public void updateComments(List<Comment> comments) {
        this.comments = null;
        this.comments = new ArrayList<>();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once per inflated row so rebinding does not search the layout
     * again.
     */
    static class ViewHolder {
        private ImageView avatarImage, attachment3Image, attachment2Image, attachment1Image;
        private TextView repliedLabel, descriptionText, replyButton, attachmentCount,
                attachment3Name, attachment2Name, attachment1Name, postButton,
                rateAwesome, rateOkay, rateNotGood;
        private EditText commentInput;
        private LinearLayout addCommentLayout;
        private RelativeLayout ratingLayout;
        /**
         * Per row view rather than per comment, and starts collapsed whenever a new row is
         * inflated.
         */
        private Boolean expanded = false;
    }
}
