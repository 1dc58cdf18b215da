package com.sellerel;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import co.edureka.app.R;

import com.sellerel.fragments.CommunityFragment;
import com.sellerel.fragments.CourseEnquiryFragment;
import com.sellerel.fragments.FeedbackFragment;
import com.sellerel.fragments.HomeFragment;
import com.sellerel.fragments.NotificationsFragment;
import com.sellerel.fragments.ReferralFragment;
import com.sellerel.fragments.SettingsFragment;
import com.sellerel.fragments.TicketListingFragment;
import com.sellerel.ui.activities.OfflineContentFragment;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;

import org.json.JSONObject;

public class ScreenContentView implements e.i.k.e.c_2 {

    public FrameLayout container;

    ScreenContentView(FragmentActivity activity, JSONObject props) {
        container = new FrameLayout(activity);

        container.setId(R.id.fragment_screen_content);


        String type = props.optString("text");
        switch (type) {
            case "EXPLORE":
                Log.i("Kyun", "4");
                container.setId(R.id.frame_container);
                Log.i("ContentId", activity.toString());
                HomeFragment homeFragment = new HomeFragment();
                FragmentTransaction txn = activity.V0().n();
                txn.r(container.getId(), homeFragment);
                txn.j();
                break;
            case "MY_CLASSROOM":
                Log.i("Kyun", "3");
                container.setId(R.id.fragment_screen_classroom);
                PostBuyFragment postBuyFragment = new PostBuyFragment();
                FragmentTransaction txn1 = activity.V0().n();
                txn1.b(container.getId(), postBuyFragment);
                txn1.j();
                break;
            case "SUPPORT":
                Log.i("Kyun", "2");
                container.setId(R.id.fragment_screen_support);
                TicketListingFragment ticketFragment = new TicketListingFragment();
                FragmentTransaction txn3 = activity.V0().n();
                txn3.r(container.getId(), ticketFragment);
                txn3.j();
                break;
            case "FEEDBACK":
                Log.i("Kyun", "1");
                container.setId(R.id.fragment_screen_feedback);
                FeedbackFragment feedbackFragment = new FeedbackFragment();
                FragmentTransaction txn4 = activity.V0().n();
                txn4.r(container.getId(), feedbackFragment);
                txn4.j();
                break;
            case "COURSE_ENQUIRY":
                Log.i("Kyun", "5");
                container.setId(R.id.fragment_screen_enquiry);
                CourseEnquiryFragment enquiryFragment = new CourseEnquiryFragment();
                FragmentTransaction txn5 = activity.V0().n();
                txn5.r(container.getId(), enquiryFragment);
                txn5.g("base");
                txn5.j();
                break;
            case "REFERRAL":
                Log.i("Kyun", "6");
                container.setId(R.id.fragment_screen_referral);
                ReferralFragment referralFragment = new ReferralFragment();
                FragmentTransaction txn6 = activity.V0().n();
                txn6.b(container.getId(), referralFragment);
                txn6.g("base");
                txn6.j();
                break;
            case "NOTIFICATIONS":
                Log.i("Kyun", "6");
                container.setId(R.id.fragment_screen_notifications);
                NotificationsFragment notificationsFragment = new NotificationsFragment();
                FragmentTransaction txn7 = activity.V0().n();
                txn7.b(container.getId(), notificationsFragment);
                txn7.g("base");
                txn7.j();
                break;
            case "DOWNLOADS":
                Log.i("Kyun", "7");
                container.setId(R.id.fragment_screen_download);
                OfflineContentFragment offlineFragment = new OfflineContentFragment();
                FragmentTransaction txn8 = activity.V0().n();
                txn8.r(container.getId(), offlineFragment);
                txn8.j();
                break;
            case "SETTINGS":
                Log.i("Kyun", "8");
                container.setId(R.id.fragment_screen_settings);
                SettingsFragment settingsFragment = new SettingsFragment();
                FragmentTransaction txn9 = activity.V0().n();
                txn9.b(container.getId(), settingsFragment);
                txn9.g("base");
                txn9.j();
                break;
            case "FORUM":
                Log.i("Kyun", "9");
                container.setId(R.id.fragment_screen_forum);
                CommunityFragment communityFragment = new CommunityFragment();
                FragmentTransaction txn10 = activity.V0().n();
                txn10.r(container.getId(), communityFragment);
                txn10.j();
                break;
            default:
                Log.i("Kyun", "10");
                container.setId(R.id.fragment_screen_default);
                FragmentTransaction txn2 = activity.V0().n();
                txn2.r(R.id.fragment_screen_default, buildFallbackFragment(props));
                txn2.j();
        }
    }

    private DeepLinkFragment buildFallbackFragment(JSONObject props) {
        DeepLinkFragment xyzFragment = new DeepLinkFragment(props.optJSONObject("data"));
        Bundle bundle = new Bundle();
        bundle.putString("text", props.optString("text", ""));
        xyzFragment.G2(bundle);
        return xyzFragment;
    }

    @Override
    public View a() {
        return container;
    }
}
