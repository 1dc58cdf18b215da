/*
 * Checks read access to external storage and, when it is missing, requests it together with camera
 * access. A rationale dialog comes first when the system says one is due. The outcome arrives
 * later in the activity's onRequestPermissionsResult with request code 123, so a false return
 * means only that the request was started.
 */
package com.sellerel.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.edureka.app.R;

public class PermissionUtils {
    /**
     * The context must be an Activity, because it is cast for the rationale check and for the
     * request. Below API 23 permissions are granted at install, so true is returned without a
     * check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission(final Context context) {

        // Check if the storage permission has been granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle(context.getString(R.string.permission_required));
                builder.setMessage(context.getString(R.string.external_permission_necessary));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping yes makes the same request as the else branch; cancelling the
                        // dialog requests nothing, and false is still returned.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                123);
                    }
                });
                builder.create().show();

            } else {
                // Storage permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        123);
            }
            return false;
        }
        return true;
    }

}
