/*
 * Displays the notes a learner has taken for one course module, either for the current module or
 * for all modules, and lets them add, rename and delete notes and reply under them. Course, unit
 * and module ids come from the launching intent or from saved state, and initFromIntent then
 * fetchNoteList post them to the notes list endpoint. Every request reports back through
 * onResponse, which stores the returned NotesModels and either redraws the list or continues the
 * add-note flow. The flow is driven by addState: ADD_PARENT creates an outer note, then ADD_CHILD
 * opens TakeNoteFragment, whose submission is sent with the new note's id as parent_id. Next and
 * previous buttons step through the curriculum items decoded from the ListValue JSON.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.NotesAdapter2;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.model.postByModel.video_ppt.Notes;
import com.sellerel.model.postByModel.video_ppt.NotesModels;
import com.sellerel.ui.activities.HomeActivity;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.CourseCurriculumActivity;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizIntroduction;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.ui.fragments.postBuyFragment.player.TakeNoteFragment;
import com.sellerel.ui.widgets.CustomTypefaceSpan;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotesActivity extends AppCompatActivity implements ResponseCallback, View.OnClickListener, TakeNoteFragment.TakeNoteListener {

    /**
     * Playback position in milliseconds, shared by all instances because it is static; onPause
     * copies it to savedVideoPosition, onStop zeroes it and onRestart restores it.
     */
    public static long videoPosition;
    /**
     * Content type codes that openModuleDetail compares against to decide the isVideo extra.
     */
    int videoType = 2;
    int pptType = 1;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private NotesAdapter2 notesAdapter;
    private TextView moduleNotesTab, allNotesTab;

    /**
     * Refreshed by networkReceiver on each network-change broadcast received while the activity is
     * resumed.
     */
    private boolean networkAvailable;
    private long timeSeconds;
    private String courseId, unitId, moduleId;
    private int tabType;
    private View rootView;
    private Boolean fromVideo;
    private BroadcastReceiver networkReceiver;
    private String description;
    private NotesModels notesModels;
    /**
     * Tab selection flags; each tab's animation runs only when its own flag is false, so tapping
     * the tab that is already selected does not replay the colour fade.
     */
    private boolean moduleSelected = true, allSelected = false;
    private List<TabData> tabs;
    private Map<String, String> params;
    private ImageView hamburgerButton;
    private TextView nextButton, previousButton;
    private LinearLayout addNoteContainer;
    /**
     * Curriculum item list as a JSON string; when null the next and previous buttons stay dimmed
     * and unwired.
     */
    private String listData;
    /**
     * Index into tabs of the item being shown; read from ADAPTER_POSITION with -1 when absent, and
     * moved by the next and previous buttons.
     */
    private int position;
    private View addNoteInputView;
    private int editingPosition;
    private long savedVideoPosition;

    /**
     * Adapter position to scroll back to after an add action, with -1 meaning none.
     */
    int pendingScrollPosition = -1;
    private boolean allNotesMode = false;
    /**
     * True only for the first list load; every mutating request clears it first, so showNotesList
     * creates a parent note automatically only once, not after the list empties through a delete.
     */
    private boolean loading;
    /**
     * Step in the two-request add flow; buildAddNoteJson attaches parent_id only in ADD_CHILD and
     * then returns the state to GENERIC.
     */
    private NoteAddState addState = NoteAddState.GENERIC;

    /**
     * Called by TakeNoteFragment when the user abandons a note; hides the fragment container and
     * reloads the list from the server.
     */
    @Override
    public void onCancel() {
        addNoteContainer.setVisibility(View.GONE);
        initFromIntent();
    }

    /**
     * Called by TakeNoteFragment, and by addParentNote with fixed values; the title and nodeType
     * arguments are not read, because buildAddNoteJson always sends the title "Notes".
     */
    @Override
    public void onSubmit(String title, String description, String nodeType, Long time) {
        AppUtils.showPleaseWait(this, "Please wait...");
        // Newlines become spaces before sending, so "line one\nline two" is posted as "line one
        // line two".
        this.description = description.replace("\n", " ");
        tabType = 2;
        // The fragment passes milliseconds and the API receives whole seconds; for example 125400
        // ms becomes 125 s.
        timeSeconds = time / 1000L;
        // Cleared so that the response to this request cannot trigger another automatic parent
        // note in showNotesList.
        loading = false;
        ApiRequestHelper.sendRequest(this, "https://api-lms.learning.example/notes/add", buildAddNoteJson(),
                NotesModels.class, this);
    }

    /**
     * All tab and navigation buttons are ignored with an error toast while offline. Switching tabs
     * redraws from the cached notesModels when it is present and only fetches again when nothing
     * has loaded yet.
     */
    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(this)) {
            switch (v.getId()) {
                case R.id.vNote_txt_all_notes:
                    addNoteContainer.setVisibility(View.GONE);
                    showAllNotesTab();
                    // The mode must be set before showNotesList, because the adapter and getNoteAt
                    // read it to choose between the two lists.
                    allNotesMode = true;
                    if (notesModels != null) {
                        showNotesList();
                    } else {
                        initFromIntent();
                    }
                    break;
                case R.id.vNote_txt_module_notes:
                    addNoteContainer.setVisibility(View.GONE);
                    showModuleNotesTab();
                    allNotesMode = false;
                    if (notesModels != null) {
                        showNotesList();
                    } else {
                        initFromIntent();
                    }
                    break;
                case R.id.vExoHamBargerBelow:
                    openCurriculum();
                    break;
                case R.id.txtPrevious:
                    showPreviousItem();
                    break;
                case R.id.txtNext:
                    showNextItem();
                    break;
            }
        } else {
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the toolbar, tabs and list, and then reads its ids from the intent or, when the
     * intent has no extras, from the saved bundle. With neither it opens HomeActivity and
     * finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notes);
        rootView = findViewById(R.id.show_notes_root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colours the status bar; this window API needs Lollipop or later, which is why it is
            // guarded.
            window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
        }
        allNotesMode = false;
        Toolbar toolbar = findViewById(R.id.vNote_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Notes");
        hamburgerButton = findViewById(R.id.vExoHamBargerBelow);
        hamburgerButton.setOnClickListener(this);
        nextButton = findViewById(R.id.txtNext);
        previousButton = findViewById(R.id.txtPrevious);
        addNoteContainer = findViewById(R.id.show_notes_add_note_fragment_container);
        recyclerView = findViewById(R.id.show_notes_recycler_view);
        moduleNotesTab = findViewById(R.id.vNote_txt_module_notes);
        allNotesTab = findViewById(R.id.vNote_txt_all_notes);
        moduleNotesTab.setOnClickListener(this);
        allNotesTab.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            fromVideo = intent.getBooleanExtra("FROM_VIDEO", false);
            listData = intent.getStringExtra("ListValue");
            if (fromVideo) {
                // The starting playback position is read only when the activity was opened from a
                // video.
                videoPosition = intent.getExtras().getLong("VIDEO_CURRENT_TIME");
            }
            courseId = intent.getStringExtra("course_id");
            unitId = intent.getStringExtra("unit_id");
            moduleId = intent.getStringExtra("module_id");
            // Marks this as the first load, so an empty module list leads to automatic parent note
            // creation in showNotesList.
            loading = true;
            initFromIntent();
        } else if (savedInstanceState != null) {
            //activity is re-initializing from memory so get old data from bundle
            fromVideo = savedInstanceState.getBoolean("mFromVideo");
            listData = savedInstanceState.getString("listData");
            if (fromVideo) {
                videoPosition = savedInstanceState.getLong("mVideoCurrentPosition", 0);
            }
            courseId = savedInstanceState.getString("courseID");
            unitId = savedInstanceState.getString("unitID");
            moduleId = savedInstanceState.getString("moduleId");
            loading = true;
            initFromIntent();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        // Navigation needs the decoded curriculum list; without it the buttons are shown at 30
        // percent alpha and get no click listener.
        if (listData != null) {
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
        } else {
            nextButton.setAlpha(0.3f);
            previousButton.setAlpha(0.3f);
        }
        // Keeps networkAvailable up to date; registration happens in onResume and removal in
        // onPause, so broadcasts arrive only while the activity is in the foreground.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null &&
                        intent.getAction().equalsIgnoreCase(getString(R.string.network_change))) {
                    networkAvailable = AppUtils.isNetworkConnected(ShowNotesActivity.this);
                }
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Saves the position before onStop zeroes the static field, so onRestart and
        // onSaveInstanceState can still use it.
        savedVideoPosition = videoPosition;
        if (networkReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        }
        super.onPause();
    }

    /**
     * Single callback for the list, add, edit and delete requests, since each of them is parsed as
     * NotesModels; the stored response replaces whatever list was cached before.
     */
    @Override
    public void onResponse(Response response) {
        notesModels = (NotesModels) response;
        AppUtils.dismissPleaseWait();
        // After the parent note has been created, the flow moves on to collecting the child text
        // in TakeNoteFragment instead of redrawing the list.
        if (addState == NoteAddState.ADD_PARENT) {
            addState = NoteAddState.ADD_CHILD;
            showAddNoteFragment();
        } else {
            addNoteContainer.setVisibility(View.GONE);
            if (notesModels != null) {
                showNotesList();
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Over 250 ms fades the module tab text from grey through white to its accent colour and the
     * all-notes tab from that accent back to grey, then swaps both icons.
     */
    private void showModuleNotesTab() {
        if (!moduleSelected) {
            moduleSelected = true;
            allSelected = false;
            int startColor = getResources().getColor(R.color.common_grey_2);
            int middleColor = getResources().getColor(R.color.white);
            int endColor = getResources().getColor(R.color.tab_bg_new);
            ValueAnimator colorAnimation1 = ValueAnimator.ofObject(new ArgbEvaluator(),
                    startColor, middleColor, endColor);
            ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(),
                    endColor, startColor);
            colorAnimation1.setDuration(250);
            colorAnimation2.setDuration(250);
            colorAnimation1.addUpdateListener(animator -> moduleNotesTab
                    .setTextColor((Integer) animator.getAnimatedValue()));
            colorAnimation2.addUpdateListener(animator -> allNotesTab
                    .setTextColor((Integer) animator.getAnimatedValue()));
            colorAnimation1.start();
            colorAnimation2.start();
            allNotesTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_all_notes_grey,
                    0, 0, 0);
            moduleNotesTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_module_notes_blue,
                    0, 0, 0);
        }
    }

    /**
     * Mirror of showModuleNotesTab: the all-notes tab fades to its accent colour and the module
     * tab fades back to grey.
     */
    private void showAllNotesTab() {
        if (!allSelected) {
            allSelected = true;
            moduleSelected = false;
            int startColor = getResources().getColor(R.color.common_grey_2);
            int middleColor = getResources().getColor(R.color.white);
            int endColor = getResources().getColor(R.color.tab_bg_home);
            ValueAnimator colorAnimation1 = ValueAnimator.ofObject(new ArgbEvaluator(),
                    startColor, middleColor, endColor);
            ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(),
                    endColor, startColor);
            colorAnimation1.setDuration(250);
            colorAnimation2.setDuration(250);
            colorAnimation1.addUpdateListener(animator -> allNotesTab
                    .setTextColor((Integer) animator.getAnimatedValue()));
            colorAnimation2.addUpdateListener(animator -> moduleNotesTab
                    .setTextColor((Integer) animator.getAnimatedValue()));
            colorAnimation1.start();
            colorAnimation2.start();
            moduleNotesTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_module_notes_grey,
                    0, 0, 0);
            allNotesTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_all_notes_blue,
                    0, 0, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the same keys that onCreate reads when it is restored without intent extras.
        outState.putBoolean("mFromVideo", fromVideo);
        outState.putString("listData", listData);
        if (fromVideo) {
            // Stores the copy taken in onPause rather than the static field, because onStop zeroes
            // that field.
            outState.putLong("mVideoCurrentPosition", savedVideoPosition);
        }
        outState.putString("courseID", courseId);
        outState.putString("unitID", unitId);
        outState.putString("moduleId", moduleId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver,
                new IntentFilter(getString(R.string.network_change)));
    }

    /**
     * Builds the add-note body from the activity's own ids and the description saved by onSubmit.
     * The tab code comes from the curriculum tab name in FullCurriculumFragment: "Pre-recorded
     * Classes" gives 1, "Course Content" 2 and "Class Recordings" 3, and any other name gives 0,
     * which is sent as JSON null.
     */
    private JSONObject buildAddNoteJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("course_id", this.courseId);
            params.put("module_id", this.moduleId);
            params.put("unit_id", this.unitId);
            params.put("title", "Notes");
            params.put("description", description);
            String tabName = FullCurriculumFragment.currentTabName;
            if ("Pre-recorded Classes".equalsIgnoreCase(tabName)) {
                this.tabType = 1;
            } else if ("Course Content".equalsIgnoreCase(tabName)) {
                this.tabType = 2;
            } else if ("Class Recordings".equalsIgnoreCase(tabName)) {
                this.tabType = 3;
            } else {
                this.tabType = 0;
            }
            params.put("tab", (tabType != 0) ? Integer.valueOf(tabType) : JSONObject.NULL);
            if (addState == NoteAddState.ADD_CHILD) {
                // In the second step of the add flow, the id returned by the parent-note request
                // links this note under it, and the state goes back to GENERIC so later adds are
                // standalone.
                params.put("parent_id", notesModels.getData().getNewId());
                addState = NoteAddState.GENERIC;
            }
            // Time is included only for notes taken from a video, and is in seconds, as converted
            // in onSubmit.
            if (fromVideo) {
                params.put("time", timeSeconds);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Body for a reply under an existing note; course and module ids come from that note, unit id
     * from the activity, and parent_id is the note's id. The tab mapping matches buildAddNoteJson.
     */
    private JSONObject buildChildNoteJson(Notes note, String description) {
        JSONObject params = new JSONObject();
        try {
            params.put("course_id", note.getCourseId());
            params.put("module_id", note.getModuleId());
            params.put("unit_id", this.unitId);
            params.put("title", "Notes");
            params.put("description", description);
            params.put("parent_id", note.getId());
            String tabName = FullCurriculumFragment.currentTabName;
            if ("Pre-recorded Classes".equalsIgnoreCase(tabName)) {
                params.put("tab", 1);
            } else if ("Course Content".equalsIgnoreCase(tabName)) {
                params.put("tab", 2);
            } else if ("Class Recordings".equalsIgnoreCase(tabName)) {
                params.put("tab", 3);
            } else {
                params.put("tab", JSONObject.NULL);
            }
            if (fromVideo) {
                // Converts the shared playback position from milliseconds to seconds, for example
                // 90500 becomes 90.
                params.put("time", videoPosition / 1000L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void onStop() {
        // Clears the shared position while the activity is stopped; onRestart puts back the value
        // saved in onPause.
        videoPosition = 0L;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        videoPosition = savedVideoPosition;
    }

    // Returns the first double-quoted part of the text, or the whole text when it has none
    private String extractQuotedUrl(final String text) {
        // For example a "b" c splits into three parts, so b is returned; text without quotes
        // splits into one part and is returned whole.
        String arr[] = text.split("\"");
        return arr.length > 1 ? arr[1] : text;
    }

    /**
     * Starts the detail screen for curriculum item position, passing the full list as JSON and the
     * index so that screen can navigate on. isVideo is set only when contentType matches pptType
     * or videoType and is left out otherwise.
     */
    private void openModuleDetail(Class<?> oclass, int position, int contentType) {
        Intent intent;
        intent = new Intent(this, oclass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("course_id", "" + courseId);
        intent.putExtra("unit_id", "" + tabs.get(position).getUnitId());
        intent.putExtra("module_id", "" + tabs.get(position).getId());
        intent.putExtra("ADAPTER_POSITION", position);
        intent.putExtra("ListValue", new Gson().toJson(tabs));
        intent.putExtra("course_name", "Learnova");
        intent.putExtra("name", "");
        intent.putExtra("content_type", 3);
        if (contentType == pptType) {
            intent.putExtra("isVideo", false);
        } else if (contentType == videoType) {
            intent.putExtra("isVideo", true);
        }
        startActivity(intent);
    }

    /**
     * Re-spans the menu item title over its full length with the font loaded from assets, so the
     * popup text uses that font.
     */
    private void applyMenuFont(MenuItem menuItem) {
        Typeface externalFont = Typeface.createFromAsset(getAssets(), "source-sans-pro.regular.ttf");
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", externalFont), 0, mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }

    /**
     * Deletes the parent note at an adapter position in the current mode, using a fresh params map
     * so no keys from earlier requests are sent.
     */
    private void deleteNoteAt(int position) {
        params = new HashMap<>();
        Notes note = getNoteAt(position);
        params.put("id", note.getId());
        params.put("course_id", note.getCourseId());
        params.put("unit_id", note.getUnitId());
        params.put("module_id", note.getModuleId());
        if (AppUtils.isNetworkConnected(this)) {
            loading = false;
            ApiRequestHelper.sendRequest(this, "https://api-lms.learning.example/notes/delete", new JSONObject(params),
                    NotesModels.class, this);
        } else {
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads from the all-notes or module-notes list depending on allNotesMode and returns the
     * parent note of that entry; returns null when nothing has loaded yet.
     */
    private Notes getNoteAt(int position) {
        if (notesModels != null) {
            return allNotesMode ?
                    notesModels.getData().getAllNotes().get(position).getParent()
                    : notesModels.getData().getModuleNotes().get(position).getParent();
        }
        return null;
    }

    private void openLink(String link) {
        String data = extractQuotedUrl(link);
        Log.d("Learnova _Url", data);
        Intent intent = new Intent(this, ShowWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", data);
        if (data != null && !data.startsWith("http")) {
            data = "http://" + data;
        }
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Opens curriculum item i according to its module type name, compared case-insensitively. Quiz
     * items open QuizIntroduction and video items open ModuleDetails. PPT and assignment items,
     * and project items whose status is 0, show an unavailable message. Links go to openLink and
     * solutions open their download, while unknown types show a toast naming the type.
     */
    private void openItem(int i) {
        if (AppUtils.isNetworkConnected(this)) {
            Intent intent;
            if (tabs.get(i).getModuleTypeName() != null) {
                if (tabs.get(i).getModuleTypeName().trim().equalsIgnoreCase("QUIZ")) {

                    intent = new Intent(this, QuizIntroduction.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("course_id", "" + courseId);
                    intent.putExtra("unit_id", "" + tabs.get(i).getUnitId());
                    intent.putExtra("module_id", "" + tabs.get(i).getId());
                    startActivity(intent);
                } else if (tabs.get(i).getModuleTypeName().trim().equalsIgnoreCase("VIDEO")) {

                    //Video
                    openModuleDetail(ModuleDetails.class, i, videoType);

                } else if (tabs.get(i).getModuleTypeName().trim().equalsIgnoreCase("PPT")) {
                    Toast.makeText(ShowNotesActivity.this, "This functionality is not available temporarily. Please use the LMS on web.", Toast.LENGTH_LONG).show();
                } else if (tabs.get(i).getModuleTypeName().trim().equalsIgnoreCase("ASSIGNMENT")) {
                    Toast.makeText(ShowNotesActivity.this, "This functionality is not available temporarily. Please use the LMS on web.", Toast.LENGTH_LONG).show();
                } else if (tabs.get(i).getModuleTypeName().trim().equalsIgnoreCase("PROJECT")) {
                    if (tabs.get(i).getCurrentStatus() != null) {
                        if (tabs.get(i).getCurrentStatus() == 0) {
                            Toast.makeText(ShowNotesActivity.this, "This functionality is not available temporarily. Please use the LMS on web.", Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (tabs.get(i).getModuleTypeName().equalsIgnoreCase("FILE")) {

                    // FILE items are not opened from here

                } else if (tabs.get(i).getModuleTypeName().equalsIgnoreCase("LINK")) {
                    openLink(tabs.get(i).getDescription());
                } else if (tabs.get(i).getModuleTypeName().equalsIgnoreCase("SOLUTION")) {
                    AppUtils.openFile(ShowNotesActivity.this, tabs.get(i).getWistiaDownload(), tabs.get(i).getTitle());
                } else {
                    Toast.makeText(ShowNotesActivity.this, tabs.get(i).getModuleTypeName() + " Not clickable ", Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(ShowNotesActivity.this, "Module type not define", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(ShowNotesActivity.this, ShowNotesActivity.this.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    private void openCurriculum() {
        Intent intent = new Intent(this, CourseCurriculumActivity.class);
        startActivity(intent);
    }

    /**
     * Resets position from the intent, decodes the curriculum list and builds the list request
     * parameters before fetching. It is also used as the reload path after a cancel or when a tab
     * is tapped with no cached data.
     */
    private void initFromIntent() {

        params = new HashMap<>();
        position = getIntent().getIntExtra("ADAPTER_POSITION", -1);
        Gson gson = new Gson();
        tabs = gson.fromJson(listData, new TypeToken<List<TabData>>() {
        }.getType());
        params.put("course_id", courseId);
        params.put("unit_id", unitId);
        params.put("module_id", moduleId);
        fetchNoteList();
    }

    /**
     * Shows the wait dialog first and dismisses it at once when offline; otherwise onResponse
     * dismisses it.
     */
    private void fetchNoteList() {
        AppUtils.showPleaseWait(this, "Let us fetch all your notes");
        if (AppUtils.isNetworkConnected(this)) {
            ApiRequestHelper.sendRequest(this, "https://api-lms.learning.example/notes/list",
                    new JSONObject(params), NotesModels.class, this);
        } else {
            AppUtils.dismissPleaseWait();
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
        }
    }

    // Creates the parent note first; the response then opens the add-note fragment
    private void addParentNote() {
        addState = NoteAddState.ADD_PARENT;
        // Goes through onSubmit with ADD_PARENT set, so its response opens the fragment instead of
        // redrawing the list.
        onSubmit("OuterNote", "Note-1", "Notes", videoPosition);
    }

    /**
     * Posts a reply under the given note; the response redraws the list because addState is not
     * ADD_PARENT.
     */
    private void addChildNote(Notes note, String text) {
        if (AppUtils.isNetworkConnected(this)) {
            loading = false;
            ApiRequestHelper.sendRequest(this, "https://api-lms.learning.example/notes/add", buildChildNoteJson(note, text),
                    NotesModels.class, this);
        } else
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Edits the note at an adapter position, writing into the shared params map before the request
     * is sent.
     */
    private void renameNote(String newName, int position) {
        Notes note = getNoteAt(position);
        params.put("id", note.getId());
        params.put("description", newName);
        params.put("course_id", note.getCourseId());
        params.put("unit_id", note.getUnitId());
        params.put("module_id", note.getModuleId());
        if (AppUtils.isNetworkConnected(this)) {
            loading = false;
            ApiRequestHelper.sendRequest(this, "https://api-lms.learning.example/notes/edit", new JSONObject(params),
                    NotesModels.class, this);
        } else
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks before deleting; only the Yes button calls deleteNoteAt, with the position captured
     * when the menu was opened.
     */
    private void confirmDelete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Note?");
        builder.setMessage("Are you sure you want to delete the note?");
        builder.setPositiveButton("Yes",
                (dialog, which) -> deleteNoteAt(position));
        builder.setNegativeButton("No",
                (dialog, id) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Delete used for child notes, where the adapter supplies the ids directly instead of an
     * adapter position.
     */
    private void deleteNoteById(final String id, final String courseId,
                                final String moduleId, final String unitId) {
        params = new HashMap<>();
        params.put("id", id);
        params.put("course_id", courseId);
        params.put("unit_id", unitId);
        params.put("module_id", moduleId);
        if (AppUtils.isNetworkConnected(this)) {
            loading = false;
            ApiRequestHelper.sendRequest(this, "https://api-lms.learning.example/notes/delete", new JSONObject(params),
                    NotesModels.class, this);
        } else {
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a dialog with the current text selected. The keyboard request is posted so it runs
     * after focus has been given to the field.
     */
    private void showRenameDialog(int position) {
        final String oldText = getNoteAt(position).getDescription();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View editView = LayoutInflater.from(this).inflate(R.layout.rename_note, null, false);
        builder.setView(editView);
        final EditText input = editView.findViewById(R.id.vNote_rename_new_note_title);
        input.setText(oldText);
        input.setSelectAllOnFocus(true);
        input.setOnFocusChangeListener((v, hasFocus) -> input.post(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }));
        input.requestFocus();
        builder.setPositiveButton("Ok", (dialog, which) -> {
            // Unchanged text sends no request and shows a toast instead.
            if (oldText.equals(input.getText().toString())) {
                Toast.makeText(this, "Names must be different", Toast.LENGTH_SHORT).show();
            } else {
                renameNote(input.getText().toString(), position);
            }
        });
        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Rebuilds the adapter from the cached response each time. On the first load an empty module
     * list leads to parent note creation instead of showing an empty list.
     */
    private void showNotesList() {
        ArrayList<NotesModels.NoteData.AllNotes> allList = notesModels.getData().getAllNotes();
        ArrayList<NotesModels.NoteData.ModuleNotes> moduleList = notesModels.getData().getModuleNotes();
        if (moduleList.size() == 0 && loading) {
            loading = false;
            addParentNote();
            return;
        }
        notesAdapter = new NotesAdapter2(this, allList, moduleList, allNotesMode);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(notesAdapter);
        setNoteListener();
    }

    /**
     * Connects adapter callbacks to this activity's request methods; it must run after each new
     * adapter is created, because the listener is set on that adapter instance.
     */
    private void setNoteListener() {
        notesAdapter.setListener(new NotesAdapter2.NoteActionListener() {
            @Override
            public void onChildNoteSelected(String courseId, String moduleId, String unitId, String id) {
                deleteNoteById(id, courseId, moduleId, unitId);
            }

            @Override
            public void onAddNoteToggled(int position) {
                pendingScrollPosition = position;
                // Scrolls to the toggled item so its input area is brought into view.
                layoutManager.scrollToPosition(position);
            }

            @Override
            public void onAddNoteCancelled(LinearLayout layout) {
                if (addNoteInputView != null) {
                    addNoteInputView.setVisibility(View.GONE);
                    // -1 marks that no note is being edited.
                    editingPosition = -1;
                }
            }

            @Override
            public void onAddNoteSubmitted(int position, String text, String tag, LinearLayout layout) {
                // Empty text sends nothing and shows a validation toast.
                if (!text.isEmpty()) {
                    pendingScrollPosition = position;
                    Notes requiredNote = getNoteAt(position);
                    addChildNote(requiredNote, text);
                    editingPosition = -1;
                } else {
                    Toast.makeText(ShowNotesActivity.this, getString(R.string.please_enter_a_valid_input),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMenuClicked(int position, View view) {
                showNoteMenu(position, view);
            }
        });
    }

    /**
     * Builds the rename and delete popup for one note, applies the asset font to each item and
     * handles clicks with the position captured here.
     */
    private void showNoteMenu(final int position, View v) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.popup);
        PopupMenu popupMenu = new PopupMenu(ctw, v);
        popupMenu.setGravity(Gravity.RIGHT);
        popupMenu.getMenuInflater().inflate(R.menu.note_item_popup_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            MenuItem item = menu.getItem(i);
            applyMenuFont(item);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_rename_note:
                    showRenameDialog(position);
                    break;
                case R.id.action_delete_note:
                    confirmDelete(position);
                    break;
            }
            return true;
        });
        // Forces the popup to show the menu item icons
        try {
            Field field = PopupMenu.class.getDeclaredField("d");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, Boolean.TRUE);
        } catch (Exception e) {
            Log.e("VV", "error forcing menu icons to show", e);
            popupMenu.show();
        }
        popupMenu.show();
    }

    /**
     * Steps back one curriculum item; at index 0 or below, including -1 when no index was passed,
     * only a toast is shown.
     */
    private void showPreviousItem() {
        if (position > 0) {
            --position;
            openItem(position);
        } else
            Toast.makeText(this, "No More Item", Toast.LENGTH_SHORT).show();
    }

    /**
     * Steps forward while an item remains; for example with 5 items, index 4 shows the toast, and
     * -1 moves to item 0.
     */
    private void showNextItem() {
        if (position < tabs.size() - 1) {
            ++position;
            openItem(position);
        } else
            Toast.makeText(this, "No More Item", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows TakeNoteFragment in its container, with the playback position and video flag as
     * arguments; setting ADD_CHILD makes the fragment's submission carry the new parent note's id.
     */
    private void showAddNoteFragment() {
        addState = NoteAddState.ADD_CHILD;
        addNoteContainer.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("noteTitle", "Note-0");
        bundle.putLong("videoPosition", videoPosition);
        bundle.putBoolean("isAVideo", fromVideo);
        Fragment fragment = new TakeNoteFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.show_notes_add_note_fragment_container, fragment, getString(R.string.add_note));
        fragmentTransaction.commit();
    }

    /**
     * Add-flow states: GENERIC for a plain add, ADD_PARENT while the parent note request is
     * pending, ADD_CHILD while the child text is being collected.
     */
    private enum NoteAddState {ADD_PARENT, ADD_CHILD, GENERIC}
}
