/*
 * Shows the user's referral balance, referral link and messages, and lets them share the link
 * through an app they pick. onCreateView binds the views, reads the customer flag from encrypted
 * preferences, greys out sharing for non-customers and then calls fetchRedeemPoints. Its response
 * goes to bindDetails, which stores the ambassador details in a field and fills the views. The
 * share button works only once that field is set: it logs analytics events and opens
 * showShareDialog, whose item click reports the picked app through sendShareEvent and launches
 * that app with a body suited to mail or to other apps.
 */
package com.sellerel.fragments;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.edureka.app.R;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.refferral.AmbassadorDetails;
import com.sellerel.model.refferral.RedeemDataResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.adapters.ShareAppAdapter;
import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralFragment extends BaseFragment
{

    private TextView referralLinkText;
    private TextView pointsText, pointUnitText;
    private TextView purchaseText;
    /**
     * Null until the redeem-points response arrives with data. The share button checks it to
     * decide between opening the dialog and showing an error toast.
     */
    private AmbassadorDetails ambassadorDetails;
    private View progressBar;
    private ImageView smileyImage;
    private Button shareButton;
    /**
     * Read from preferences on each view creation, defaulting to false. It is unboxed in
     * bindDetails, which relies on onCreateView having set it before the fetch starts.
     */
    private Boolean isCustomer;
    private TextView referralMessageText, shareMessageText, headerText;

    public static ReferralFragment newInstance()
    {
        return new ReferralFragment();
    }

    /**
     * Stores the details first, then fills the views only when a memorable URL is present. Without
     * a URL the views keep their layout defaults, yet the share button still finds the details
     * set.
     */
    private void bindDetails(AmbassadorDetails ambassadorDetails)
    {
        this.ambassadorDetails = ambassadorDetails;
        if (ambassadorDetails.getMemorableUrl() != null)
        {
            // The stored flag defaults to true and selects the rupee string plus a space as the
            // unit; otherwise the unit is a dollar sign.
            boolean isCurr = EncryptedPrefs.getBoolean2(getActivity(), "edureka", "curr", true);
            String rs = getActivity().getResources().getString(R.string.Rs);
            pointUnitText.setText(isCurr ? rs + " " : "$");
            // A missing amount is treated as "0", so the trimming below finds no decimal point and
            // shows it unchanged.
            String availabeAmount = ambassadorDetails.getAvailableAmount(getActivity()) == null ? "0" : ambassadorDetails.getAvailableAmount(getActivity());
            int pointindex = availabeAmount.indexOf(".");
            String points;
            // Keep at most two decimals and drop a trailing zero or an all-zero fraction
            if (pointindex > -1)
            {
                // Reads the two digits after the point. For "12.50" they are "50", which is
                // non-zero with a last digit of 0, so "12.5" is shown. "12.34" stays "12.34",
                // "12.345" is cut to "12.34" without rounding, and "12.00" drops to "12".
                String tempPoints = availabeAmount.substring(pointindex + 1, pointindex + 3);
                int pointsValue = Integer.parseInt(tempPoints);

                if (pointsValue > 0)
                {
                    if (pointsValue % 10 > 0)
                    {
                        points = availabeAmount.substring(0, pointindex + 3);
                    } else
                    {
                        points = availabeAmount.substring(0, pointindex + 2);
                    }
                } else
                {
                    points = availabeAmount.substring(0, pointindex);
                }
            } else
            {
                points = availabeAmount;
            }

            pointsText.setText(points);
            purchaseText.setText(ambassadorDetails.getUniqueReferrals() + " Purchased");
            // The purchase count text is filled but then hidden.
            purchaseText.setVisibility(View.GONE);
            // The server-supplied header and description replace the default strings when they are
            // non-empty. The description is parsed as HTML.
            String referralMessage = ambassadorDetails.getWidgetsHeader();
            if (referralMessage != null && referralMessage.length() > 0)
            {
                referralMessageText.setText(referralMessage);
            } else
            {
                referralMessageText.setText(getResources().getString(R.string.referral_link));
            }

            String shareMessage = ambassadorDetails.getWidgetsDescription();
            if (shareMessage != null && shareMessage.length() > 0)
            {
                shareMessageText.setText(Html.fromHtml(shareMessage));
            } else
            {
                shareMessageText.setText(getResources().getString(R.string.referral_msg));
            }

            // The face is chosen from the raw amount string, not the trimmed one. Exactly "0" or
            // "0.000" gives the sad face, and any other value gives the happy one.
            if (availabeAmount.equals("0") || availabeAmount.equals("0.000"))
            {
                smileyImage.setImageResource(R.mipmap.sad_face);
            } else
            {
                smileyImage.setImageResource(R.mipmap.happy_face);
            }

            // Only customers see the link, underlined across its full length. For others the text
            // is cleared, which matches the view that onCreateView hides.
            if (isCustomer)
            {
                SpannableString spanString = new SpannableString(ambassadorDetails.getMemorableUrl());
                spanString.setSpan(new UnderlineSpan(), 0, ambassadorDetails.getMemorableUrl().length(), 0);
                referralLinkText.setText(spanString);
            } else
            {
                referralLinkText.setText("");
            }
        }
    }

    /**
     * Shows the spinner, requests the balance with no body, and hides the spinner again on any
     * response. Details are bound only when both the response and its data are non-null, so a
     * failed call leaves the views and the share state untouched.
     */
    private void fetchRedeemPoints()
    {
        progressBar.setVisibility(View.VISIBLE);

        ApiRequestHelper.sendRequest(getActivity(), "https://www.learnhub.example/api/1.0/users/getRedeemPoints", null, RedeemDataResponse.class, new ResponseCallback()
        {

            @Override
            public void onResponse(Response response)
            {
                progressBar.setVisibility(View.GONE);
                final RedeemDataResponse redeemDataResponse = (RedeemDataResponse) response;
                if (redeemDataResponse != null && redeemDataResponse.getData() != null)
                {
                    bindDetails(redeemDataResponse.getData().getAmbassadorDetails());
                }
            }
        });

    }

    /**
     * Reports which app was picked. The response is ignored, so the share goes ahead whether or
     * not the report succeeds.
     */
    private void sendShareEvent(String shareOptionName)
    {
        ApiRequestHelper.sendRequest(getActivity(), "https://www.learnhub.example/api/1.0/ambassadors/saveShareEvent", buildShareEventJson(shareOptionName), RedeemDataResponse.class, new ResponseCallback()
        {

            @Override
            public void onResponse(Response response)
            {
            }
        });
    }

    /**
     * Builds the body of the share report, forming the event type from the app label in upper
     * case; for example "Messages" gives "SHARE MESSAGES". A JSON error is only printed, and the
     * partly filled object is still returned.
     */
    private JSONObject buildShareEventJson(String shareOptionName)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("os", "ANDRIOD");
            jsonObject.put("event_type", "SHARE " + shareOptionName.toUpperCase());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Lists each activity that can handle a plain-text send and shows them in a dialog that closes
     * on back or an outside tap. When an entry is tapped, the same intent is filled in and aimed
     * at that activity.
     */
    private void showShareDialog()
    {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String referralUrl = ambassadorDetails.getMemorableUrl();
        if (referralUrl != null && !referralUrl.startsWith("http"))
        {
            referralUrl = "http://" + referralUrl;
        }
        final String finalReferralUrl = referralUrl;
        // The first name goes into the mail letter and its subject. Null is passed as the fallback
        // when the preference is absent.
        final String firstName = EncryptedPrefs.getString(getActivity(), "edureka", "first_name", null);
        final PackageManager packageManager = getActivity().getPackageManager();
        final List resInfo = packageManager.queryIntentActivities(shareIntent, 0);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_list);
        dialog.setTitle("Share");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        ListView dialogList = dialog.findViewById(R.id.dialoglist);
        final ShareAppAdapter adapter = new ShareAppAdapter(getActivity(), (ArrayList<ResolveInfo>) resInfo);
        dialogList.setAdapter(adapter);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The tapped entry supplies both the component to launch and the visible label
                // used for the share report.
                ResolveInfo resolveInfo = (ResolveInfo) adapter.getItem(i);
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                String optionName = activity.loadLabel(packageManager).toString();
                sendShareEvent(optionName);
                // Mail detection uses the activity's class name, not its label. The name is
                // lower-cased so the substring checks ignore case.
                String labelName = ((ResolveInfo) resInfo.get(i)).activityInfo.name;
                final String label = labelName.toLowerCase();
                String body;
                String subject;

                // Mail apps get the long HTML letter, all others the short text
                if (label.contains("mail") || label.contains("outlook") || label.contains("aol") || label.contains("yahoo"))
                {
                    // Builds the letter as HTML with <br> breaks, inserting the first name and
                    // link, then converts it to plain text so the breaks become newlines in the
                    // sent body.
                    body = Html.fromHtml(getString(R.string.share_email_text1) + "<br>"
                            + "<br>"
                            + getString(R.string.share_email_text2) + " " + firstName + " " + getString(R.string.share_email_text3)
                            + "<br>"
                            + "<br>"
                            + finalReferralUrl
                            + "<br>"
                            + "<br>"
                            + getString(R.string.share_email_text4)
                            + "<br>"
                            + "<br>"
                            + getString(R.string.share_email_text5) + " " + firstName + " " + getString(R.string.share_email_text6)
                            + "<br>"
                            + "<br>"
                            + getString(R.string.share_email_text7)
                            + "<br>"
                            + getString(R.string.share_email_text8)).toString();

                    subject = firstName + " " + getString(R.string.share_email_subject);
                } else
                {
                    body = getString(R.string.share_text1) + " " + finalReferralUrl + " " + getString(R.string.share_text2);
                    subject = getString(R.string.referral_subject);

                }

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The explicit component sends the intent straight to the tapped activity, with no
                // system chooser. Because the same intent object is reused, a later tap overwrites
                // its extras and component.
                shareIntent.setComponent(name);
                startActivity(shareIntent);

                // The dialog closes only after the share activity has been started.
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.fragment_referral2, container, false);

        // On Lollipop and later, the host activity's status bar is tinted to the dark primary
        // colour. This changes the whole window, not just this fragment.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.primary_dark));
        }

        headerText = rootview.findViewById(R.id.txt_referral);
        shareButton = (Button) rootview.findViewById(R.id.btn_referral_share);
        isCustomer = EncryptedPrefs.getBoolean2(getActivity(), "edureka", "isCustomer", false);

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // The details are set only after a successful fetch. A tap before then, or after a
                // failed request, therefore shows a general error instead of the dialog. The
                // available USD credit is sent with the initiation event.
                if (ambassadorDetails != null)
                {
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("Edureka credit", ambassadorDetails.getAvailableUSD());
                    AppUtils.pushEvent(getActivity(), "Referral Intiated", props);
                    showShareDialog();
                    AppUtils.trackEvent(getActivity(), "Referral Screen", "Referral share", "REFER SHARE");
                } else
                {
                    ToastHelper.show(getActivity(), getString(R.string.error_general));
                }
            }
        });

        referralLinkText = rootview.findViewById(R.id.txt_referral_link);
        pointsText = rootview.findViewById(R.id.txt_referral_point);
        pointUnitText = rootview.findViewById(R.id.txt_point_unit);
        purchaseText = rootview.findViewById(R.id.txt_purchase);
        smileyImage = rootview.findViewById(R.id.img_smily);
        referralMessageText = rootview.findViewById(R.id.txt);
        shareMessageText = rootview.findViewById(R.id.textView);

        progressBar = rootview.findViewById(R.id.progressBar);

        // Non-customers get a disabled, grey-tinted share button, a header asking them to buy, and
        // no visible link.
        if (isCustomer)
        {
            referralLinkText.setVisibility(View.VISIBLE);
        } else
        {
            shareButton.setEnabled(false);
            shareButton.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_strip), PorterDuff.Mode.SRC_IN);
            headerText.setText(getString(R.string.referral_buy));
            referralLinkText.setVisibility(View.GONE);
        }
        // Started last because its callback writes to the views found above.
        fetchRedeemPoints();
        return rootview;
    }

    /**
     * Both lifecycle overrides only call the superclass.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }


    /**
     * Enables the options menu and records a screen view each time the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        AppUtils.trackScreen(getActivity(), "Referral Screen");


    }

}
