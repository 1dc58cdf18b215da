/*
 * Feeds an expandable list in which each group is a Unit and each child is one of that unit's
 * modules, and sends a tapped module to a screen chosen by its type id and download status.
 * getGroupView and getChildView bind rows through holders cached in each row's tag. A bound child
 * row's tap calls onChildClicked, which opens the content viewer, the quiz screen, a streaming or
 * local-file player, or a YouTube screen. Group rows get a DownloadClickListener which, with
 * DownloadConfirmListener, reads and changes the package-private units, context and
 * fileDetailsStore fields, so those fields are state shared by the three classes. The context must
 * be an Activity, and click tracking casts it to HomeActivity.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.db.FileDetailsTable;
import com.sellerel.exoplayer.PlayerActivity;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Assets;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.mycoursedetails.Unit;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.ViewContentActivity;
import com.sellerel.ui.activities.YouTubeActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizActivity;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.UrlLinkMovementMethod;

import app.helpers.ToastHelper;

import java.io.File;
import java.util.ArrayList;

public class CourseContentAdapter extends BaseExpandableListAdapter {

    /**
     * Group data, one Unit per group. The download listeners write units back into it by position,
     * and setUnits swaps the whole list.
     */
    ArrayList<Unit> units;
    Context context;

    /**
     * Download-record table opened on "file_details". Taps here use it to find a downloaded
     * module's file name, and the listeners use it to drop a unit's in-progress or finished
     * records.
     */
    FileDetailsTable fileDetailsStore;
    private LayoutInflater inflater;
    /**
     * Holds whether the network was connected when the adapter was built. It is assigned nowhere
     * else, so row dimming follows construction-time connectivity until a new adapter is made.
     */
    private boolean isReadOnly = true;
    private String courseId, tabName;

    private String courseName;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * The inflater and the table both come from that activity.
     */
    public CourseContentAdapter(Context context, ArrayList<Unit> data, String courseId, String courseName, String courseSlug, String tabName, String batchId, boolean showDateOnModule) {

        units = data;
        this.context = context;
        this.courseId= courseId;
        this.courseName= courseName;
        Activity acc = (Activity) context;
        inflater = acc.getLayoutInflater();
        fileDetailsStore = new FileDetailsTable(acc.getApplication(), "file_details");

        isReadOnly = AppUtils.isNetworkConnected(context);

    }

    /**
     * Logs a "Quiz Start" event, then opens QuizActivity with the course, module and unit ids,
     * title, re-attempt flag and course name as extras. The request address built in
     * onChildClicked travels as an extra too.
     */
    private void startQuiz(Context context, String courseid, String moduleID,
                           String unitID, String api, String title,
                           boolean reAttempt, String courseName) {

        AppUtils.trackEvent(((Activity)context),
                "My Course Details Screen",
                "Quiz Start",
                "Title : " + title + ", Module : "+ moduleID + ", Course : "+ courseName);

        Intent intent = new Intent(context, QuizActivity.class);
        intent.putExtra("courseId", courseid);
        intent.putExtra("moduleId", moduleID);
        intent.putExtra("unitId", unitID);
        intent.putExtra("https://api-lms.edureka.co/start-quiz ", api);
        intent.putExtra("title", title);
        intent.putExtra("isReAttempt", reAttempt);
        intent.putExtra("course_name", courseName);
        context.startActivity(intent);
    }

    /**
     * Branches on the module's string type id. Any id other than "1", "2" or "6" opens
     * ViewContentActivity, "1" opens the quiz, and "2" and "6" go to the player, streaming unless
     * the download status is "2". Example: a type "4" module that is not downloaded, tapped while
     * offline, only shows the no-internet toast.
     */
    public void onChildClicked(int groupPosition, int childPosition) {

        Module module = units.get(groupPosition).getModule().get(childPosition);
        if(!units.get(groupPosition).getModule().get(childPosition).getModuleTypeId().equals("1") &
                !units.get(groupPosition).getModule().get(childPosition).getModuleTypeId().equals("2") &
                    !units.get(groupPosition).getModule().get(childPosition).getModuleTypeId().equals("6")){
            // Content at status "2" opens even offline. Otherwise connectivity is checked at tap
            // time, not taken from isReadOnly.
            if (units.get(groupPosition).getModule().get(childPosition).getDownloadStatus().equals("2") || AppUtils.isNetworkConnected(context)) {

                // Only the analytics event depends on the title or type here. Every case in this
                // branch ends in the same ViewContentActivity launch.
                if(module.getTitle().contains("Learning Management System : Courseware App")) {
                        AppUtils.trackEvent(((HomeActivity)context),
                                "My Course Details Screen",
                                "LMS Guide",
                                courseName);
                } else if(module.getModuleTypeId().equals("3") || module.getModuleTypeId().equals("5") ){
                    AppUtils.trackEvent(((HomeActivity)context),
                            "My Course Details Screen",
                            "PDF View",
                            "Name : "+module.getTitle() + ", Course : "+courseName);
                } else if(module.getModuleTypeId().equals("4")) {
                    AppUtils.trackEvent(((HomeActivity)context),
                            "My Course Details Screen",
                            "PPT View",
                            "Name : "+module.getTitle() + ", Course : "+courseName+",Tab : "+tabName);
                }

                Intent intent = new Intent(context, ViewContentActivity.class);
                // The module is cast to Parcelable for the extra, so the cast throws if Module
                // does not implement it.
                intent.putExtra("data", (Parcelable) units.get(groupPosition).getModule().get(childPosition));
                intent.putExtra("unit_id", units.get(groupPosition).getId());
                intent.putExtra("unit_name", units.get(groupPosition).getTitle());
                intent.putExtra("course_id", courseId);
                intent.putExtra("course_name", courseName);
                intent.putExtra("name", tabName);

                context.startActivity(intent);
            } else {
                ToastHelper.show(context, context.getString(R.string.error_internet));
            }
        } else if (!units.get(groupPosition).getModule().get(childPosition).getModuleTypeId().equals("2")
                && !units.get(groupPosition).getModule().get(childPosition).getModuleTypeId().equals("6")) {
            String contentUrl = units.get(groupPosition).getModule().get(childPosition).getLinkurl();
            // Strips one leading slash before the path is appended to the fixed API base:
            // "/quiz/42" becomes "quiz/42". Empty values and values without a leading slash pass
            // unchanged.
            if (!(contentUrl == null || contentUrl.equals("") || !contentUrl.startsWith("/")))
                contentUrl = contentUrl.substring(1);

            // The re-attempt flag is true only when getReAttempt() is exactly "1".
            startQuiz(context, courseId,
                    units.get(groupPosition).getModule().get(childPosition).getId(),
                    units.get(groupPosition).getId(),
                    "https://www.courses.example/api/1.0/" + contentUrl,
                    units.get(groupPosition).getModule().get(childPosition).getTitle(),
                    units.get(groupPosition).getModule().get(childPosition).getReAttempt().equals("1"),
                    courseName);
        } else if (!module.getDownloadStatus().equals("2")) {
            AppUtils.trackEvent(((HomeActivity)context),
                    "My Course Details Screen",
                    "Video View",
                    "Course : "+courseName+",Tab : "+tabName+", Video : "+module.getTitle());

            // With no attachment, or with neither assets nor a YouTube code, the tap does nothing.
            if(module.getAttachment()!=null){
                if(module.getAttachment().getAssets()!=null && module.getAttachment().getAssets().size()>0) {
                    Uri videoUri;
                    // With two or more assets the second asset's URL is played, otherwise the
                    // first. For assets [a, b, c] the player gets b.
                    if(module.getAttachment().getAssets().size()  >1) {
                        videoUri = Uri.parse(((Assets) module.getAttachment().getAssets().get(1)).getUrl());
                    }else{
                        videoUri = Uri.parse(((Assets) module.getAttachment().getAssets().get(0)).getUrl());
                    }
                    Intent intent = new Intent(context, PlayerActivity.class).setData(videoUri).putExtra("content_type", 3);
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("data", module);
                    intent.putExtra("unit_id", units.get(groupPosition).getId());
                    intent.putExtra("unit_name", units.get(groupPosition).getTitle());
                    intent.putExtra("course_name", courseName);
                    intent.putExtra("name", tabName);
                    context.startActivity(intent);
                } else if(module.getAttachment().getYoutubeCode()!=null){
                    Intent intent = new Intent(context, YouTubeActivity.class);
                    intent.putExtra("course_name", courseName);
                    intent.putExtra("youtube_video_code", module.getAttachment().getYoutubeCode());
                    context.startActivity(intent);
                }
            }
        } else {
            // A downloaded module plays from disk. The path is the download directory string
            // joined directly to the stored file name, so that string must end with a separator.
            // With no stored record the tap does nothing.
            FileDetails obj = fileDetailsStore.getByModuleId(module.getId());
            if (obj != null) {
                AppUtils.trackEvent(((HomeActivity)context),
                        "My Course Details Screen",
                        "Video View",
                        "Course : "+courseName+",Tab : "+tabName+", Video : "+module.getTitle());
                Uri videoUri = Uri.fromFile(new File(AppUtils.getDownloadDir(context)+obj.getFileName()));
                Intent intent = new Intent(context, PlayerActivity.class).setData(videoUri).putExtra("content_type", 3).putExtra("name", tabName);
                intent.putExtra("course_id", courseId);
                intent.putExtra("data", module);
                intent.putExtra("unit_id", units.get(groupPosition).getId());
                intent.putExtra("unit_name", units.get(groupPosition).getTitle());
                intent.putExtra("course_name", courseName);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Replaces only the list reference, so the adapter must be notified before the list redraws.
     */
    public void setUnits(ArrayList<Unit> data) {
        units = data;
    }

    /**
     * Affects the tracking labels and the "name" extra of later taps. Rows already drawn keep no
     * copy of it.
     */
    public void setTabName(String data) {
        tabName = data;
    }

    @Override
    public Object getChild(int i, int i2) {
        return units.get(i).getModule().get(i2);
    }

    @Override
    public long getChildId(int i, int i2) {
        // Every child gets id 0. With hasStableIds false, the list does not track rows by id.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_child_item_content, viewGroup, false);
            holder = new ChildViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.txtModuleTitle);
            holder.descView = (TextView) view.findViewById(R.id.txtModuleDesc);
            holder.unitDescView = (TextView) view.findViewById(R.id.txtUnitDesc);
            holder.image = (ImageView) view.findViewById(R.id.img);
            holder.moduleIcon = (ImageView) view.findViewById(R.id.imgModile);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            holder.progressText = (TextView) view.findViewById(R.id.txtProgress);
            holder.layout = view.findViewById(R.id.layout);

            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        Unit unit = units.get(groupPosition);
        Module module = units.get(groupPosition).getModule().get(childPosition);

        // A null module, or one with a null id, collapses the row to GONE. The hidden layout keeps
        // whatever listener it had before.
        if (module != null && module.getId() != null) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.titleView.setText(module.getTitle());
            holder.descView.setText(Html.fromHtml(module.getDescription()));
            holder.progressBar.setProgress(module.getProgress());
            holder.progressText.setText(module.getProgress() + "%");
            // Picks the icon from the type id. Ids outside "1" to "7" fall back to the paper icon,
            // the same as "5".
            if (module.getModuleTypeId().equals("1")) {
                holder.image.setImageResource(R.drawable.ic_video);
            }  else if (module.getModuleTypeId().equals("2")) {
                holder.image.setImageResource(R.drawable.ic_quiz);
            } else if (module.getModuleTypeId().equals("3")) {
                holder.image.setImageResource(R.drawable.ic_book);
            } else if (module.getModuleTypeId().equals("4")) {
                holder.image.setImageResource(R.drawable.ic_powerpoint);
            } else if (module.getModuleTypeId().equals("5")) {
                holder.image.setImageResource(R.drawable.ic_paper);
            } else if (module.getModuleTypeId().equals("6")) {
                holder.image.setImageResource(R.drawable.ic_quiz);
            }else if (module.getModuleTypeId().equals("7")) {
                holder.image.setImageResource(R.drawable.ic_voting);
            } else {
                holder.image.setImageResource(R.drawable.ic_paper);
            }

            // download status "1" is in progress, "2" is downloaded
            if (module.getDownloadStatus().equals("1")) {
                holder.image.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.moduleIcon.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.VISIBLE);
            } else if (module.getDownloadStatus().equals("2")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressText.setVisibility(View.INVISIBLE);
                holder.moduleIcon.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressText.setVisibility(View.INVISIBLE);
                holder.moduleIcon.setVisibility(View.GONE);
            }

            // While connected every row is fully opaque. Offline, rows whose status is not "2" are
            // drawn at 40% opacity.
            if(isReadOnly){
                view.setClickable(false);
                holder.layout.setAlpha(1.0f);
            }else{
                if(module.getDownloadStatus().equals("2")){
                    view.setClickable(false);
                    holder.layout.setAlpha(1.0f);
                }else{
                    view.setClickable(true);
                    holder.layout.setAlpha(0.4f);
                }
            }

            // The listener sits on the inner layout rather than the row and captures this bind's
            // positions. It is replaced on each bind, so a recycled row never acts on an older
            // position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChildClicked(groupPosition, childPosition);
                }
            });
        } else {
            holder.layout.setVisibility(View.GONE);
        }

        // The unit description appears only above the first module of a unit.
        if (unit != null && childPosition == 0) {
            // Parsed twice so escaped markup ends as text: "&lt;b&gt;Hi&lt;/b&gt;" becomes
            // "<b>Hi</b>", then "Hi". Results under two characters are hidden.
            String unitDesc = Html.fromHtml(Html.fromHtml(unit.getDescription()).toString()).toString();
            if (unitDesc.length() < 2) {
                holder.unitDescView.setVisibility(View.GONE);
            } else {
                holder.unitDescView.setVisibility(View.VISIBLE);
                // The text is parsed again instead of reusing unitDesc, because unitDesc was
                // flattened to a String for the length check and would lose link spans. The
                // movement method makes those links respond to taps.
                holder.unitDescView.setMovementMethod(new UrlLinkMovementMethod().withContext(context));
                holder.unitDescView.setText(Html.fromHtml(Html.fromHtml(unit.getDescription()).toString()));
            }
        } else {
            holder.unitDescView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // A group index of -1 yields 0 without touching the list. A unit with a null module list
        // also yields 0.
        return (i == -1) ? 0 : (units.get(i).getModule() != null) ? units.get(i).getModule().size() : 0;
    }

    @Override
    public Object getGroup(int i) {
        return units.get(i);
    }

    @Override
    public int getGroupCount() {
        return units.size();
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.list_parent_item_content, viewGroup, false);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.txtUnitName);
            holder.header = view.findViewById(R.id.layoutHeader);
            holder.doneIcon = (ImageView) view.findViewById(R.id.imgUnitDone);
            holder.downloadIcon =(ImageView) view.findViewById(R.id.imgDownload);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        final ImageView downloadIcon = holder.downloadIcon;
        final Unit unit = units.get(groupPosition);
        holder.downloadIcon.setOnClickListener(new DownloadClickListener(this, unit, downloadIcon, groupPosition));

        boolean downloading = false;

        if (unit.getModule() != null) {
            for (Module m : unit.getModule()) {
                // Stops at the first module with status "1". Null modules are skipped.
                if (m != null && m.getDownloadStatus().equals("1")) {
                    downloading = true;
                    break;
                }
            }

        }


        if (unit != null && unit.isAllContentDownloaded()){
            holder.downloadIcon.setImageResource(android.R.drawable.ic_menu_delete);
        }else if(downloading){
            holder.downloadIcon.setImageResource(android.R.drawable.ic_delete);
        }
        else{
            holder.downloadIcon.setImageResource(R.drawable.ic_cloud);
        }

        // Every bind leaves the download icon GONE, while its image and listener are still kept
        // current.
        holder.downloadIcon.setVisibility(View.GONE);
        holder.header.setVisibility(View.VISIBLE);

        if (unit != null) {
            holder.titleView.setText(unit.getTitle());
            // The check ignores case, and any value other than "no" shows the green circle.
            if (unit.getUnitDone().equalsIgnoreCase("no")) {
                holder.doneIcon.setImageResource(R.drawable.ic_grey_circle);
            } else  {
                holder.doneIcon.setImageResource(R.drawable.ic_greencircle);
            }
        }

        return view;
    }


    // If the same id always point to the same object, override this and return true.
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        // Returning true lets the list deliver child selection and click callbacks for every
        // module row.
        return true;
    }

    /**
     * Caches a child row's views. It is stored in the row's tag by getChildView.
     */
    static class ChildViewHolder {
        private TextView titleView, descView, progressText;
        private TextView unitDescView;
        private ImageView image;
        private View layout;
        private ImageView moduleIcon;
        private ProgressBar progressBar;
    }

    static class GroupViewHolder {
        private TextView titleView;
        private View header;
        private ImageView doneIcon, downloadIcon;
    }
}
