/*
 * Shows the user's personal library for the current course and lets them add, rename and delete
 * folders, open link and file forms, and download files. Course data comes from the static
 * FullCurriculumFragment.curriculumData. The library is fetched from the server, and its folders,
 * files and links are merged into one list for LibraryAdapter. Each successful add, edit or delete
 * shows the progress layout and fetches the library again. The floating menu opens
 * LibraryActionsDialog, whose choices lead to the create dialog or to sticky EventBus events;
 * onDismiss uses editMode to choose the add or edit endpoint. EventBus is registered only between
 * onResume and onPause.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.sellerel.dialogs.LibraryActionsDialog;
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
import com.github.clans.fab.FloatingActionMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalLibraryFragment extends BaseFragment implements View.OnClickListener, Dismissable, TabSelectionListener {

    /**
     * Created in requestPermissions; onRequestPermissionsResult forwards results to it.
     */
    PermissionHelper permissionHelper;

    public View rootView;
    private FullCirriculumModel fullCirriculumModel;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private PersonalLibModel libraryModel;
    private List<TypeData> typeDataList;
    public FloatingActionMenu fabMenu;
    private LibraryAdapter libraryAdapter;
    /**
     * Stays 0 when curriculum data is not available while the views are set up.
     */
    private int courseId;
    private LibraryActionsDialog discardDialog;
    private CreateFolderDialog newFolderDialog;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Stored by setDownloadInfo and read by startDownload.
     */
    private String downloadUrl;
    private String downloadName;
    /**
     * Set to false by showNewFolderDialog and to true by showEditDialog; onDismiss reads it to
     * choose between an add and an edit request.
     */
    private boolean editMode;
    private RenameFolderDialog editDialog;
    /**
     * Id of the item being renamed, set by showEditDialog and sent by buildEditJson.
     */
    private String editItemId;
    private RelativeLayout progressLayout;
    ArrayList<String> permissions = new ArrayList<>();

    /**
     * Must be set through setActionListener before the floating menu button is clicked, because
     * that click calls its onDismiss.
     */
    public Dismissable actionListener;

    /**
     * Builds a notification with a title, text and icon, then passes it, the notification manager,
     * and the URL and file name stored by setDownloadInfo to a new FileDownloader.
     */
    private void startDownload() {
        notificationManager = (NotificationManager) getActivity().
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(getActivity());
        notificationBuilder.setContentTitle("Download");
        notificationBuilder.setContentText("Download in progress");
        notificationBuilder.setSmallIcon(R.drawable.icon_grade_down);
        new FileDownloader(getActivity(),
                downloadUrl,
                downloadName,
                notificationManager,
                notificationBuilder);
        notificationBuilder.setAutoCancel(false);
    }

    /**
     * API Req Body
     **/
    private JSONObject buildAddElementJson() {
        // Adds a new element under parent id 0, titled with the text typed in the create dialog;
        // the description is a fixed ".". Returns null if a put fails.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("type", "1");
            requestBody.put("title", newFolderDialog.getTitle());
            requestBody.put("description", ".");
            requestBody.put("parent_id", "0");
            requestBody.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return requestBody;
    }

    /**
     * Asks for the structure from id 0 for this course. Here courseId is sent as a string, so 42
     * becomes "42"; buildAddElementJson sends it as a number.
     */
    private JSONObject buildRootFolderJson() {
        JSONObject rootFolderJson = new JSONObject();
        try {
            rootFolderJson.put("id", "0");
            rootFolderJson.put("course_id", "" + courseId);
            rootFolderJson.put("type", "1");
        } catch (Exception err) {
        }
        return rootFolderJson;
    }

    /**
     * Returns null if the id cannot be put.
     */
    private JSONObject buildDeleteJson(String itemId) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("id", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return requestBody;
    }

    /**
     * Uses editItemId and the rename dialog's title, so it only has values after showEditDialog
     * has run.
     */
    private JSONObject buildEditJson() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("id", editItemId);
            requestBody.put("title", editDialog.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return requestBody;
    }

    /**
     * Init Views
     **/
    private void initViews() {
        // If the curriculum is still null, courseId keeps its previous value (0 on first
        // creation).
        fullCirriculumModel = FullCurriculumFragment.curriculumData;
        if (fullCirriculumModel != null) {
            courseId = fullCirriculumModel.getData().getCourse().getId();
        }

        noDataText = rootView.findViewById(R.id.noDataText);
        progressLayout = rootView.findViewById(R.id.progressLayout);
        ProgressBar progressBar = rootView.findViewById(R.id.progress);

        fabMenu = rootView.findViewById(R.id.fab);
        fabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Notifies actionListener first, then opens the actions dialog with this fragment
                // as its listener and hides the whole floating menu.
                actionListener.onDismiss();
                discardDialog = new LibraryActionsDialog();
                discardDialog.setListener(PersonalLibraryFragment.this);
                discardDialog.setStyle(0,
                        R.style.dialog_frament_theme);
                discardDialog.show(getChildFragmentManager(),
                        "DiscardWarningDialog");
                fabMenu.setVisibility(View.GONE);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclePersonal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The first load starts as soon as the views exist; its reply, or the offline branch,
        // hides the progress layout.
        loadLibrary();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadLibrary() {
        if (AppUtils.isNetworkConnected(getContext())) {
            ApiRequestHelper.sendRequest(getActivity(), "https://api-lms.example/library/library-structure",
                    buildRootFolderJson(), PersonalLibModel.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    libraryModel = ((PersonalLibModel) response);
                    if (libraryModel != null && libraryModel.getData() != null) {
                        typeDataList = new ArrayList<>();
                        // The three lists are joined in a fixed order: folders, then files, then
                        // links.
                        typeDataList.addAll(libraryModel.getData().getUserData().getFolderDataList());
                        typeDataList.addAll(libraryModel.getData().getUserData().getFileDataList());
                        typeDataList.addAll(libraryModel.getData().getUserData().getLinkDataList());

                        // An empty merged list shows the no-data text instead of the recycler. A
                        // reply without data shows the server message, or "Some Error" when the
                        // reply itself is null.
                        if (typeDataList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            //hide progress and show recycler
                            libraryAdapter = new LibraryAdapter(PersonalLibraryFragment.this, typeDataList);
                            recyclerView.setAdapter(libraryAdapter);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        if (libraryModel != null) {
                            noDataText.setText(libraryModel.getMessage());
                        } else {
                            noDataText.setText("Some Error");

                        }
                    }
                }
            });
        } else {
            // When offline, the progress layout is hidden and a toast is shown.
            progressLayout.setVisibility(View.GONE);
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Sends a delete for itemId. On code "200" (compared ignoring case) it shows the progress
     * layout and fetches the whole library again; otherwise it toasts the server message, or "Some
     * Issue" when there is no reply.
     */
    public void deleteElement(final int pos, String itemId) {
        ApiRequestHelper.sendRequest(getActivity(), "https://api-lms.example/library/delete-element",
                buildDeleteJson(itemId), BaseModelPostBy.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                BaseModelPostBy postBy = ((BaseModelPostBy) response);
                if (postBy != null && postBy.getCode().equalsIgnoreCase("200")) {
                    progressLayout.setVisibility(View.VISIBLE);//Show Loading
                    loadLibrary();//Reload fragment
                    libraryAdapter.notifyItemChanged(0);
                } else {
                    if (postBy != null) {
                        showToast(postBy.getMessage());
                    } else {
                        showToast("Some Issue");
                    }
                }
            }
        });
    }

    /**
     * Closes the actions dialog, which must already exist from a floating menu click. It then
     * opens the create dialog with this fragment as listener, so that onDismiss sends an add
     * request.
     */
    public void showNewFolderDialog() {
        discardDialog.dismiss();
        editMode = false;
        newFolderDialog = new CreateFolderDialog();
        newFolderDialog.setListener(this);
        newFolderDialog.setStyle(0,
                R.style.dialog_frament_theme);
        newFolderDialog.show(getChildFragmentManager(),
                "DiscardWarningDialog");
    }

    /**
     * Remembers the item id and opens the rename dialog prefilled with title; onDismiss then sends
     * an edit request.
     */
    public void showEditDialog(String itemId, String title) {
        editItemId = itemId;
        editMode = true;
        editDialog = new RenameFolderDialog();
        editDialog.setListener(this, title);
        editDialog.setStyle(0,
                R.style.dialog_frament_theme);
        editDialog.show(getChildFragmentManager(),
                "DiscardWarningDialog");
    }

    @Override
    public View onCreateView(LayoutInflater lf, ViewGroup vg, Bundle insState) {
        rootView = lf.inflate(R.layout.post_fragment_personal_library, vg, false);
        initViews();
        return rootView;
    }

    @Override
    public void onTabsLoaded(int itemCount, ArrayList<String> tabTitles) {
    }


    @Override
    public void onTabSelected(int position) {
        // Selecting a tab builds the notification and hands whatever URL and name setDownloadInfo
        // last stored to FileDownloader.
        startDownload();
    }

    @Override
    public void onTabUnselected(int position) {
    }


    @Override
    public void onTabReselected(int position) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume; EventBus throws if the same subscriber is
        // registered twice without unregistering.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering delivers any pending sticky TextHolder event to onEvent right away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        // Closes the expanded floating menu with animation before acting.
        fabMenu.close(true);
        // When offline, no action runs and only a toast is shown.
        if (AppUtils.isNetworkConnected(getContext())) {
            ((MyCourseCardActivity) getActivity()).setSelectedTitle("0");
            ((MyCourseCardActivity) getActivity()).fragmentReady = false;
            // The link and file actions post sticky ContentInfo events with the ids OPEN_ADD_LINK
            // and OPEN_UPLOAD_FILE; new folder opens the create dialog here instead.
            switch (view.getId()) {
                case R.id.fabAddLink:
                    postOpenFormEvent("OPEN_ADD_LINK");
                    break;
                case R.id.fabNewFolder:
                    showNewFolderDialog();
                    break;
                case R.id.fabUploadFile:
                    postOpenFormEvent("OPEN_UPLOAD_FILE");
                    break;
            }
        } else {
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Sticky and on the main thread, so an event posted while the fragment is paused arrives on
     * the next onResume. Only the text PERSONAL_LIB (ignoring case) triggers a reload, and every
     * event is then removed so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TextHolder _text) {
        if (_text.getText().equalsIgnoreCase("PERSONAL_LIB")) {
            progressLayout.setVisibility(View.VISIBLE);
            loadLibrary();
        }
        EventBus.getDefault().removeStickyEvent(_text);
    }


    /**
     * Stores the link and name for startDownload, then asks for storage permissions.
     */
    public void setDownloadInfo(String fileLink, String fileName) {
        /*Request Permissions*/
        downloadUrl = fileLink;
        downloadName = fileName;
        requestPermissions();
    }

    /**
     * Listener callback from the dialogs given this fragment. editMode, set by whichever show
     * method ran last, chooses add-element with buildAddElementJson or edit-element with
     * buildEditJson. On code 200 the library is fetched again; otherwise a toast shows the server
     * message, or "Error" when there is no reply.
     */
    @Override
    public void onDismiss() {
        JSONObject reqObj;
        String url;
        if (!editMode) {
            reqObj = buildAddElementJson();
            url = "https://api-lms.example/library/add-element";
        } else {
            reqObj = buildEditJson();
            url = "https://api-lms.example/library/edit-element";
        }
        ApiRequestHelper.sendRequest(getActivity(), url, reqObj, BaseModelPostBy.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                BaseModelPostBy postBy = ((BaseModelPostBy) response);
                if (postBy != null) {
                    if (postBy.getCode().equalsIgnoreCase("200")) {
                        progressLayout.setVisibility(View.VISIBLE);
                        loadLibrary();
                    } else {
                        showToast(postBy.getMessage());
                    }
                } else {
                    showToast("Error");
                }
            }
        });

    }

    /**
     * Creates a new PermissionHelper on each call and asks for write and read storage access with
     * the shown rationale and request code 1. The results come back through
     * onRequestPermissionsResult.
     */
    public void requestPermissions() {
        permissionHelper = new PermissionHelper(PersonalLibraryFragment.this,
                getActivity());
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionHelper.requestPermissions(permissions,
                "Storage permission is needed to download and save files.",
                1);
    }

    public void setActionListener(Dismissable fragm) {
        actionListener = fragm;
    }

    /**
     * Dismisses the actions dialog and posts a sticky ContentInfo whose content id is the form
     * type, so a subscriber that registers later still receives it.
     */
    public void postOpenFormEvent(String type) {
        discardDialog.dismiss();
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentId(type);
        EventBus.getDefault().postSticky(contentInfo);
    }
}
