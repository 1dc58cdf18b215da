/*
 * Posts a text reply of the kind chosen by the "replyTo" extra. A value of 3 goes through
 * postComment. Any other non-zero value goes through postReply, which uses the ticket-reply
 * endpoint for 1 and the answer endpoint for the rest. onCreate reads the extras and sets the hint
 * and title for kinds 1 to 3, and 0 or a missing extra finishes the screen at once. The done menu
 * item takes the trimmed text and refuses empty input with a toast. After a reply with data, it
 * shows the server message, sets RESULT_OK for status 200 or RESULT_CANCELED otherwise, and
 * finishes.
 */
package com.sellerel.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.tickets.TicketReplyResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import app.helpers.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketReplyActivity extends EdurekaBaseActivity {

    private int replyType;
    private EditText descriptionField;
    /**
     * Comes from the "ticket_id" extra. It is sent as answerId for comments, and as ticketId or
     * questionId for replies.
     */
    private String ticketId;
    /**
     * Comes from the "name" extra and is sent as ticketTitle in replies.
     */
    private String ticketName;

    /**
     * questionId is read from the "id" extra when the request is built, while answerId comes from
     * the stored ticket_id.
     */
    private JSONObject buildCommentJson(String comment) {
        JSONObject params = new JSONObject();
        try {
            params.put("answerId", ticketId);
            params.put("questionId", getIntent().getStringExtra("id"));
            params.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private JSONObject buildReplyJson(String ticketId, String comment) {
        JSONObject params = new JSONObject();
        try {
            params.put("ticketTitle", ticketName);
            // Type 1 sends the id under ticketId, and every other type that reaches here sends it
            // under questionId.
            params.put(replyType == 1 ? "ticketId" : "questionId", ticketId);
            params.put("answerText", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void postComment(String comment) {
        showProgress(getString(R.string.please_wait));
        ApiRequestHelper.sendRequest(this, "https://www.learnify.example/api/1.0/postComment",
                buildCommentJson(comment), TicketReplyResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        TicketReplyResponse result = (TicketReplyResponse) response;
                        if (result != null) {
                            if(result.getData() != null) {
                                ToastHelper.show(TicketReplyActivity.this, result.getData().getMessage());
                                // A status other than 200 still shows the message and finishes,
                                // with RESULT_CANCELED.
                                setResult(result.getData().getStatus() == 200 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                                finish();
                            }
                        }
                    }
                });
    }

    private void postReply(String ticketId, String comment) {
        showProgress(getString(R.string.please_wait));
        // The endpoint here and the id key in buildReplyJson are chosen by the same replyType == 1
        // test, so they stay paired.
        ApiRequestHelper.sendRequest(this, replyType == 1 ? "https://www.learnify.example/api/2.0/replyTicket" : "https://www.learnify.example/api/1.0/answerQuestion",
                buildReplyJson(ticketId, comment), TicketReplyResponse.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        TicketReplyResponse result = (TicketReplyResponse) response;
                        if (result != null) {
                            if(result.getData() != null) {
                                ToastHelper.show(TicketReplyActivity.this, result.getData().getMessage());
                                setResult(result.getData().getStatus() == 200 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_reply);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        replyType = getIntent().getIntExtra("replyTo", 0);
        ticketId = getIntent().getStringExtra("ticket_id");
        ticketName = getIntent().getStringExtra("name");
        descriptionField = (EditText) findViewById(R.id.edt_desc);

        // Type 1 is the only kind that reports a screen view.
        switch (replyType) {
            case 1:
                descriptionField.setHint(getString(R.string.ticket_add_reply));
                setToolbarTitle(getString(R.string.title_add_reply));
                AppUtils.trackScreen(this, "Reply Ticket Screen");
                break;
            case 2:
                descriptionField.setHint(getString(R.string.forum_add_ans));
                setToolbarTitle(getString(R.string.title_question_reply));
                break;
            case 3:
                descriptionField.setHint(getString(R.string.forum_add_comment));
                setToolbarTitle(getString(R.string.title_answer_reply));
                break;
        }
        // Checked after the switch, so an absent or zero replyTo closes the screen. Values above 3
        // keep it open with the layout's own hint and title.
        if(replyType == 0){
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_ticket, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_done) {
            String desc = descriptionField.getText().toString().trim();
            // Text made only of whitespace trims to empty and is rejected with a toast, and
            // nothing is sent.
            if (desc == null || desc.length() == 0) {
                ToastHelper.show(this, getString(R.string.plz_enter_rply));
            } else {
                if (replyType == 3) {
                    postComment(desc);
                } else {
                    postReply(ticketId, desc);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
