/*
 * Shows the tags of one offer. It reads an offer id from the launching intent and posts it to a
 * server endpoint through ApiRequestHelper while a modal progress dialog is shown. From the
 * returned OfferTags it fills two heading texts, a rounded coloured background, a list of body
 * lines and a banner image. setContentVisible switches between those views and a "No Data" text,
 * and a single response may call it more than once, so the last call decides. The proceed button
 * and the back path both open HomeActivity.
 */
package com.sellerel.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.adapters.OfferAdapter;
import com.sellerel.model.Response;
import com.sellerel.model.offer.OfferResponse;
import com.sellerel.model.offer.OfferTags;
import com.sellerel.utils.ApiRequestHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferActivity extends AppCompatActivity
{

    private LinearLayout offerLayout;
    private TextView headText2;
    private TextView headText1;
    private ListView tagList;
    private TextView emptyText;
    private Button proceedButton;
    private ProgressDialog progressDialog;
    /**
     * Raw string from the "offerId" extra. It is parsed as a number for the request body and
     * passed on unchanged when proceeding.
     */
    private String offerId;
    private ImageView offerImage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is wrapped in a bold tag and rendered through Html.fromHtml, so the string
        // resource is shown in bold.
        setTitle(Html.fromHtml("<b>" + getString(R.string.title_offers) + "</b>"));

        Intent intent = getIntent();
        offerId = intent.getStringExtra("offerId");

        offerLayout = findViewById(R.id.offerLay);
        offerImage = findViewById(R.id.imgOffer);
        headText1 = findViewById(R.id.tvHead1);
        headText2 = findViewById(R.id.tvHead2);
        emptyText = findViewById(R.id.txtEmpty);
        tagList = findViewById(R.id.mList);
        proceedButton = findViewById(R.id.btnProceed);

        // Both headings start hidden and are shown only when the response holds enough heading
        // strings, so a one-entry list leaves the second heading hidden.
        headText1.setVisibility(View.GONE);
        headText2.setVisibility(View.GONE);
        // This only starts the request; the views are filled later, in the response callback.
        loadOfferTags();

        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(OfferActivity.this, HomeActivity.class);
                // Passes a fixed type code of 14 together with the same offer id string received
                // at launch.
                intent.putExtra("apnsType", 14);
                intent.putExtra("offerId", offerId);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds the request body with a single "offerId" key whose value is sent as a JSON number,
     * not a string. JSONObject.put rejects NaN or infinite doubles with JSONException, which is
     * only printed and leaves the object empty.
     */
    private JSONObject buildOfferIdJson()
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("offerId", Double.parseDouble(offerId));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * With true, the offer layout, list and proceed button are shown and the empty text is hidden;
     * false does the reverse. The empty text is reset to "No Data" on every call.
     */
    private void setContentVisible(boolean isVisible)
    {
        emptyText.setText("No Data");
        emptyText.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
        offerLayout.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
        tagList.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
        proceedButton.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
    }

    private void loadOfferTags()
    {
        // The dialog is shown before the request and dismissed as the first step of the callback.
        showProgressDialog(getString(R.string.please_wait));
        String listUrl = "https://www.learning-portal.example/api/1.0/offers/listoffertags";
        ApiRequestHelper.sendRequest(this, listUrl, buildOfferIdJson(), OfferResponse.class, new ResponseCallback()
        {
            @Override
            public void onResponse(Response response)
            {
                // The field can still be null here, because showProgressDialog returns early
                // without creating a dialog when the activity is finishing.
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                OfferResponse offerResponse = (OfferResponse) response;
                // A null response, missing data or any status other than 200 shows the empty state
                // and stops, so none of the views below are touched.
                if (offerResponse == null || offerResponse.getData() == null || offerResponse.getData().getStatus() != 200)
                {
                    setContentVisible(false);
                    return;
                }

                OfferTags offerTag = offerResponse.getData().getTagsData();

                // When there is no tags data, the callback ends without changing any view's
                // visibility.
                if (offerTag != null)
                {

                    // A non-null heading list counts as content even when it is empty. Entry 0
                    // fills the first heading, entry 1 the second, and any further entries are
                    // ignored.
                    if (offerTag.getMobileHead() != null)
                    {
                        if (offerTag.getMobileHead().size() > 0)
                        {
                            headText1.setVisibility(View.VISIBLE);
                            headText1.setText(offerTag.getMobileHead().get(0));
                        }

                        if (offerTag.getMobileHead().size() > 1)
                        {
                            headText2.setVisibility(View.VISIBLE);
                            headText2.setText(offerTag.getMobileHead().get(1));
                        }

                        setContentVisible(true);
                    }
                    else
                    {
                        setContentVisible(false);
                    }

                    String bgColor = offerTag.getBackgroundColor();
                    // The fallback colours are written back into offerTag, so the parse calls
                    // below read the same value that was chosen here.
                    bgColor = (null == bgColor ? "#FFE99D" : bgColor);
                    offerTag.setBackgroundColor(bgColor);

                    String textColor = offerTag.getMobileColorCode();
                    textColor = (null == textColor ? "#796421" : textColor);
                    offerTag.setMobileColorCode(textColor);

                    // Color.parseColor throws IllegalArgumentException for a malformed colour
                    // string from the server. The bitmap is sized from the layout's current width
                    // and height.
                    BitmapDrawable drawable = new BitmapDrawable(createRoundedBitmap(Color.parseColor(offerTag.getBackgroundColor())));
                    offerLayout.setBackground(drawable);

                    headText1.setTextColor(Color.parseColor(offerTag.getMobileColorCode()));
                    headText2.setTextColor(Color.parseColor(offerTag.getMobileColorCode()));

                    // This check runs after the heading check and its setContentVisible call
                    // replaces the earlier one. As a result, content is shown only when the body
                    // list is non-empty, whatever the headings held.
                    if (offerTag.getMobileBody() != null && offerTag.getMobileBody().size() > 0)
                    {
                        ArrayList<String> listItems = new ArrayList<>();
                        // Each body line has every occurrence of every highlight string wrapped in
                        // a blue font tag, then gets five non-breaking spaces in front. For
                        // example, "Save 20% today" with the highlight "20%" becomes the five
                        // spaces followed by "Save <font color=blue>20%</font> today".
                        for (String iterate : offerTag.getMobileBody())
                        {
                            if (offerTag.getMobileHighLightText() != null)
                            {
                                for (String boldText : offerTag.getMobileHighLightText())
                                {
                                    iterate = iterate.replace(boldText
                                            , "<font color="
                                            + "blue" + ">" + boldText + "</font>");
                                }
                            }

                            listItems.add("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + iterate);
                        }

                        tagList.setAdapter(new OfferAdapter(OfferActivity.this, listItems));

                        setContentVisible(true);
                    }
                    else
                    {
                        setContentVisible(false);
                    }

                    // The template value must parse as an integer that names a drawable called
                    // banner_<n>. For example, "007" parses to 7 and looks up banner_7. A parse
                    // error or any other exception is swallowed, and getIdentifier returns 0 when
                    // no such drawable exists.
                    String bannerId = offerTag.getMobileTemplate();
                    if (bannerId != null)
                    {
                        try {
                            int banner_Id= Integer.parseInt(bannerId);
                            int resId = getResources().getIdentifier("banner_"+banner_Id, "drawable", getPackageName());
                            offerImage.setImageResource(resId);
                        } catch (Exception e) {

                        }

                    }
                }
            }
        });
    }

    // Draws a rounded rectangle of the given colour over the whole offer layout.
    public Bitmap createRoundedBitmap(int backgroundColor)
    {

        // Bitmap.createBitmap needs a width and height above zero. This therefore relies on
        // offerLayout having been laid out by the time the response arrives.
        Bitmap roundedBitmap = Bitmap.createBitmap(offerLayout.getWidth(), offerLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(roundedBitmap);

        Paint color = new Paint();
        color.setColor(backgroundColor);
        color.setAntiAlias(true);

        // The rectangle is inset by one pixel on each side. For a 300×100 layout it runs from
        // (1,1) to (299,99), drawn with a 20-pixel corner radius in x and y.
        RectF rectF = new RectF(new Rect(1, 1, offerLayout.getWidth() - 1, offerLayout.getHeight() - 1));

        canvas.drawRoundRect(rectF, 20, 20, color);

        return roundedBitmap;
    }


    /**
     * One dialog is created lazily and reused for later calls. Each call only updates the message
     * and shows the dialog if it is hidden, and nothing is shown once the activity is finishing.
     */
    public void showProgressDialog(String message)
    {
        if (isFinishing())
        {
            return;
        }
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is not cancelable, the back key does not close it; only dismiss()
            // in the callback or in onDestroy does.
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Swallow the camera and search keys while the dialog is shown
                    if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH)
                    {
                        return true;
                    }
                    // Every other key goes on to the dialog's normal handling.
                    return false;
                }
            });
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The dialog is dismissed here so its window does not outlive the activity when it is
        // destroyed while a request is pending.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // The activity finishes and then HomeActivity is started. Back therefore always leads to
        // HomeActivity, whatever screen opened this one.
        finish();
        Intent courseIntent = new Intent(OfferActivity.this, HomeActivity.class);
        startActivity(courseIntent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's up arrow takes the same path as the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
