/*
 * Lets the user pick a local file, uploads it to an S3 bucket and then registers it as an element
 * in the personal library. On creation it reads the parent id from the hosting
 * MyCourseCardActivity and fetches the access key, secret key and bucket name; if that fails, the
 * screen backs out. The upload button requests storage permissions through PermissionHelper. The
 * helper reports back through the TabSelectionListener methods, and onTabSelected opens a chooser
 * with request code 7. onActivityResult resolves the File and its name and calls uploadFile, which
 * reads the credential fields and so relies on the credentials response having arrived. When the
 * transfer completes, the object URL goes into an add-element request, and its reply reaches
 * onResponse, which posts a sticky TextHolder event and goes back.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.edureka.app.R;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.sellerel.fragments.BaseFragment;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.TabSelectionListener;
import com.sellerel.callbacks.TextHolder;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.BaseModelPostBy;
import com.sellerel.model.postByModel.fullCirriculumModel.S3CredentialModel;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.PermissionHelper;
import com.sellerel.utils.UriUtils;

import app.net.VolleyQueue;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class UploadFileFragment extends BaseFragment implements ResponseCallback, TabSelectionListener {

    private View rootView;
    private ProgressBar progressBar;
    private TextView uploadButton, progressText;
    private RelativeLayout statusLayout, uploadProgressLayout;
    /**
     * Created anew on each upload click and used by onRequestPermissionsResult to route the system
     * result back into this fragment's callbacks.
     */
    PermissionHelper permissionHelper;
    TransferObserver transferObserver;
    AmazonS3Client s3Client;
    BasicAWSCredentials awsCredentials;
    /**
     * The first three are filled from the credentials response; remoteKey is set only when the
     * transfer completes and is sent as the element path.
     */
    private String accessKey, secretKey, bucketName, remoteKey;
    private S3CredentialModel credentialModel;
    private ResponseCallback resultListener;
    private File selectedFile;
    /**
     * filePath split on "/"; its last segment is the file name used for the object key and the
     * element title.
     */
    private String[] pathSegments;
    private String filePath;
    ArrayList<String> permissionList = new ArrayList<>();
    /**
     * Title currently selected in the hosting activity, sent as parent_id when the element is
     * added.
     */
    private String parentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_fragment_upload_file, container, false);
        // The cast requires the host activity to be a MyCourseCardActivity.
        parentId = ((MyCourseCardActivity) getActivity()).getSelectedTitle();
        bindViews();
        // The add-element reply is delivered to this fragment's own onResponse through this field.
        this.resultListener = this;
        return rootView;
    }

    private void bindViews() {
        uploadButton = (TextView) rootView.findViewById(R.id.tvUploadFromDevice);
        statusLayout = (RelativeLayout) rootView.findViewById(R.id.statusLayout);
        progressText = (TextView) rootView.findViewById(R.id.tvPbValue);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbValue);
        uploadProgressLayout = (RelativeLayout) rootView.findViewById(R.id.uploadProgressLayout);

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askStoragePermissions();
            }
        });
        // Credentials are requested as soon as the views exist; the upload progress layout is
        // hidden only once usable data arrives.
        fetchS3Credentials();
    }

    private void fetchS3Credentials() {
        if (AppUtils.isNetworkConnected(getContext())) {
            ApiRequestHelper.sendRequest(getActivity(), "https://api-lms.learning.example/library/get-credentials", null, S3CredentialModel.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    credentialModel = (S3CredentialModel) response;
                    // Three outcomes: data present fills the key fields, a model without data
                    // shows its message and backs out, and a null model shows "Error" and backs
                    // out.
                    if (credentialModel != null && credentialModel.getData() != null) {
                        uploadProgressLayout.setVisibility(View.GONE);
                        accessKey = credentialModel.getData().getAccessKey();
                        secretKey = credentialModel.getData().getSecretKey();
                        bucketName = credentialModel.getData().getMyBucket();
                    } else if (credentialModel != null) {
                        showToast(credentialModel.getMessage());
                        getActivity().onBackPressed();
                    } else {
                        showToast("Error");
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            showToast(getString(R.string.no_internet_connection));
            getActivity().onBackPressed();
        }
    }

    private void trackUpload(String extension) {
        // substring(1) drops the leading dot, e.g. ".pdf" becomes "pdf" for the MIME lookup; an
        // unknown extension gives a null type, which is still put into the map.
        String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
        HashMap<String, Object> trackingMap = new HashMap<>();
        trackingMap.put("Type", "File");
        trackingMap.put("File Type", fileType);
        AppUtils.pushActivityEvent(getActivity(), "Personal Library Upload", trackingMap);
    }

    public void askStoragePermissions() {
        // Request code 1, with the rationale text shown by the helper; the outcome arrives in
        // onTabsLoaded, onTabSelected, onTabReselected or onTabUnselected.
        permissionHelper = new PermissionHelper(UploadFileFragment.this, getActivity());
        permissionList.clear();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionHelper.requestPermissions(permissionList, "Storage permission is needed to download and save files.", 1);
    }

    /**
     * Accepts any MIME type, only openable and local content; request code 7 must match the check
     * in onActivityResult.
     */
    private void openFileChooser() {
        Log.d("PERMISSION", "Started file choose");
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(Intent.createChooser(intent, "Select file"), 7);
    }

    /**
     * Builds an S3 client and TransferUtility from the fetched keys, checks that the file exists
     * and its size, derives the extension, and starts an upload whose listener drives the progress
     * UI and, on completion, the add-element request.
     */
    public void uploadFile() {
        awsCredentials = new BasicAWSCredentials(accessKey, secretKey);
        s3Client = new AmazonS3Client(awsCredentials);
        // The api.base setting that sends the REST calls to another host sends the uploads there
        // too, with the bucket in the path.
        String s3Endpoint = VolleyQueue.rewrite("https://s3.amazonaws.com");
        s3Client.setEndpoint(s3Endpoint);
        // Path-style access is enabled only when rewrite changed the endpoint; with the default
        // endpoint the bucket stays in the host name.
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(!s3Endpoint.equals("https://s3.amazonaws.com")).build());
        final AWSMobileClient mobileClient = AWSMobileClient.getInstance();
        // The provider always hands back the same basic credentials built above; refresh does
        // nothing.
        mobileClient.setCredentialsProvider(new AWSCredentialsProvider() {
            @Override
            public AWSCredentials getCredentials() {
                return awsCredentials;
            }

            @Override
            public void refresh() {
            }
        });

        TransferUtility.Builder tuBuilder = TransferUtility.builder();
        tuBuilder.context(requireContext());
        tuBuilder.awsConfiguration(mobileClient.getConfiguration());
        tuBuilder.s3Client(s3Client);
        TransferUtility transferUtility = tuBuilder.build();

        // selectedFile comes from onActivityResult.
        final File uploadFile = selectedFile;
        if (!uploadFile.exists()) {
            showToast("file not exist");
            return;
        }

        // length()/1024 is integer division to whole KiB, and the limit is 102400 KiB: 104,857,600
        // bytes gives 102400 and passes, while 104,858,624 bytes gives 102401 and is rejected.
        Float fileSize = new Float(uploadFile.length() / 1024);
        int totalSpace = Math.round(fileSize);
        if (totalSpace > 1024 * 100) {
            showToast("Max file size 100M.B.");
            return;
        }

        // Extension is the text after the last dot of the last path segment:
        // "docs/report.final.pdf" gives ".pdf", and a name without a dot such as "README" gives
        // ".README".
        String[] extList = filePath.split("/");
        pathSegments = extList;
        String fileName = pathSegments[pathSegments.length - 1];
        extList = fileName.split("\\.");
        String extension = "";
        if (extList.length > 1) {
            extension = "." + extList[extList.length - 1];
        } else {
            extension = "." + extList[0];
        }
        final String finalExtension = extension;

        // The whole "Library/" + name string is URL-encoded, so "/" becomes %2F and a space
        // becomes "+"; the object is uploaded with a public-read ACL.
        transferObserver = transferUtility.upload(bucketName, URLEncoder.encode("Library/" + pathSegments[pathSegments.length - 1]), uploadFile, CannedAccessControlList.PublicRead);
        transferObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Reads the observer's state rather than the state argument; every state other
                // than COMPLETED is ignored here.
                if (TransferState.COMPLETED.equals(transferObserver.getState())) {
                    // The local file is removed only when its name contains both substrings
                    // checked here.
                    if (uploadFile.getName().contains("edureka") && uploadFile.getName().contains("tmp")) {
                        uploadFile.delete();
                    }
                    try {
                        remoteKey = s3Client.getResourceUrl(credentialModel.getData().getMyBucket(), "Library/" + pathSegments[pathSegments.length - 1].replaceAll("[-+.^:,]", "") + finalExtension);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    trackUpload(finalExtension);
                    // This value of remoteKey, the resource URL for the same encoded key passed to
                    // upload, is the one sent as the element path.
                    remoteKey = s3Client.getResourceUrl(credentialModel.getData().getMyBucket(), URLEncoder.encode("Library/" + pathSegments[pathSegments.length - 1]));
                    // Needs FullCurriculumFragment.curriculumData to be loaded, because
                    // buildElementJson reads the course id from it.
                    ApiRequestHelper.sendRequest(getActivity(), "https://api-lms.learning.example/library/add-element", buildElementJson(), BaseModelPostBy.class, resultListener);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // The button stays unclickable during the transfer and is made clickable again
                // only in onError.
                uploadButton.setClickable(false);
                // 512 of 2048 bytes gives 25.0 and shows "25%"; if bytesTotal is 0 the float
                // division yields NaN and the int cast gives 0.
                float percentage = (bytesCurrent / (float) bytesTotal * 100);
                Log.d("percentage", percentage + "");
                statusLayout.setVisibility(View.VISIBLE);
                int value = (int) percentage;
                progressBar.setProgress(value);
                progressText.setText(value + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                showToast(ex.getMessage() + "");
                uploadButton.setClickable(true);
                Log.d("EXCEPTION", ex.getMessage() + "");
                if (uploadFile.getName().contains("edureka") && uploadFile.getName().contains("tmp")) {
                    uploadFile.delete();
                }
            }
        });
    }

    /**
     * Fixed fields: type "2" and description "."; the title is the picked file's name. Returns
     * null if a JSONException is thrown.
     */
    private JSONObject buildElementJson() {
        JSONObject addJson = new JSONObject();
        try {
            addJson.put("course_id", FullCurriculumFragment.curriculumData.getData().getCourse().getId());
            addJson.put("path", remoteKey);
            addJson.put("title", pathSegments[pathSegments.length - 1]);
            addJson.put("type", "2");
            addJson.put("parent_id", parentId);
            addJson.put("description", ".");
            return addJson;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onTabsLoaded(int i, ArrayList<String> arrayList) {
        // Only logs; partial grant does not open the chooser.
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    /**
     * The full-grant path, the only one that opens the file chooser; a failure there is logged and
     * ignored.
     */
    @Override
    public void onTabSelected(int i) {
        Log.d("PERMISSION", "permission granted");
        try {
            openFileChooser();
        } catch (Exception e) {
            Log.e("EXCEPTION", e.getMessage());
        }
        Log.i("PERMISSION", "GRANTED");
    }

    @Override
    public void onTabReselected(int i) {
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public void onTabUnselected(int i) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser request code is handled; a cancelled pick does nothing, and any failure
        // resolving the file or name shows "Error".
        if (requestCode == 7) {
            if (resultCode == getActivity().RESULT_OK) {
                try {
                    selectedFile = UriUtils.getFileFromUri(getContext(), data.getData());
                    filePath = UriUtils.getFileName(getContext(), data.getData());
                    uploadFile();
                } catch (Exception e) {
                    Log.e("EXCEPTION", e.getMessage() + "");
                    showToast("Error");
                }
            }
        }

    }
    @Override
    public void onResponse(Response response) {
        // The reply is ignored when the network is down; success is the string code "200",
        // compared case-insensitively.
        if (AppUtils.isNetworkConnected(getActivity())) {
            if ("200".equalsIgnoreCase(((BaseModelPostBy) response).getCode())) {
                TextHolder textHolder = new TextHolder();
                textHolder.setText("PERSONAL_LIB");
                // Sticky, so a subscriber that registers after this screen closes still receives
                // the "PERSONAL_LIB" marker.
                EventBus.getDefault().postSticky(textHolder);
                getActivity().onBackPressed();

            } else {
                showToast(((BaseModelPostBy) response).getMessage());
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Relies on askStoragePermissions having created permissionHelper before any result
        // arrives.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears everything the superclass just wrote, so no saved state reaches a recreated
        // fragment.
        outState.clear();
    }
}
