/*
 * Builds the native content for one external component. From the props "text", it picks a
 * fragment, gives a new FrameLayout a type-specific id and commits a transaction that places the
 * fragment in that id. asView hands the container to React Native Navigation to attach. The
 * transaction runs later on the main thread and finds its container by id, so the container must
 * be in the activity's layout by then. Unknown types get a DeepLinkFragment built from the props
 * "data".
 */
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

import com.reactnativenavigation.viewcontrollers.externalcomponent.ExternalComponent;

import org.json.JSONObject;

public class ScreenContentView implements ExternalComponent {

    /**
     * Returned by asView. Its id is the one the fragment transaction targets.
     */
    public FrameLayout container;

    ScreenContentView(FragmentActivity activity, JSONObject props) {
        container = new FrameLayout(activity);

        // Every switch branch, default included, overwrites this id, so it never survives
        // construction.
        container.setId(R.id.fragment_screen_content);


        // optString yields "" for a missing key, so props without "text" reach the default branch
        // instead of failing.
        String type = props.optString("text");
        switch (type) {
            case "EXPLORE":
                Log.i("Kyun", "4");
                container.setId(R.id.frame_container);
                Log.i("ContentId", activity.toString());
                HomeFragment homeFragment = new HomeFragment();
                FragmentTransaction txn = activity.getSupportFragmentManager().beginTransaction();
                // replace removes any fragments already in a container with this id, such as those
                // from an earlier EXPLORE screen, before adding the new one.
                txn.replace(container.getId(), homeFragment);
                // Allowed even after the activity has saved its state; the change can then be lost
                // if the activity is restored.
                txn.commitAllowingStateLoss();
                break;
            case "MY_CLASSROOM":
                Log.i("Kyun", "3");
                container.setId(R.id.fragment_screen_classroom);
                PostBuyFragment postBuyFragment = new PostBuyFragment();
                FragmentTransaction txn1 = activity.getSupportFragmentManager().beginTransaction();
                // add keeps existing fragments in the container. Opening the same type twice
                // stacks a second fragment over the first.
                txn1.add(container.getId(), postBuyFragment);
                txn1.commitAllowingStateLoss();
                break;
            case "SUPPORT":
                Log.i("Kyun", "2");
                container.setId(R.id.fragment_screen_support);
                TicketListingFragment ticketFragment = new TicketListingFragment();
                FragmentTransaction txn3 = activity.getSupportFragmentManager().beginTransaction();
                txn3.replace(container.getId(), ticketFragment);
                txn3.commitAllowingStateLoss();
                break;
            case "FEEDBACK":
                Log.i("Kyun", "1");
                container.setId(R.id.fragment_screen_feedback);
                FeedbackFragment feedbackFragment = new FeedbackFragment();
                FragmentTransaction txn4 = activity.getSupportFragmentManager().beginTransaction();
                txn4.replace(container.getId(), feedbackFragment);
                txn4.commitAllowingStateLoss();
                break;
            case "COURSE_ENQUIRY":
                Log.i("Kyun", "5");
                container.setId(R.id.fragment_screen_enquiry);
                CourseEnquiryFragment enquiryFragment = new CourseEnquiryFragment();
                FragmentTransaction txn5 = activity.getSupportFragmentManager().beginTransaction();
                txn5.replace(container.getId(), enquiryFragment);
                // The back stack entry lets a back press undo this transaction and remove the
                // fragment. Several cases share the entry name "base".
                txn5.addToBackStack("base");
                txn5.commitAllowingStateLoss();
                break;
            case "REFERRAL":
                Log.i("Kyun", "6");
                container.setId(R.id.fragment_screen_referral);
                ReferralFragment referralFragment = new ReferralFragment();
                FragmentTransaction txn6 = activity.getSupportFragmentManager().beginTransaction();
                txn6.add(container.getId(), referralFragment);
                txn6.addToBackStack("base");
                txn6.commitAllowingStateLoss();
                break;
            case "NOTIFICATIONS":
                Log.i("Kyun", "6");
                container.setId(R.id.fragment_screen_notifications);
                NotificationsFragment notificationsFragment = new NotificationsFragment();
                FragmentTransaction txn7 = activity.getSupportFragmentManager().beginTransaction();
                txn7.add(container.getId(), notificationsFragment);
                txn7.addToBackStack("base");
                txn7.commitAllowingStateLoss();
                break;
            case "DOWNLOADS":
                Log.i("Kyun", "7");
                container.setId(R.id.fragment_screen_download);
                OfflineContentFragment offlineFragment = new OfflineContentFragment();
                FragmentTransaction txn8 = activity.getSupportFragmentManager().beginTransaction();
                txn8.replace(container.getId(), offlineFragment);
                txn8.commitAllowingStateLoss();
                break;
            case "SETTINGS":
                Log.i("Kyun", "8");
                container.setId(R.id.fragment_screen_settings);
                SettingsFragment settingsFragment = new SettingsFragment();
                FragmentTransaction txn9 = activity.getSupportFragmentManager().beginTransaction();
                txn9.add(container.getId(), settingsFragment);
                txn9.addToBackStack("base");
                txn9.commitAllowingStateLoss();
                break;
            case "FORUM":
                Log.i("Kyun", "9");
                container.setId(R.id.fragment_screen_forum);
                CommunityFragment communityFragment = new CommunityFragment();
                FragmentTransaction txn10 = activity.getSupportFragmentManager().beginTransaction();
                txn10.replace(container.getId(), communityFragment);
                txn10.commitAllowingStateLoss();
                break;
            default:
                Log.i("Kyun", "10");
                container.setId(R.id.fragment_screen_default);
                FragmentTransaction txn2 = activity.getSupportFragmentManager().beginTransaction();
                // Targets the id constant directly; it equals container.getId() because it was set
                // just above.
                txn2.replace(R.id.fragment_screen_default, buildFallbackFragment(props));
                txn2.commitAllowingStateLoss();
        }
    }

    /**
     * Passes the data object twice: directly for the first creation, and as a string argument for
     * when the system re-creates the fragment without it. For props
     * {"text":"QUIZ","data":{"courseId":"5"}}, the arguments hold "QUIZ" and the JSON text
     * {"courseId":"5"}. A missing data object is stored as "null", which DeepLinkFragment cannot
     * parse.
     */
    private DeepLinkFragment buildFallbackFragment(JSONObject props) {
        DeepLinkFragment xyzFragment = new DeepLinkFragment(props.optJSONObject("data"));
        Bundle bundle = new Bundle();
        bundle.putString("text", props.optString("text", ""));
        bundle.putString("data", String.valueOf(props.optJSONObject("data")));
        xyzFragment.setArguments(bundle);
        return xyzFragment;
    }

    @Override
    public View asView() {
        // Returns the same container on every call; it is never rebuilt.
        return container;
    }
}
