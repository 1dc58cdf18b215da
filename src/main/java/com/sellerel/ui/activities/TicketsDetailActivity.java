/*
 * Shows one support ticket's question, attachments and paged comment list, and lets the user post
 * a reply. onCreate reads the ticket id (from an extra, or a deep-link query parameter), the user
 * id and email from encrypted prefs, sets up the list's header and footer, then calls
 * loadComments. With no answer IDs held, that first response goes to showTicketDetail, which fills
 * the header and calls refreshComments to build the adapter and record the loaded answer IDs.
 * Scrolling to the end while fewer comments are loaded than the ticket's answer count fetches and
 * appends the next page. A posted reply triggers reloadComments, and the busy flag holds off
 * paging and further posts while a request runs.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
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

import com.sellerel.adapters.TicketCommentAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.preferences.Country;
import com.sellerel.model.tickets.Attachment;
import com.sellerel.model.tickets.Comment;
import com.sellerel.model.tickets.QaQuestion;
import com.sellerel.model.tickets.TicketDescResponse;
import com.sellerel.model.tickets.TicketDescription;
import com.sellerel.model.tickets.TicketDetail;
import com.sellerel.model.tickets.TicketReplyResponse;
import com.sellerel.ticket.TicketType;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircleTransform;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsDetailActivity extends AppCompatActivity {

    private Toolbar toolBar;
    private TextView titleView;
    private TextView descriptionView;
    private TextView postedOnView;
    private TextView attach1NameView;
    private TextView attach2NameView;
    private TextView attach3NameView;
    private EditText commentEdit;
    private TextView postButton;
    private ListView ticketListView;
    private ImageView userImage;
    private ImageView attachImage1;
    private ImageView attachImage2;
    private ImageView attachImage3;
    private TextView noCommentsView;
    private TextView attachCountView;
    private RelativeLayout progressLayout;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private ProgressDialog progressDialog;
    private Activity context;
    private TicketDescription ticketDescription;
    private String ticketId;
    /**
     * Answer count reported by the ticket detail, plus one per successful reply; paging stops once
     * the loaded comment list reaches this size.
     */
    private int totalComments;
    private String userId;
    private String email;
    private String questionId;
    /**
     * Post IDs of the loaded comments in list order. Empty means the next fetch is treated as the
     * first page (blocking dialog, full header render); non-empty IDs are sent so the server
     * returns the following page.
     */
    private List<String> answerIds;
    /**
     * Taken from the first response and then modified in place by paging (addAll) and by reloads
     * (clear and addAll).
     */
    private List<Comment> comments;
    private String country;
    private String ticketStatus;
    private String countryDisplay;
    private TicketCommentAdapter commentAdapter;
    /**
     * Set before a page or reply request and cleared when its response arrives; checked by the
     * scroll listener and the post button.
     */
    public Boolean busy = false;
    /**
     * Set after a successful reply; combined with a closed-ticket status to decide whether back
     * returns RESULT_OK.
     */
    private Boolean replied = false;
    private Date createdDate;
    /**
     * From the "is_exists" extra; when true, leaving the screen also starts HomeActivity.
     */
    private boolean exists;
    /**
     * Tracks whether the description shows in full or collapsed to three lines.
     */
    private Boolean descriptionExpanded = false;

    /**
     * Clears first so the list always holds exactly one ID per loaded comment, e.g. 10 comments
     * after two pages give 10 IDs and none from earlier passes.
     */
    private void fillAnswerIds() {
        answerIds.clear();
        for (int i = 0; i < comments.size(); i++) {
            answerIds.add(comments.get(i).getQaAnswer().getPostid());
        }
    }

    /**
     * Renders the header from the first ticket detail entry of ticketDescription, so loadComments
     * must have stored a successful response first. It also takes the comment list and answer
     * count from that response, and ends by building the comment list.
     */
    private void showTicketDetail() {
        TicketDetail ticketDetail = ticketDescription.getTicketDetails().getTicketDetails().get(0);
        QaQuestion question = ticketDetail.getQaQuestion();
        List<Attachment> attachments = ticketDetail.getAttachment();

        questionId = question.getFreshdeskId();
        comments = ticketDescription.getComments();
        totalComments = ticketDetail.getAnswerCount();

        titleView.setText(question.getTitle());
        descriptionView.setText(Html.fromHtml(question.getContent()).toString().trim());
        // Tapping toggles between full text (no ellipsis, unlimited lines) and a three-line view
        // ending in an ellipsis.
        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!descriptionExpanded) {
                    descriptionView.setEllipsize(null);
                    descriptionView.setMaxLines(Integer.MAX_VALUE);
                    descriptionExpanded = true;
                } else {
                    descriptionExpanded = false;
                    descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                    descriptionView.setMaxLines(3);
                }
            }
        });
        // createdDate is only used for the onPause properties; if parsing fails the error is
        // logged and createdDate keeps its previous value, null on first load.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        try {
            createdDate = format.parse(question.getCreated());
        } catch (Exception e) {
            Log.e(this.getClass().getName(), e.getMessage());
        }
        // The external id is shown only when it is non-null and, after trimming, neither "0" nor
        // blank; e.g. " 0 " trims to "0", so the question's post id is shown instead.
        if (question.getFreshdeskId() != null && !question.getFreshdeskId().trim().contentEquals("0") && !question.getFreshdeskId().trim().contentEquals("")) {
            postedOnView.setText(
                    "#" + question.getFreshdeskId() + " created on "
                            + AppUtils.formatOrdinalDateTime(question.getCreated(), country)
                            + " " + countryDisplay);
        } else {
            postedOnView.setText(
                    "#" + question.getPostid() + " created on "
                            + AppUtils.formatOrdinalDateTime(question.getCreated(), country)
                            + " " + countryDisplay);
        }

        String imagePath = EncryptedPrefs.getString(context, "edureka", "image_path", null);
        if (imagePath != null) {
            if (!imagePath.startsWith("http")) {
                imagePath = "http://" + imagePath;
            }
            RequestCreator picasso = Picasso.with(this)
                    .load(imagePath);
            picasso.transform(new CircleTransform());
            picasso.placeholder(ContextCompat.getDrawable(this, R.drawable.icon_no_profile_photo));
            picasso.error(ContextCompat.getDrawable(this, R.drawable.icon_no_profile_photo));
            picasso.into(userImage);
        }

        // Up to three attachment slots: slot 3 fills when there are more than two, slot 2 when
        // more than one, slot 1 when any. Slots beyond the list size are not changed here and keep
        // their layout visibility, and only the first three of a longer list get slots while the
        // count text still shows the full number.
        if (attachments != null && attachments.size() > 0) {
            // Displaying number of attachments.
            attachCountView.setVisibility(View.VISIBLE);
            if (attachments.size() == 1)
                attachCountView.setText("1 Attachment");
            else
                attachCountView.setText(attachments.size() + " Attachments");

            // Displaying image thumbnails only if they are images.
            if (attachments.size() > 2) {
                attachImage3.setVisibility(View.VISIBLE);
                attach3NameView.setVisibility(View.VISIBLE);
                final String filename3 = attachments.get(2).getFilename();
                final String imagePath3 = "https://www.learning-portal.example/" + attachments.get(2).getDir() + attachments.get(2).getFilename();

                // Only names ending in these lowercase extensions load a thumbnail; other files
                // keep the default image but still open on tap through AppUtils.openFile with the
                // URL built from dir plus filename.
                if (filename3.endsWith("jpg") || filename3.endsWith("jpeg") || filename3.endsWith("png") || filename3.endsWith("gif")) {
                    RequestCreator picassoImage = Picasso.with(this)
                            .load(imagePath3);
                    picassoImage.placeholder(R.drawable.ic_load);
                    picassoImage.error(R.drawable.ic_load);
                    picassoImage.into(attachImage3);
                }
                attach3NameView.setText(attachments.get(2).getDescription());

                attachImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openFile(context, imagePath3, filename3);
                    }
                });
            }
            // Same handling as slot 3, for the second attachment.
            if (attachments.size() > 1) {
                attachImage2.setVisibility(View.VISIBLE);
                attach2NameView.setVisibility(View.VISIBLE);
                final String filename2 = attachments.get(1).getFilename();
                final String imagePath2 = "https://www.learning-portal.example/" + attachments.get(1).getDir() + attachments.get(1).getFilename();

                if (filename2.endsWith("jpg") || filename2.endsWith("jpeg") || filename2.endsWith("png") || filename2.endsWith("gif")) {
                    RequestCreator picassoImage = Picasso.with(this)
                            .load(imagePath2);
                    picassoImage.placeholder(R.drawable.ic_load);
                    picassoImage.error(R.drawable.ic_load);
                    picassoImage.into(attachImage2);
                }
                attach2NameView.setText(attachments.get(1).getDescription());

                attachImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openFile(context, imagePath2, filename2);
                    }
                });
            }
            // Always true inside this branch; fills slot 1 from the first attachment.
            if (attachments.size() > 0) {
                attachImage1.setVisibility(View.VISIBLE);
                attach1NameView.setVisibility(View.VISIBLE);
                final String filename = attachments.get(0).getFilename();
                final String imagePath1 = "https://www.learning-portal.example/" + attachments.get(0).getDir() + attachments.get(0).getFilename();

                if (filename.endsWith("jpg") || filename.endsWith("jpeg") || filename.endsWith("png") || filename.endsWith("gif")) {
                    RequestCreator picassoImage = Picasso.with(this)
                            .load(imagePath1);
                    picassoImage.placeholder(R.drawable.ic_load);
                    picassoImage.error(R.drawable.ic_load);
                    picassoImage.into(attachImage1);
                }
                attach1NameView.setText(attachments.get(0).getDescription());

                attachImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openFile(context, imagePath1, filename);
                    }
                });
            }
        } else {
            // With no attachments, the count and all three slots are hidden.
            attachCountView.setVisibility(View.GONE);
            attachImage3.setVisibility(View.GONE);
            attach3NameView.setVisibility(View.GONE);
            attachImage2.setVisibility(View.GONE);
            attach2NameView.setVisibility(View.GONE);
            attachImage1.setVisibility(View.GONE);
            attach1NameView.setVisibility(View.GONE);
        }

        // Blank input gets a field error instead of a request; while busy, the user gets a wait
        // toast so a second reply is not sent on top of a running request.
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty check uses the trimmed text. The trimmed text is what gets posted.
                if (commentEdit.getText() == null || commentEdit.getText().toString().trim().contentEquals("")) {
                    commentEdit.requestFocus();
                    commentEdit.setError(getString(R.string.plz_enter_rply));
                } else {
                    if (!busy) {
                        postReply(commentEdit.getText().toString().trim());
                    } else {
                        ToastHelper.showToast(context, "Please wait.");
                    }
                }
            }
        });

        // The full-screen progress layout is hidden only once the header has data.
        progressLayout.setVisibility(View.GONE);
        refreshComments();
    }

    /**
     * Fetches the first page again after a reply, so the new comment appears. busy is cleared and
     * the header spinner hidden as soon as any response arrives.
     */
    private void reloadComments() {
        // The reload asks for the first page again, so no loaded answer IDs are sent.
        answerIds.clear();
        ApiRequestHelper.sendRequest(context, "https://www.learning-portal.example/api/1.0/fetchTicketComments",
                buildCommentsRequest(),
                TicketDescResponse.class,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        TicketDescResponse ticketDesc = (TicketDescResponse) response;
                        busy = false;
                        headerProgress.setVisibility(View.GONE);
                        // Restores answerIds from the current list before checking the result, so
                        // if the reload fails, paging can still continue from the comments already
                        // shown.
                        if (comments != null) {
                            fillAnswerIds();
                        }
                        if (ticketDesc != null && ticketDesc.getData() != null && ticketDesc.getData().getStatus() == 200) {
                            ticketDescription = ticketDesc.getData();
                            if (ticketDescription.getComments() != null && ticketDescription.getComments().size() > 0) {
                                // On success the shared list's contents are replaced in place, and
                                // refreshComments builds a new adapter and refills answerIds from
                                // the new page. An empty comment list is treated as an error and
                                // the old list stays.
                                answerIds.clear();
                                comments.clear();
                                comments.addAll(ticketDescription.getComments());
                                refreshComments();
                            } else {
                                ToastHelper.showToast(context, context.getString(R.string.error_general));
                            }
                        } else {
                            ToastHelper.showToast(context, context.getString(R.string.error_general));
                        }
                    }
                });

    }

    /**
     * Page size is 5. The ticket status string is sent as the ticket type. If a put fails, the
     * stack trace is printed and the partly filled object is still returned.
     */
    private JSONObject buildCommentsRequest() {
        JSONObject request = new JSONObject();
        try {
            request.put("ticketId", ticketId);
            request.put("limit", 5);
            request.put("userId", userId);
            request.put("ticketType", ticketStatus);
            /* Send existing answer IDs, if there are any. */
            if (answerIds.size() > 0) {
                JSONArray answers = new JSONArray(answerIds);
                request.put("answerId", answers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * The ticket id goes under the "questionid" key together with the user id, email and reply
     * text.
     */
    private JSONObject buildReplyRequest(String replyContent) {
        JSONObject request = new JSONObject();
        try {
            request.put("questionid", ticketId);
            request.put("userId", userId);
            request.put("content", replyContent);
            request.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * The same endpoint serves both the first load and paging; answerIds decides which. Empty IDs
     * show the blocking dialog and send the result to showTicketDetail. Otherwise the footer
     * spinner shows and the page is appended.
     */
    private void loadComments() {
        if (answerIds == null || answerIds.size() == 0) {
            showProgressDialog(getString(R.string.please_wait));
        } else {
            showFooterProgress();
        }
        ApiRequestHelper.sendRequest(context, "https://www.learning-portal.example/api/1.0/fetchTicketComments", buildCommentsRequest(), TicketDescResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                TicketDescResponse ticketDesc = (TicketDescResponse) response;
                if (ticketDesc != null && ticketDesc.getData() != null && ticketDesc.getData().getStatus() == 200) {
                    ticketDescription = ticketDesc.getData();
                    if (answerIds == null || answerIds.size() == 0) {
                        showTicketDetail();
                    } else {
                        // An empty page counts as an error; the toast shows and nothing is
                        // appended.
                        if (ticketDescription.getComments() != null && ticketDescription.getComments().size() > 0) {
                            // Appending then refilling IDs means the next request carries every
                            // loaded ID, e.g. 5 after the first page and 10 after the second.
                            comments.addAll(ticketDescription.getComments());
                            appendComments();
                        } else {
                            ToastHelper.showToast(context, context.getString(R.string.error_general));
                        }
                    }
                } else {
                    ToastHelper.showToast(context, context.getString(R.string.error_general));
                }
                // Runs after success or failure, so busy, the dialog and the footer spinner are
                // always reset when a response arrives.
                busy = false;
                dismissProgressDialog();
                hideFooterProgress();
            }
        });
    }

    /**
     * Shows the empty message when the list is null or empty or the answer count is zero.
     * Otherwise it builds a fresh adapter over the current list and refills answerIds, so paging
     * can start.
     */
    private void refreshComments() {
        if (comments == null || comments.size() == 0 || totalComments == 0) {
            noCommentsView.setVisibility(View.VISIBLE);
            ticketListView.setAdapter(null);
        } else {
            noCommentsView.setVisibility(View.GONE);
            commentAdapter = new TicketCommentAdapter(this, comments, userId, country, countryDisplay, ticketId, questionId);
            ticketListView.setAdapter(commentAdapter);
            fillAnswerIds();
        }
    }

    /**
     * The ticket header is inflated separately and added as a list header so it scrolls with the
     * comments. The footer holds the paging spinner. Both are added before any adapter is set.
     */
    private void initViews() {
        progressLayout = (RelativeLayout) findViewById(R.id.progressBar);
        ticketListView = (ListView) findViewById(R.id.listTicketDetail);

        View header = getLayoutInflater().inflate(R.layout.header_ticket_detail, null);
        userImage = (ImageView) header.findViewById(R.id.imgUser);
        attachImage1 = (ImageView) header.findViewById(R.id.attach1);
        attachImage2 = (ImageView) header.findViewById(R.id.attach2);
        attachImage3 = (ImageView) header.findViewById(R.id.attach3);
        titleView = (TextView) header.findViewById(R.id.txtTitle);
        postedOnView = (TextView) header.findViewById(R.id.txtPostedOn);
        descriptionView = (TextView) header.findViewById(R.id.txtTicketDesc);
        attach1NameView = (TextView) header.findViewById(R.id.attach1_name);
        attach2NameView = (TextView) header.findViewById(R.id.attach2_name);
        attach3NameView = (TextView) header.findViewById(R.id.attach3_name);
        postButton = (TextView) header.findViewById(R.id.btnPostComment);
        commentEdit = (EditText) header.findViewById(R.id.edtComment);
        noCommentsView = (TextView) header.findViewById(R.id.txtNoComments);
        attachCountView = (TextView) header.findViewById(R.id.txtNumAttachments);
        headerProgress = (ProgressBar) header.findViewById(R.id.progressDialog);
        ticketListView.addHeaderView(header);

        View footer = getLayoutInflater().inflate(R.layout.footer_progress, null);
        footerProgress = (ProgressBar) footer.findViewById(R.id.pbFooterLoading);
        ticketListView.addFooterView(footer);

        ticketListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, counting the header and footer rows; e.g.
                // header, 5 comments and footer make 7 rows, so a first visible row of 2 with 5
                // visible rows meets the check.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // More remain while fewer comments are loaded than the answer count, e.g. 5 of
                    // 12 fetches another page.
                    if (comments != null && comments.size() < totalComments) {
                        // It is scrolled all the way down here.
                        if (!busy && answerIds != null && answerIds.size() > 0) {
                            busy = true;
                            loadComments();
                        }
                    }
                }
            }
        });
    }

    /**
     * Depends on commentAdapter from an earlier refreshComments; hands the grown list to the
     * adapter and refreshes the IDs for the next page.
     */
    private void appendComments() {
        if (comments.size() > 0) {
            commentAdapter.updateComments(comments);
            fillAnswerIds();
        }
    }

    /**
     * Returns RESULT_OK with the ticket id only when a closed ticket received a reply during this
     * visit; otherwise no result is set here.
     */
    private void finishWithResultIfChanged() {
        if (ticketStatus != null && ticketStatus.equals(TicketType.CLOSE_TICKETS.getName()) && replied) {
            final Intent intent = new Intent();
            intent.putExtra("ticket_id", ticketId);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * it. With "is_exists", HomeActivity is started first.
     */
    @Override
    public void onBackPressed() {
        finishWithResultIfChanged();
        if (exists) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets_detail);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ticketId = getIntent().getStringExtra("ticket_id");
        userId = EncryptedPrefs.getString(this, "edureka", "userId", null);
        email = EncryptedPrefs.getString(this, "edureka", "email", null);
        ticketStatus = getIntent().getStringExtra("ticket_status");

        // A missing status defaults to the open-ticket type, so the close-ticket checks in the
        // back handler and onPause see a non-null value.
        if (ticketStatus == null) {
            ticketStatus = TicketType.OPEN_TICKETS.getName();
        }

        context = this;

        // Without the extra, the id comes from the "ticketId" query parameter of the launching
        // URI, if present.
        if (ticketId == null) {
            final Uri data = getIntent().getData();
            if (data != null) {
                ticketId = data.getQueryParameter("ticketId");
            }
        }

        // Without a ticket id, the screen shows an error and leaves through the back path before
        // the views, lists or requests are set up.
        if (ticketId == null || ticketStatus == null) {
            ToastHelper.showToast(context, context.getString(R.string.error_general));
            onBackPressed();
            return;
        }

        // Both fields hold the timezone of the country stored in prefs, or of an empty preference
        // string when none is saved.
        country = (new Country(EncryptedPrefs.getString(context, "edureka", "country_preference", ""))).getTimezone();
        countryDisplay = (new Country(EncryptedPrefs.getString(context, "edureka", "country_preference", ""))).getTimezone();

        if (getIntent().getBooleanExtra("is_push", false)) {
            AppUtils.trackEvent(this, "Ticket Details Screen", "Ticket Details", "PUSH NOTIFICATION");
        }
        exists = getIntent().getBooleanExtra("is_exists", false);
        // Created before initViews and loadComments because the scroll listener and request
        // builder both read it.
        answerIds = new ArrayList<String>();

        initViews();
        loadComments();
        AppUtils.trackScreen(this, "Ticket Details Screen");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tickets_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so the result and HomeActivity
        // handling also apply there.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * busy stays true after a successful post until the follow-up reload responds. The answer
     * count goes up by one, so paging limits cover the new comment. On failure busy is cleared, an
     * error is shown and the typed text stays in the field.
     */
    public void postReply(String replyText) {
        noCommentsView.setVisibility(View.GONE);
        headerProgress.setVisibility(View.VISIBLE);
        busy = true;
        ApiRequestHelper.sendRequest(context, "https://www.learning-portal.example/api/2.0/replyTicket", buildReplyRequest(replyText), TicketReplyResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                TicketReplyResponse responseData = (TicketReplyResponse) response;
                if (responseData != null && responseData.getData() != null && responseData.getData().getStatus() == 200) {
                    totalComments++;
                    commentEdit.setText(null);
                    replied = true;
                    AppUtils.trackEvent(TicketsDetailActivity.this, "Ticket Details Screen", "Add Comment Ticket", "Ticket ID:" + ticketId);
                    reloadComments();
                } else {
                    busy = false;
                    ToastHelper.showToast(context, context.getString(R.string.error_general));
                    headerProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    public void hideFooterProgress() {
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showFooterProgress() {
        footerProgress.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is created once and reused, cannot be cancelled, and only its message changes on
     * later calls. Nothing is shown once the activity is finishing.
     */
    public void showProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Swallow the camera and search keys while the dialog is shown.
                    if (keyCode == 27 || keyCode == 84) {
                        return true;
                    }
                    return false;
                }
            });
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onPause() {
        // The ticket is labelled "Closed" only for the close-ticket type; any other status counts
        // as "Open".
        String ticketType = ticketStatus.equals(TicketType.CLOSE_TICKETS.getName()) ? "Closed" : "Open";
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("Date Created", createdDate);
        properties.put("Ticket Type", ticketType);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
