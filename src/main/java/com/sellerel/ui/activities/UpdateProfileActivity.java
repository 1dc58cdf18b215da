/*
 * Lets the signed-in user edit their first name and mobile number and pick a new profile picture
 * from the gallery or the camera. On create, the fields are filled from the encrypted prefs and
 * then refreshed by a profile fetch, which stores the server values and fills them in again. The
 * update menu item submits only what changed. A successful profile update stores the new values,
 * then either chains into the image upload when a picture was picked, or finishes with RESULT_OK
 * and emits a React Native event. The picked image lives in selectedBitmap, set in
 * onActivityResult and read at submit, and one ProgressDialog is reused by every request.
 */
package com.sellerel.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.edureka.app.R;

import com.sellerel.application.EdurekaApp;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Data;
import com.sellerel.model.Response;
import com.sellerel.model.profile.ProfilePicResponse;
import com.sellerel.model.registration.Registration;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.BitmapUtils;
import com.sellerel.utils.CircleTransform;
import com.sellerel.utils.NotificationHelper2;
import com.sellerel.utils.PermissionUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import app.prefs.EncryptedPrefs;
import app.helpers.ToastHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileActivity extends AppCompatActivity {

    /**
     * Request codes that tell camera results from gallery results in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_GALLERY = 101;

    private EditText mEdit_email, mEdit_Mobile, mEdit_firstName;
    private ProgressDialog mProgressDialog;
    /**
     * Full-size picked image waiting for upload. Any non-null value makes the update path call
     * uploadProfileImage. A failed gallery decode sets it back to null.
     */
    private Bitmap selectedBitmap;
    private ImageView mProfileImg;
    /**
     * Accepts one or more digits, '-' or '+' in any order, so "+91-98765" passes and "98 765"
     * fails on the space. Length is not checked.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^[0-9-+]+$");
    /**
     * Camera output file, written by the camera app and read back under REQUEST_CODE_CAMERA.
     */
    private File imgfile;
    /**
     * Each capture targets the same pic.jpg at the external storage root, so a new photo
     * overwrites the previous one.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imgfile=new File(Environment.getExternalStorageDirectory(),"pic.jpg");

        Uri fileUri = Uri.fromFile(imgfile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    /**
     * Decodes in two passes: bounds only, then pixels at a power-of-two sample size. Any exception
     * gives null, which callers treat as a failed pick.
     */
    private Bitmap decodeSampledBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes the first one.
            try (InputStream boundsStream = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(boundsStream, null, options);
            }

            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            int inSampleSize = 1;


            // Halves while both halves stay at least 400, so a large image is never shrunk below
            // 400 on either side. Example: 3000x2000 gives 1500x1000 (2), then 750x500 (4); the
            // next halves of 375 and 250 stop the loop, so it decodes at about 750x500. Anything
            // under 800 on either side keeps inSampleSize 1.
            while ((imageWidth / 2 >= 400) && (imageHeight / 2 >= 400)) {
                imageWidth /= 2;
                imageHeight /= 2;
                inSampleSize *= 2;
            }


            final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = inSampleSize;
            try (InputStream sampleStream = getContentResolver().openInputStream(uri)) {
                // decodeStream returns null for undecodable data, which the gallery branch reports
                // with a toast.
                bitmap = BitmapFactory.decodeStream(sampleStream, null, sampleOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    //Triggered when request to update profile succeeded/failed
    private void handleProfileUpdateResponse(Response response) {
        // A null response falls to the outer else, which only dismisses the progress dialog.
        Registration Object = (Registration) response;
        if (Object != null) {
            Data mData = Object.getData();
            // Only a data status of 200 counts as success. Any other status closes the dialog
            // without a message.
            if (mData != null && mData.getStatus() == 200) {
                JSONObject mJsonObjectUpdateUser = null;
                mJsonObjectUpdateUser = buildProfileJson();

                trackProfileUpdate(mJsonObjectUpdateUser);
                System.out.println("Error getting cookie for DownloadManager: " + buildProfileJson());
                // Storing the trimmed values makes the change check in onOptionsItemSelected see
                // them as unchanged on the next tap.
                EncryptedPrefs.putString(this, "edureka", "first_name", mEdit_firstName.getText().toString().trim());
                EncryptedPrefs.putString(this, "edureka", "mobile", mEdit_Mobile.getText().toString().trim());
                // Joins name and mobile with two separators; "Asha" and "98765" give "Asha /  /
                // 98765".
                String userName = new String(mEdit_firstName.getText().toString().trim() + " / " + " / " + mEdit_Mobile.getText().toString().trim());
                // With a picked image, uploadProfileImage shows the toast and finishes the screen
                // instead, and no React Native event is emitted on that path.
                if (selectedBitmap != null) {
                    uploadProfileImage();
                } else {
                    dismissProgress();
                    Toast.makeText(UpdateProfileActivity.this, getString(R.string.user_profile_updated), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    // Still runs after finish(), which only schedules teardown. When no React
                    // context exists yet, the event is skipped.
                    ReactApplicationContext context = (ReactApplicationContext) ((EdurekaApp) this.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                    if (context != null) {
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("Save_Userdata", userName);
                    }
                }
            } else {
                dismissProgress();
            }
        } else {
            dismissProgress();
        }

    }

    //Builds json object to send with update profile request
    private JSONObject buildProfileJson() {
        // The session id comes from the "sid" pref, defaulting to an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("first_name", mEdit_firstName.getText().toString().trim());
            jsonObject.put("mobile_no", mEdit_Mobile.getText().toString().trim());
            jsonObject.put("sessionId", EncryptedPrefs.getString(this, "edureka", "sid", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Json: " + jsonObject);

        return jsonObject;
    }

    private JSONObject buildUploadJson() {
        // The image travels as Base64 text inside the JSON body, together with the session id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MimieType", "jpg");
            jsonObject.put("base64Data", encodeBitmapToBase64(selectedBitmap));
            jsonObject.put("sessionId", EncryptedPrefs.getString(this, "edureka", "sid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends no body. On a response carrying a user profile, it stores five fields and refills the
     * form; on anything else it only closes the dialog.
     */
    private void fetchUserProfile() {

        showProgress(getString(R.string.please_wait));

        ApiRequestHelper.sendRequest(this, "https://www.learning-portal.example/api/1.0/users/userProfile", null, Registration.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The dialog is closed first, whatever the response holds.
                dismissProgress();
                Registration Object = (Registration) response;
                if (Object != null && Object != null && Object.getData() != null && Object.getData().getUserProfile() != null) {

                    EncryptedPrefs.putString(UpdateProfileActivity.this, "edureka", "first_name", Object.getData().getUserProfile().getFirstName());
                    EncryptedPrefs.putString(UpdateProfileActivity.this, "edureka", "last_name", Object.getData().getUserProfile().getLastName());
                    EncryptedPrefs.putString(UpdateProfileActivity.this, "edureka", "email", Object.getData().getUserProfile().getEmail());
                    EncryptedPrefs.putString(UpdateProfileActivity.this, "edureka", "image_path", Object.getData().getUserProfile().getImageName());
                    EncryptedPrefs.putString(UpdateProfileActivity.this, "edureka", "mobile", Object.getData().getUserProfile().getMobile());
                    // Overwrites anything the user typed while the fetch was in flight.
                    populateFields();
                }
            }


        });
    }

    //Checks if all fields are filled
    private boolean validateInputs() {
         // Checks run in order and stop at the first failure, so only one field gets focus and an
         // error.
         if (mEdit_firstName.getText().toString().trim().equals("")) {
            mEdit_firstName.requestFocus();
            mEdit_firstName.setError(getString(R.string.plz_enter_first_name));
            return false;
        }
        if (mEdit_Mobile.getText().toString().trim().equals("")) {
            mEdit_Mobile.requestFocus();
            mEdit_Mobile.setError(getString(R.string.plz_enter_number));
            return false;
        } else if (!MOBILE_PATTERN.matcher(mEdit_Mobile.getText().toString().trim()).matches()) {
            mEdit_Mobile.requestFocus();
            mEdit_Mobile.setError(getString(R.string.plz_enter_valid_mobile));
            return false;
        }
        return true;
    }

    //Opens gallery to pick profile image
    private void pickImage() {
        // The chosen image Uri comes back in onActivityResult through data.getData().
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        galleryIntent.setType("image/*");
        galleryIntent.putExtra("return-data", true);
        startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
    }

    /**
     * Reports only the first differing field, in the order first name, last name, mobile. When
     * none differs, "Change Type" is an empty string.
     */
    private void trackProfileUpdate(JSONObject jsonObject) {
        try
        {
            HashMap<String, Object> map = new HashMap<>();
            String what = "";

            if (!NotificationHelper2.getFirstName(this).equals(jsonObject.getString("first_name"))) {
                what = "First Name";
            } else if (jsonObject.has("last_name") && !NotificationHelper2.getLastName(this).equals(jsonObject.getString("last_name"))) {
                what = "Last Name";
            } else if (!NotificationHelper2.getMobile(this).equals(jsonObject.getString("mobile_no"))) {
                what = "Contact Number";
            }

            map.put("Change Type", what);
            AppUtils.pushEvent(this, "Profile Updated", map);
        }
        catch (Exception mException)
        {
            // A JSONException from a missing key, or any other exception, is logged and no event
            // is pushed.
            Log.e(getClass().getName(), mException.getMessage());
        }
    }

    //Loads profile image from url
    private void populateFields() {
        // The name field shows the first name, the one name this screen compares, sends and stores.
        String imgurl = null;
        String lastName = EncryptedPrefs.getString(this, "edureka", "last_name", "");
        mEdit_firstName.setText(EncryptedPrefs.getString(this, "edureka", "first_name", ""));
        // Lower-casing with Locale.ENGLISH avoids device-locale rules such as the Turkish dotless
        // i.
        mEdit_email.setText(EncryptedPrefs.getString(this, "edureka", "email", "").toString().toLowerCase(Locale.ENGLISH));
        mEdit_Mobile.setText(EncryptedPrefs.getString(this, "edureka", "mobile", ""));
        // With no stored path, Picasso is not called and the view keeps the image from the layout.
        String url = EncryptedPrefs.getString(this, "edureka", "image_path", null);

        if (url != null) {
            if (!url.startsWith("http"))
                imgurl = "https://" + url;
            else imgurl = url;
            RequestCreator mImageRequest = Picasso.with(this).load(imgurl);
            mImageRequest.transform(new CircleTransform());
            mImageRequest.placeholder(getResources().getDrawable(R.drawable.ic_user_white_bg));
            mImageRequest.error(getResources().getDrawable(R.drawable.ic_user_white_bg));
            mImageRequest.into(mProfileImg);
        }
        // Places the cursor after the filled-in name.
        mEdit_firstName.setSelection(mEdit_firstName.getText().length());
    }

    //Shows dialog for selecting image from either gallery or capture from camera
    private void showImageSourceDialog() {
        // Item 0 opens the gallery and any other item the camera. Without storage permission the
        // camera is not opened here; onRequestPermissionsResult opens it once request 123 is
        // granted.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_edureka_black_logo);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        arrayAdapter.add("Photo Gallery");
        arrayAdapter.add("Camera");
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickImage();
                } else {
                    if (PermissionUtils.checkStoragePermission(UpdateProfileActivity.this))
                        captureImage();
                }
            }
        });
        builder.show();
    }

    //Makes request to update profile
    private void submitProfile() {

        // Invalid input returns before any dialog or request.
        if (validateInputs()) {
            showProgress(getString(R.string.please_wait));
            ApiRequestHelper.sendRequest(this, "https://www.learning-portal.example/api/1.0/users/updateProfile", buildProfileJson(), Registration.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    handleProfileUpdateResponse(response);
                }
            });
        }
    }

    //Makes request to upload a picture for user's profile
    private void uploadProfileImage() {
        // When chained from a profile update the dialog is already showing, so this only resets
        // its message.
        showProgress(getString(R.string.please_wait));
        ApiRequestHelper.sendRequest(this, "https://www.learning-portal.example/api/1.0/lms_upload/uploadImage", buildUploadJson(), ProfilePicResponse.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                dismissProgress();
                ProfilePicResponse mData = (ProfilePicResponse) response;
                if (mData != null) {
                    // On a non-200 status the server message is shown and the screen stays open
                    // for a retry. A null response only closes the dialog.
                    if (mData.getStatus() == 200) {
                        String imagePath = mData.getImagepath();
                        // Stores the server path so populateFields shows the new picture the next
                        // time this screen opens.
                        EncryptedPrefs.putString(UpdateProfileActivity.this, "edureka", "image_path", imagePath);
                        Toast.makeText(UpdateProfileActivity.this, getString(R.string.user_profile_updated), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        Toast.makeText(UpdateProfileActivity.this, mData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // Base 64 encodes selected image in bitmap
    private String encodeBitmapToBase64(Bitmap image) {

        // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT wraps its
        // output with line breaks. Callers pass only a non-null bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp = Base64.encodeToString(b, Base64.DEFAULT);
        return temp;
    }

    /**
     * Does nothing when the dialog was never created or is hidden, so the callbacks can call it
     * freely.
     */
    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Creates the dialog lazily and reuses it after that, so repeated calls only change the
     * message. The call is skipped while the activity is finishing.
     */
    public void showProgress(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    // Returning true consumes the camera and search keys while the non-cancelable
                    // dialog is up; other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_CAMERA
                            || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            });
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // A cancelled capture or pick leaves the previous selectedBitmap in place.
            if (resultCode == RESULT_OK) {
                Bitmap mBitmapImage = null;
                try {
                    mBitmapImage = BitmapUtils.decodeSampledFile(imgfile, 400);
                    // Orientation is read from the file on disk, because the decoded bitmap
                    // carries no EXIF data. Only 90, 180 and 270 rotate; any other value leaves
                    // the identity matrix.
                    if (imgfile.getPath() != null) {
                        ExifInterface exifInterface = new ExifInterface(imgfile.getPath());
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Log.e("Capture image", "oreination" + orientation);
                        Matrix matrix = new Matrix();
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                break;
                        }
                        if (mBitmapImage != null) {
                            // Applies the rotation with filtering. The full rotated bitmap is kept
                            // for upload, and only the circular thumbnail is shown.
                            Bitmap mBitmap = Bitmap.createBitmap(mBitmapImage, 0, 0, mBitmapImage.getWidth(), mBitmapImage.getHeight(), matrix, true);
                            selectedBitmap = mBitmap;
                            Bitmap bitmap = BitmapUtils.createCircleThumbnail(mBitmap, 100);
                            mProfileImg.setImageBitmap(bitmap);
                        } else {
                            ToastHelper.show(this, getString(R.string.error_general));
                        }
                    } else {
                        ToastHelper.show(this, getString(R.string.error_general));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == RESULT_OK) {
                // Assigned before the null check, so a failed decode clears any earlier selection.
                Bitmap mBitmap = decodeSampledBitmap(data.getData());
                selectedBitmap = mBitmap;
                if (mBitmap != null) {
                    Bitmap bitmap = BitmapUtils.createCircleThumbnail(mBitmap, 100);
                    mProfileImg.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(this, "Error in selecting image.", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        Toolbar mToolbar = findViewById(R.id.toolBar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mEdit_email = findViewById(R.id.edtEmail);
        mEdit_firstName = findViewById(R.id.edtFrstName);
        mProfileImg = findViewById(R.id.imgProfile);
        mEdit_Mobile = findViewById(R.id.edtMobileNumber);
        findViewById(R.id.imgProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });

        // Shows the cached prefs at once, then fetchUserProfile replaces them with server data.
        populateFields();
        fetchUserProfile();

        //Analytics Event
        AppUtils.trackScreen(this, "Profile Screen");
        // Shows the cursor once a field is tapped.
        mEdit_firstName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit_firstName.setCursorVisible(true);
            }
        });
        mEdit_Mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit_Mobile.setCursorVisible(true);
            }
        });

        // Empty VM policy, so file:// URIs may be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_update:
                String fname = EncryptedPrefs.getString(this, "edureka", "first_name", "");
                String lname = EncryptedPrefs.getString(this, "edureka", "last_name", "");
                String mobile = EncryptedPrefs.getString(this, "edureka", "mobile", "");
                // The name is compared ignoring case and the mobile exactly. Stored "asha" with
                // typed "Asha" counts as unchanged, so only a picked image, or else going back,
                // follows.
                if (!mEdit_firstName.getText().toString().trim().equalsIgnoreCase(fname) || !mEdit_Mobile.getText().toString().trim().contentEquals(mobile)) {
                    submitProfile();
                } else if (selectedBitmap != null) {
                    uploadProfileImage();
                } else {
                    onBackPressed();
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for request 123 retries the camera capture that showImageSourceDialog could not
        // start.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureImage();
            }
        }
    }

}
