/*
 * Shows a course unit's modules as a list of rows, each with a trimmed title, a type icon, a
 * coloured status and, for in-progress rows, a whole-number percentage. When the adapter is
 * clickable, a tap checks the network and opens a screen chosen by the module type: quiz, video,
 * slides, assignment, project, file download, web link or solution file. `items` is the list being
 * shown and indexed by position, and `tabList` is a copy of the list passed to the constructor or
 * to replaceItems. The `courseId`, `courseName`, `unitName` and `moduleFileName` fields go into
 * every launched intent and every profile update. Because PPT and PREREAD taps overwrite
 * `moduleFileName`, later launches carry the last title written there.
 */
package com.sellerel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.clevertap.android.sdk.CleverTapAPI;
import com.sellerel.application.EdurekaApp;
import com.sellerel.exoplayer.VideoPlayerActivity;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.analytics.ContentConsumptionTracker;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizIntroduction;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ModuleDetails;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {
    /**
     * Must be assigned by the owner before any FILE row is tapped, because downloadFile calls
     * logEvent on it directly.
     */
    public com.sellerel.callbacks.EventLogger handler;
    /**
     * The caller's list is kept by reference, so changes the caller makes outside replaceItems or
     * updateItems reach the rows on the next bind.
     */
    private List<TabData> items;
    /**
     * Rebuilt only by setItems, and sent as "tabdata_list" for assignments. updateItems does not
     * rebuild it, so after that call it still holds the earlier rows.
     */
    private List<TabData> tabList;
    /**
     * Overwritten on every bind before use, so its starting value matters only as the default for
     * a row whose module type is null.
     */
    private int courseId, iconRes=R.drawable.ic_lib_ppt;
    private boolean clickable;
    private Activity activity;
    /**
     * One shared instance, replaced on every bind and in every holder constructor, so no row keeps
     * a reference to it.
     */
    LinearLayout.LayoutParams itemParams;
    /**
     * Starts as the constructor argument. PPT and PREREAD taps replace it with that row's title,
     * and later launches of any type send whatever it last held.
     */
    private String moduleFileName,courseName,highlightGroup,unitName;
    /**
     * Tags for launchModule and startVideo. launchModule compares the tag it receives with these
     * fields to choose its isVideo extra.
     */
    int videoType=2,pptType=1;


    public ModuleAdapter(Activity activity, List<TabData> items, int courseId, boolean clickable, String moduleFileName,String courseName, String unitName,String highlightsGroup) {
        setItems(items);
        this.items = items;
        this.courseId = courseId;
        this.clickable = clickable;
        this.activity = activity;
        this.moduleFileName = moduleFileName;
        this.courseName = courseName;
        this.unitName = unitName;
        this.highlightGroup = highlightsGroup;
    }

    /**
     * Leaves courseName, unitName and highlightGroup null, so intents started from this adapter
     * carry null for those extras.
     */
    public ModuleAdapter(Activity activity, List<TabData> items, int courseId, boolean clickable, String moduleFileName) {
        setItems(items);
        this.items = items;
        this.courseId = courseId;
        this.clickable = clickable;
        this.activity = activity;
        this.moduleFileName = moduleFileName;
    }

    /**
     * Replaces both lists and the unit name, then redraws every row. Use this rather than
     * updateItems when tabList must match the new rows.
     */
    public void replaceItems(List<TabData> items,String unitName) {
        this.items = items;
        this.unitName = unitName;
        setItems(items);notifyDataSetChanged();
    }

    /**
     * Copies every element in order, hidden ones included (visible 0 is only logged), into a fresh
     * ArrayList, so later changes to the caller's list do not reach tabList.
     */
    private void setItems(List<TabData> s) {
        tabList = new ArrayList<>();

        for (TabData str : s) {
            tabList.add(str);
            Log.d("XYZ", str.getVisible() + "");
            if (str.getVisible() == 0) {
                continue;
            }
        }
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_module, viewGroup, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder moduleViewHolder, final int position) {
        moduleViewHolder.titleView.setText(items.get(position).getTitle().trim());
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Converts 20 dp to pixels. A density of 2.0 gives 40 px, and 2.625 gives 52.5, which is
        // truncated to 52.
        int leftPadding = (int) (scale * 20f);

        moduleViewHolder.titleView.setCompoundDrawablePadding(leftPadding);
        // Hidden modules collapse to zero height
        if (items.get(position).getVisible() == 0) {
            // Fresh params are set in both branches because rows are recycled. A holder that last
            // showed a hidden row would otherwise keep zero height.
            itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.height = 0;
            moduleViewHolder.itemLayout.setLayoutParams(itemParams);
        } else {
            itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            moduleViewHolder.itemLayout.setLayoutParams(itemParams);
        }

        //TextToShow
        moduleViewHolder.statusView.setText(items.get(position).getTextToShow());
        Log.e("position567",">>hello"+items.get(position).getTextToShow()+"Hello");
        // Only a status equal to "In-Progress" after trimming gains a percentage. Both the
        // watched-seconds value and the percentage must be non-null, though only the percentage is
        // read. For example, " In-Progress " with "45.5" shows "In-Progress - 45%".
        if(items.get(position).getTextToShow()!=null && items.get(position).getTextToShow().trim().equals("In-Progress")){
            Log.e("position567",">>hello"+items.get(position).getTextToShow()+"Hello");
            if (items.get(position).getVideoSecWatch()!= null && items.get(position).getPercentage() != null) {
                // A decimal percentage such as "45.5" is truncated. A missing or unreadable
                // percentage leaves the plain status text.
                try {
                    int t = (int) Double.parseDouble(items.get(position).getPercentage());
                    moduleViewHolder.statusView.setText("In-Progress - "+t+"%");
                } catch (NumberFormatException e) {
                    Log.e("ModuleAdapter", "percentage: " + items.get(position).getPercentage());
                }
            }
        }

        if (clickable) {
            // The listener captures the bind-time position and is replaced on each bind, so a
            // recycled holder always acts on the row it last showed.
            moduleViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked at tap time, so nothing below runs offline.
                    if (AppUtils.isNetworkConnected(activity)) {
                        if (items.get(position).getModuleTypeName() != null) {

                            // Set before any branch, so it is also set for blocked, unknown or
                            // toast-only types.
                            ContentConsumptionTracker.setPreviousPage("Course Curriculum");
                            // The vendor check must come before the plain QUIZ branch. Otherwise a
                            // quiz with a vendor id would open QuizIntroduction.
                            if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("QUIZ")
                                    && items.get(position).getVendorId() != null) {
                                Toast.makeText(activity, "This file type is not accessible on App. Kindly use the LMS on web", Toast.LENGTH_LONG).show();
                            }else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("QUIZ")) {
                                Intent intent = new Intent(activity, QuizIntroduction.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Ids are sent as strings built by concatenation. A courseId of 12
                                // becomes "12".
                                intent.putExtra("course_id", "" + courseId);
                                intent.putExtra("unit_id", "" + items.get(position).getUnitId());
                                intent.putExtra("module_id", "" + items.get(position).getId());
                                intent.putExtra("course_name", courseName);
                                intent.putExtra("module_name", items.get(position).getTitle());
                                activity.startActivity(intent);
                            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("VIDEO")) {
                                startVideo(VideoPlayerActivity.class, position, videoType);

                            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("PPT")) {
                                // PPT and PREREAD share one path. The title is written to
                                // moduleFileName first because launchModule reads that field.
                                moduleFileName = items.get(position).getTitle();
                                launchModule(ModuleDetails.class, position,pptType);

                            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("PREREAD")) {
                                moduleFileName = items.get(position).getTitle();
                                launchModule(ModuleDetails.class, position,pptType);

                            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("ASSIGNMENT")) {
                                // Recorded before the vendor check, so the speed index changes
                                // even when the toast below returns early.
                                EdurekaApp.getInstance().setSpeedIndex(position);
                                Log.e("position",">>"+position);
                                Log.e("courseId",">>"+courseId);
                                Log.e("size",">>"+tabList.size());
                                Log.e("getSelfId",">>"+items.get(position).getSelfId());
                                if(items.get(position).getVendorId() != null){
                                    Toast.makeText(activity,"This file type is not accessible on App. Kindly use the LMS on web",Toast.LENGTH_LONG).show();
                                    return;
                                }
                                Intent intent = new Intent(activity, AssignmentActivity.class);
                                intent.putExtra("course_id", "" + courseId);
                                intent.putExtra("course_name", courseName);
                                intent.putExtra("FRAGMENT_TITLE", "Assignment");
                                // ListValue carries the shown list, tabdata the tapped row, and
                                // tabdata_list the copy from setItems, all as Gson JSON.
                                intent.putExtra("ListValue", new Gson().toJson(items));
                                intent.putExtra("tabdata", new Gson().toJson(items.get(position)));
                                intent.putExtra("tabdata_list", new Gson().toJson(tabList));
                                activity.startActivity(intent);
                            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("PROJECT")) {
                                EdurekaApp.getInstance().setSpeedIndex(position);
                                Intent intent = new Intent(activity, AssignmentActivity.class);
                                intent.putExtra("course_id", "" + courseId);
                                intent.putExtra("course_name", courseName);
                                intent.putExtra("ListValue", new Gson().toJson(items));
                                intent.putExtra("FRAGMENT_TITLE", "Project");
                                intent.putExtra("tabdata", new Gson().toJson(items.get(position)));
                                activity.startActivity(intent);
                            } else if (items.get(position).getModuleTypeName().equalsIgnoreCase("FILE")) {
                                int unitId = items.get(position).getUnitId();
                                int moduleId = items.get(position).getId();
                                String url = items.get(position).getWistiaDownload();
                                // Ids become strings. downloadFile checks the network again and
                                // then passes everything to handler.
                                downloadFile(url, items.get(position).getTitle(), unitId + "", moduleId + "", courseId + "");
                            } else if (items.get(position).getModuleTypeName().equalsIgnoreCase("LINK")) {
                                // The description holds the link text, and openLink extracts the
                                // quoted URL from it.
                                openLink(items.get(position).getDescription(), position);
                            }else if (items.get(position).getModuleTypeName().equalsIgnoreCase("SOLUTION")) {
                                AppUtils.openFile(activity,items.get(position).getWistiaDownload(),items.get(position).getTitle());}
                            else {
                                Toast.makeText(activity, items.get(position).getModuleTypeName() + " Not clickable ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "Module type not define", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            // Non-clickable rows get no listener, only a white background. clickable is fixed per
            // adapter, so all rows behave the same.
            moduleViewHolder.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        // Status colour comes from the row's class name. Any value other than the three known
        // names shows red.
        if (items.get(position).getClassToAdd().equalsIgnoreCase("status_blue")) {
            moduleViewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_3a5680));
        } else if (items.get(position).getClassToAdd().equalsIgnoreCase("status_green")) {
            moduleViewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_62b254));
        } else if (items.get(position).getClassToAdd().equalsIgnoreCase("status_orange")) {
            moduleViewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.color_f6931e));
        } else {
            moduleViewHolder.statusView.setTextColor(Color.RED);
        }
        // FILE, LINK and SOLUTION share one icon. Unknown types get ic_solution and a null type
        // gets ic_lib_ppt.
        if (items.get(position).getModuleTypeName() != null) {
            if (items.get(position).getModuleTypeName().equalsIgnoreCase("FILE")) {
                iconRes = R.drawable.ic_asset;
            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("VIDEO")) {
                iconRes = R.drawable.ic_pre_recorded_icon;
            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("PPT")) {
                iconRes = R.drawable.icon_ppt;
            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("QUIZ")) {
                iconRes = R.drawable.icon_quiz;
            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("ASSIGNMENT")) {
                iconRes = R.drawable.icon_file;
            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("PROJECT")) {
                iconRes = R.drawable.icon_project;
            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("LINK")) {
                iconRes = R.drawable.ic_asset;
            } else if (items.get(position).getModuleTypeName().trim().equalsIgnoreCase("SOLUTION")) {
                iconRes = R.drawable.ic_asset;
            } else {
                iconRes = R.drawable.ic_solution;
            }
        } else {
            iconRes = R.drawable.ic_lib_ppt;
        }
        // Places the chosen icon left of the title, spaced by the padding set earlier in this
        // bind.
        moduleViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    /**
     * The Class parameter shadows the activity field, which is why the field is reached through
     * this.activity. Both callers pass pptType, so the intent's isVideo extra is false.
     */
    private void launchModule(Class<?> activity, int position,int pptType) {
        Intent intent = new Intent(this.activity, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("course_id", "" + courseId);
        intent.putExtra("unit_id", "" + items.get(position).getUnitId());
        intent.putExtra("module_id", "" + items.get(position).getId());
        intent.putExtra("ADAPTER_POSITION", position);
        // The whole list goes as JSON together with ADAPTER_POSITION, so the detail screen can
        // find the tapped row among its siblings.
        intent.putExtra("ListValue", new Gson().toJson(items));
        intent.putExtra("module_file_name", moduleFileName);
        intent.putExtra("course_name", courseName);
        intent.putExtra("module_name", items.get(position).getTitle());
        intent.putExtra("unit_name", unitName);
        intent.putExtra("name", "");
        intent.putExtra("content_type", 3);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("lastViewedCourseId", courseId + "");
        parameters.put("lastViewedModuleId", items.get(position).getId() + "");
        parameters.put("lastViewedUnitId", items.get(position).getUnitId() + "");
        parameters.put("lastViewedCourseName", courseName);
        parameters.put("lastViewedModuleName", items.get(position).getTitle());
        parameters.put("lastViewedUnitName", unitName);
        if(pptType==this.pptType){
            parameters.put("isVideo", false);
            intent.putExtra("isVideo",false);
        }else if (pptType==videoType){
            parameters.put("isVideo", false);
            intent.putExtra("isVideo",true);
        }
        // The profile is pushed before the screen starts, recording the course, unit and module
        // just opened.
        CleverTapAPI.getDefaultInstance(this.activity).pushProfile(parameters);
        this.activity.startActivity(intent);
    }

    /**
     * Same pattern as launchModule, plus CLEAR_TOP, highlight_group and a fixed "from" value.
     */
    private void startVideo(Class<VideoPlayerActivity> activity, int position, int isVideo) {
        Intent intent = new Intent(this.activity, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("course_id", "" + courseId);
        intent.putExtra("unit_id", "" + items.get(position).getUnitId());
        // module_id is put as an int here, unlike the string form in launchModule and the quiz
        // intent, so the player must read it as an int.
        intent.putExtra("module_id", items.get(position).getId());
        intent.putExtra("ADAPTER_POSITION", position);
        intent.putExtra("module_file_name", moduleFileName);
        intent.putExtra("course_name", courseName);
        intent.putExtra("module_name", items.get(position).getTitle());
        intent.putExtra("unit_name", unitName);
        Log.d("ModuleAdapter", "startVideo: "+unitName);
        intent.putExtra("content_type", 3);
        intent.putExtra("highlight_group", highlightGroup);
        intent.putExtra("from", "Course Curriculum");
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("lastViewedCourseId", courseId + "");
        parameters.put("lastViewedModuleId", items.get(position).getId() + "");
        parameters.put("lastViewedUnitId", items.get(position).getUnitId()+"");
        parameters.put("lastViewedCourseName", courseName);
        parameters.put("lastViewedModuleName", items.get(position).getTitle());
        parameters.put("lastViewedUnitName", unitName);
        parameters.put("isVideo", true);
        CleverTapAPI.getDefaultInstance(this.activity).pushProfile(parameters);
        this.activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Counts every row, hidden ones included. Hidden rows are still bound but take zero
        // height.
        return items.size();
    }

    /**
     * Does no downloading itself. It only rechecks the network and hands the file details to
     * handler.
     */
    private void downloadFile(String fileUrl, String moduleName, String unitId, String moduleId, String courseId) {
        if (AppUtils.isNetworkConnected(activity)) {
            handler.logEvent(fileUrl, moduleName, unitId, moduleId, courseId);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-static inner class, so its constructor can write the adapter's itemParams field.
     */
    public class ModuleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView statusView;
        private LinearLayout itemLayout;

        public ModuleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvName);
            statusView = itemView.findViewById(R.id.tvStatus);
            itemLayout = itemView.findViewById(R.id.itemRelative);
            itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    // Returns the first double-quoted part of the text, or "" if there is none
    private String extractUrl(String sFileName) {
        // Splitting on double quotes turns href="x.com" into the pieces href=, x.com and an empty
        // tail, so index 1 is "x.com". Text with no quote gives one piece and returns "".
        String[] splitURL = sFileName.split("\"");
        if (splitURL.length > 1) {
            return splitURL[1];
        } else {
            return "";
        }
    }

    /**
     * Sends a content event, posts the module, course and unit ids, then opens the extracted URL
     * in a web view. The view opens even when the URL is "".
     */
    private void openLink(String sFileName, int pos) {

        TabData tabData = items.get(pos);

        // A new tracker is built on each tap, tagged as an external link from the common web view.
        ContentConsumptionTracker contentConsumptionTracker = new ContentConsumptionTracker(courseId + "", tabData.getId() + "", "External Link",
                activity, tabData.getTitle(), "Common WebView", "Course Content - Blog Link");
        contentConsumptionTracker.sendContentEvent();

        String sUrl = extractUrl(sFileName);
        Log.d("Acme _Url", sUrl);
        JSONObject body = new JSONObject();
        // Any JSONException from these puts is only printed, and the request is still sent with
        // whatever keys were added.
        try {
            body.put("module_id", tabData.getId());
            body.put("course_id", courseId);
            body.put("unit_id", tabData.getUnitId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestHelper.sendRequest(activity,"https://api-lms.example/file-module-downloaded",
                body, Response.class, null);

        Intent intent = new Intent(activity, ShowWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extracted URL is used both as the screen title and as the page to load.
        intent.putExtra("title", sUrl);
        intent.putExtra("data", sUrl);
        activity.startActivity(intent);
    }

    /**
     * Replaces only the shown list. unitName and tabList keep their earlier values.
     */
    public void updateItems(List<TabData> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
