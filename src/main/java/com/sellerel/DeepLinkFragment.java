/*
 * Acts as a pass-through screen for deep links. When its view is created, it reads a screen type
 * from the "text" argument and ids from a JSON object, which comes from the constructor or is
 * parsed from the "data" argument. It then starts the matching native activity with request code
 * 12. When a result for that request comes back, it presses back on the host activity, so the
 * screen closes once the launched activity finishes. ScreenContentView.buildFallbackFragment
 * supplies both the constructor JSON and the arguments.
 */
package com.sellerel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.edureka.app.R;

import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.ui.activities.CourseDetailsActivity;
import com.sellerel.ui.activities.ForumDetailActivity;
import com.sellerel.ui.activities.TicketsDetailActivity;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizIntroduction;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkFragment extends BaseFragment {


    /**
     * Holds the ids for every switch case in onCreateView. It is set by the constructor, or parsed
     * from the "data" argument when it is still null at view creation.
     */
    JSONObject params;


    /**
     * Stores the object as given. It is null when the props had no "data" object, because
     * optJSONObject returns null, and onCreateView then falls back to the arguments.
     */
    public DeepLinkFragment(JSONObject props) {
        this.params = props;
    }



    /**
     * Needs arguments that hold a "text" string, because the switch on a null type would throw.
     * Types that match no case launch nothing and return the inflated view unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_xyz, container, false);
        Bundle myData = getArguments();
        String type = myData.getString("text");
        if (params == null) {
            // Rebuilt by the system through the no-argument constructor: the data is in the arguments.
            try {
                // buildFallbackFragment stores a missing data object as the text "null". Parsing
                // that throws JSONException, so params stays null here.
                params = new JSONObject(myData.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        switch (type) {
            case "ASSIGNMENT_SCREEN":
                final Intent intent = new Intent(getActivity(), AssignmentActivity.class);
                try {
                    // Every getString throws JSONException when its key is absent, and the launch
                    // is inside the same try. So a missing courseId, moduleId or unitId means no
                    // activity is started.
                    intent.putExtra("course_id", params.getString("courseId"));
                    intent.putExtra("module_id", params.getString("moduleId"));
                    intent.putExtra("unit_id", params.getString("unitId"));
                    // Request code 12 is the value onActivityResult checks before closing the host
                    // screen.
                    startActivityForResult(intent, 12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "SUPPORT_TICKET":
                final Intent intentT = new Intent(getActivity(), TicketsDetailActivity.class);
                try {
                    intentT.putExtra("ticket_id", params.getString("postId"));
                    startActivityForResult(intentT, 12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "EXPLORE_COURSE_DETAILS":
                try {
                    // A missing courseId prints a stack trace here and again below, and nothing is
                    // launched.
                    Log.i("MY_COURSE", params.getString("courseId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final Intent intent1 = new Intent(getActivity(), CourseDetailsActivity.class);
                try {
                    intent1.putExtra("course_id", params.getString("courseId"));
                    startActivityForResult(intent1, 12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "FORUM_TICKET":
                final Intent intent2 = new Intent(getActivity(), ForumDetailActivity.class);
                try {
                    intent2.putExtra("id", params.getString("forumId"));
                    startActivityForResult(intent2, 12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "MY_COURSE_DETAILS":
            final Intent intent3 = new Intent(getActivity(), MyCourseCardActivity.class);
                // Only the two MY_COURSE_DETAILS cases hide this fragment's own view; the other
                // cases leave the layout visible.
                view.setVisibility(View.GONE);
                try {
                    intent3.putExtra("CURRENT_COURSE_ID", params.getString("courseId"));
                    // These two extras are constants, not read from params.
                    intent3.putExtra("OPEN_FRAGMENT", "OPEN_CURRICULUM_FULL_FRAGMENT");
                    intent3.putExtra("CURRENT_TAB_ID", "individual");
                    startActivityForResult(intent3, 12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "MY_COURSE_DETAILS_TAB":
                final Intent intent4 = new Intent(getActivity(), MyCourseCardActivity.class);
                view.setVisibility(View.GONE);

                try {
                    intent4.putExtra("CURRENT_COURSE_ID", params.getString("courseId"));
                    // tabName is also required; without it the launch below is skipped.
                    intent4.putExtra("TAB_NAME", params.getString("tabName"));
                    intent4.putExtra("OPEN_FRAGMENT", "OPEN_CURRICULUM_FULL_FRAGMENT");
                    intent4.putExtra("CURRENT_TAB_ID", "individual");
                    startActivityForResult(intent4, 12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "QUIZ":
                Log.i("Quiz1234", String.valueOf(getActivity()));
                final Intent intent5 = new Intent(getActivity(), QuizIntroduction.class);

                // Unlike most cases, the launch is outside the try, so the quiz screen opens even
                // when ids are missing. Extras put before the missing key are kept; later ones are
                // absent. For example, with only courseId present, just course_id is set.
                try {
                    intent5.putExtra("course_id", params.getString("courseId"));
                    intent5.putExtra("unit_id", params.getString("unitId"));
                    intent5.putExtra("module_id", params.getString("moduleId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The names are fixed literal texts, not values from params.
                intent5.putExtra("course_name", "courseName");
                intent5.putExtra("module_name", "Module Name");
                startActivityForResult(intent5, 12);
                break;
            case "CLASS_RECORDING":
                final Intent intent6 = new Intent(getActivity(), VideoPlayerActivity.class);
                try {
                    intent6.putExtra("course_id", params.getString("courseId"));
                    intent6.putExtra("module_id", params.getString("moduleId"));
                    intent6.putExtra("unit_id", params.getString("unitId"));
                    // content_type, player_position and the name extras are constants; only the
                    // three ids come from params.
                    intent6.putExtra("content_type", 3);
                    intent6.putExtra("player_position", 0L);
                    intent6.putExtra("course_name", "courseName");
                    intent6.putExtra("module_name", "moduleName");
                    intent6.putExtra("unit_name", "unitName");
                    intent6.putExtra("from", "Course Curriculum");
                    intent6.putExtra("highlight_group", "Course Content");
                    intent6.putExtra("isVideo", true);
                    startActivityForResult(intent6, 12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "PRESENTATION":
                Log.i("Quiz1234", "Pres1234");
                Intent intentPres = new Intent(getActivity(), ModuleDetails.class);
                try {
                    // Concatenating with "" makes each extra a String. As in QUIZ, the launch
                    // below runs even if a key is missing.
                    intentPres.putExtra("course_id", "" + params.getString("courseId"));
                    intentPres.putExtra("unit_id", "" + params.getString("unitId"));
                    intentPres.putExtra("module_id", "" + params.getString("moduleId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intentPres.putExtra("ADAPTER_POSITION", 0);
                intentPres.putExtra("module_file_name", "Presentation");
                intentPres.putExtra("course_name", "courseName");
                intentPres.putExtra("module_name", "module");
                intentPres.putExtra("unit_name", "unitName");
                intentPres.putExtra("name", "");
                intentPres.putExtra("content_type", 3);
                startActivityForResult(intentPres, 12);

        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result code for request 12, cancellation included, closes the screen through the
        // host's back handling.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 12) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The system uses this constructor when it re-creates the fragment. It leaves params null,
     * which selects the argument-parsing branch in onCreateView.
     */
    public DeepLinkFragment() {
    }
}
