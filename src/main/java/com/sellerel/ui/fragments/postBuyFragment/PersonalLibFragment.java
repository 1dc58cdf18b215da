/*
 * Shows and edits a course's personal library of folders, files and links. bindViews takes the
 * course id from the curriculum data held statically in FullCurriculumFragment and the parent
 * folder id from the arguments. loadLibraryStructure then requests the structure and fills the
 * list or an empty-state text. Add, rename and delete requests build their JSON bodies from the
 * fragment's fields, and each reloads the structure when the response code is "200". Upload and
 * add-link clicks are posted as sticky EventBus events. A sticky TextHolder reading PERSONAL_LIB
 * causes a reload while the fragment is registered, between onResume and onPause. Downloads save
 * the URL and file name, ask for storage permissions, and startDownload runs from onTabSelected.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.LibraryAdapter;
import com.sellerel.callbacks.ContentInfo;
import com.sellerel.callbacks.Dismissable;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.TabSelectionListener;
import com.sellerel.callbacks.TextHolder;
import com.sellerel.dialogs.CreateFolderDialog;
import com.sellerel.dialogs.RenameFolderDialog;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.BaseModelPostBy;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.PersonalLibModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TypeData;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.FileDownloader;
import com.sellerel.utils.PermissionHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalLibFragment extends BaseFragment implements View.OnClickListener, TabSelectionListener, Dismissable {
    public View rootView;
    private RecyclerView personalLibRecycler;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabUploadFile, fabAddLink;
    private PersonalLibModel personalLibModel;
    private List<TypeData> typeDataList;
    private FullCirriculumModel fullCourseModel;
    /**
     * parentId is the folder being shown. A null value is sent as "0" when adding an element, and
     * as no "id" key in the structure request.
     */
    private String parentId, folderTitle;
    /**
     * Stays 0 when FullCurriculumFragment.curriculumData is null, and 0 is then sent in every
     * request body that uses it.
     */
    private int courseId;
    private RelativeLayout progressLayout;
    private TextView noDataText;
    private String downloadUrl, downloadFileName;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder downloadNotification;
    private LibraryAdapter libraryAdapter;
    private CreateFolderDialog folderTitleProvider;
    private boolean isEditMode;
    private RenameFolderDialog elementTitleProvider;
    PermissionHelper permissionHelper;
    /**
     * A field that lives as long as the fragment, so each requestStoragePermissions call appends
     * both storage permissions to it again.
     */
    ArrayList<String> permissions = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Registration must pair with the unregister in onPause. On registering, EventBus delivers
        // any waiting sticky TextHolder to onEvent.
        EventBus.getDefault().register(this);
    }

    private void bindViews() {
        // Reads a static field of another fragment, so that fragment must have loaded the
        // curriculum before this one binds.
        fullCourseModel = FullCurriculumFragment.curriculumData;
        if (fullCourseModel != null) {
            courseId = fullCourseModel.getData().getCourse().getId();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentId = bundle.getString("PARENT_ID");
        }

        noDataText = rootView.findViewById(R.id.noDataText);
        progressLayout = rootView.findViewById(R.id.progressLayout);
        fabMenu = rootView.findViewById(R.id.fab);
        // Touching outside the open action menu closes it.
        fabMenu.setClosedOnTouchOutside(true);

        fabUploadFile = rootView.findViewById(R.id.fabUploadFile);
        fabAddLink = rootView.findViewById(R.id.fabAddLink);
        fabUploadFile.setOnClickListener(this);
        fabAddLink.setOnClickListener(this);

        personalLibRecycler = rootView.findViewById(R.id.recyclePersonal);
        personalLibRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts the request before the scroll listener is added; the listener only touches the
        // menu, so the order does not matter for the list.
        loadLibraryStructure();

        // Hides the action menu while scrolling down and shows it again when scrolling up.
        personalLibRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means content moved up, that is, the user scrolled down. A dy of 0 goes
                // to the show branch.
                if (dy > 0) {
                    if (fabMenu.isShown()) {
                        fabMenu.setVisibility(View.GONE);
                    }
                } else {
                    if (!fabMenu.isShown()) {
                        fabMenu.setVisibility(View.VISIBLE);
                    }
                }
                // Closes the expanded menu after every scroll callback, whichever way the scroll
                // went.
                fabMenu.close(true);
            }
        });
    }

    /**
     * Body for creating a folder: type "1", the title from the create-folder dialog, and a fixed
     * "." description. Returns null if any put fails.
     */
    private JSONObject buildAddElementJson() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("type", "1");
            mJsonObject.put("title", folderTitleProvider.getTitle());
            mJsonObject.put("description", ".");
            // A null parentId means the library root, which is sent as "0".
            mJsonObject.put("parent_id", parentId != null ? parentId : "0");
            mJsonObject.put("course_id", courseId);
            return mJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rename body: the element id is taken from folderTitle, and the new title from the rename
     * dialog.
     */
    private JSONObject buildEditElementJson() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("id", folderTitle);
            mJsonObject.put("title", elementTitleProvider.getTitle());
            return mJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exceptions are swallowed, so the object may go out with only the fields put before the
     * failure.
     */
    private JSONObject buildStructureRequest() {
        JSONObject mJsonObject = new JSONObject();
        try {
            // With android's org.json, putting a null value removes the key, so a root-level
            // request carries no "id".
            mJsonObject.put("id", parentId);
            // Appending "" turns the int into a string, so course 42 is sent as "42".
            mJsonObject.put("course_id", courseId + "");
            mJsonObject.put("type", "1");
        } catch (Exception e) {
        }
        return mJsonObject;
    }

    private JSONObject buildDeleteElementJson(String elementId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("id", elementId);
            return mJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When offline this only shows a toast and hides the progress layout.
     */
    private void loadLibraryStructure() {
        // Every online path ends with the progress layout hidden, whichever branch the response
        // takes.
        if (AppUtils.isNetworkConnected(getContext())) {
            ApiRequestHelper.sendRequest(getActivity(), "https://api.lms.example/library/library-structure", buildStructureRequest(), PersonalLibModel.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    personalLibModel = (PersonalLibModel) response;
                    if (personalLibModel != null && personalLibModel.getData() != null) {
                        // A new list on each load, built with folders first, then files, then
                        // links. The adapter is also recreated, and it receives this fragment.
                        typeDataList = new ArrayList<>();
                        typeDataList.addAll(personalLibModel.getData().getUserData().getFolderDataList());
                        typeDataList.addAll(personalLibModel.getData().getUserData().getFileDataList());
                        typeDataList.addAll(personalLibModel.getData().getUserData().getLinkDataList());
                        // An empty library shows the no-data text instead of the list.
                        if (typeDataList.size() > 0) {
                            personalLibRecycler.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            libraryAdapter = new LibraryAdapter(PersonalLibFragment.this, typeDataList);
                            personalLibRecycler.setAdapter(libraryAdapter);
                        } else {
                            personalLibRecycler.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        // When the response has no data, the server's message is shown. When the
                        // response is null, a fixed error text is shown.
                        if (personalLibModel != null) {
                            noDataText.setText(personalLibModel.getMessage());
                        } else {
                            noDataText.setText("Some Error");
                        }
                    }
                }
            });
        } else {
            progressLayout.setVisibility(View.GONE);
            showToast(getString(R.string.no_internet_connection));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_inside_folder, container, false);
        bindViews();

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The menu closes even when offline, before the connectivity check.
        fabMenu.close(true);
        if (AppUtils.isNetworkConnected(getContext())) {
            ((MyCourseCardActivity) getActivity()).setSelectedTitle(parentId);
            ((MyCourseCardActivity) getActivity()).fragmentReady = true;
            switch (view.getId()) {

                case R.id.fabUploadFile: {
                    postAction("OPEN_UPLOAD_FILE");
                }
                break;

                case R.id.fabAddLink: {
                    postAction("OPEN_ADD_LINK");
                }
                break;
            }
        } else {
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Posts sticky, so a subscriber that registers later still receives the request. The type
     * string is carried in the content id.
     */
    private void postAction(String type) {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentId(type);
        EventBus.getDefault().postSticky(contentInfo);
    }

    // Event bus callback: reloads the library when the personal library changed.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TextHolder textHolder) {
        // Any other text is ignored, but the event is still removed.
        if (textHolder.getText().equalsIgnoreCase("PERSONAL_LIB")) {
            progressLayout.setVisibility(View.VISIBLE);
            loadLibraryStructure();
        }
        // Removes the sticky event so it is not delivered again the next time onResume registers.
        EventBus.getDefault().removeStickyEvent(textHolder);
    }

    /**
     * Saves the target so that startDownload, which runs later from the permission callback, can
     * read it.
     */
    public void setDownloadInfo(String downloadUrl, String downloadFileName) {
        this.downloadUrl = downloadUrl;
        this.downloadFileName = downloadFileName;
        requestStoragePermissions();
    }

    private void startDownload() {
        // Needs an attached activity for the system service and builder.
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        downloadNotification = new NotificationCompat.Builder(getActivity());
        downloadNotification.setContentTitle("Download");
        downloadNotification.setContentText("Download in progress");
        downloadNotification.setSmallIcon(R.drawable.icon_grade_down);
        // Only the constructor is called, and its result is not kept. The builder is shared, so
        // the auto-cancel setting made after this call applies to the same builder object.
        new FileDownloader(getActivity(), downloadUrl, downloadFileName, notificationManager, downloadNotification);
        downloadNotification.setAutoCancel(false);
    }

    public void deleteElement(int parentPos, String elementId) {
        // Sent without the connectivity check that loadLibraryStructure makes.
        ApiRequestHelper.sendRequest(getActivity(), "https://api.lms.example/library/delete-element", buildDeleteElementJson(elementId), BaseModelPostBy.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                BaseModelPostBy baseModelPostBy = (BaseModelPostBy) response;
                // The code is a string and is compared ignoring case. Only "200" counts as success
                // and triggers a reload.
                if (baseModelPostBy != null && baseModelPostBy.getCode().equalsIgnoreCase("200")) {
                    progressLayout.setVisibility(View.VISIBLE);
                    loadLibraryStructure();
                    // Notifies the current adapter's first item. loadLibraryStructure replaces the
                    // adapter when its response arrives.
                    libraryAdapter.notifyItemChanged(0);
                } else if (baseModelPostBy != null) {
                    showToast(baseModelPostBy.getMessage());
                } else {
                    showToast("Some Issue");
                }
            }
        });
    }

    @Override
    public void onDismiss() {
        // isEditMode picks both the endpoint and the body: edit sends the rename JSON, and add
        // sends the folder-creation JSON.
        ApiRequestHelper.sendRequest(getActivity(), isEditMode ? "https://api.lms.example/library/edit-element" : "https://api.lms.example/library/add-element", isEditMode ? buildEditElementJson() : buildAddElementJson(), BaseModelPostBy.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                BaseModelPostBy baseModelPostBy = (BaseModelPostBy) response;
                if (baseModelPostBy != null) {
                    // On success the progress layout shows again and the whole structure is
                    // reloaded. On failure the server message is shown as a toast.
                    if (baseModelPostBy.getCode().equalsIgnoreCase("200")) {
                        progressLayout.setVisibility(View.VISIBLE);
                        loadLibraryStructure();
                    } else {
                        showToast(baseModelPostBy.getMessage());
                    }
                } else {
                    showToast("Error");
                }
            }
        });
    }

    @Override
    public void onTabSelected(int position) {
        // The download starts here using the URL and file name saved by setDownloadInfo.
        startDownload();
        Log.i("PERMISSION", "GRANTED");
    }

    @Override
    public void onTabReselected(int position) {
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public void onTabUnselected(int position) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    @Override
    public void onTabsLoaded(int position, ArrayList<String> deniedPermissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissionHelper is created only in requestStoragePermissions, so that call must come
        // before any result arrives here.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters on each pause; onResume registers again when the fragment returns.
        EventBus.getDefault().unregister(this);
    }

    public void requestStoragePermissions() {
        // Creates a new helper on each call, with this fragment as the listener for the
        // tab-callback methods above. Request code 1 is used.
        permissionHelper = new PermissionHelper(this, getActivity());
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionHelper.requestPermissions(permissions,
                "Storage permission is needed to download and save files.", 1);
    }
}
