package com.sellerel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sellerel.callbacks.TabSelectionListener;

import java.util.ArrayList;

/**
 * Asks for runtime permissions on behalf of a fragment or a view and reports the outcome through
 * its TabSelectionListener: onTabSelected = all granted, onTabsLoaded = partly granted (with the
 * denied ones), onTabReselected = denied, onTabUnselected = denied with "never ask again".
 * A fragment host gets the system result in its own onRequestPermissionsResult and passes it on
 * to onRequestPermissionsResult here; any other host asks through the activity.
 */
public class PermissionHelper {

    private final TabSelectionListener callback;
    private final Context context;
    private ArrayList<String> requested = new ArrayList<>();

    public PermissionHelper(TabSelectionListener callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Reports at once when everything is already granted. Otherwise asks, first explaining why in
     * a dialog when the system says an explanation should be shown.
     */
    public void requestPermissions(ArrayList<String> permissions, String rationale, final int requestCode) {
        requested = new ArrayList<>();
        for (String permission : permissions) {
            if (!requested.contains(permission)
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                requested.add(permission);
        }
        if (requested.isEmpty()) {
            callback.onTabSelected(requestCode);
            return;
        }

        boolean explain = false;
        for (String permission : requested) {
            if (shouldExplain(permission))
                explain = true;
        }
        if (explain) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(rationale);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ask(requestCode);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.onTabReselected(requestCode);
                }
            });
            builder.show();
        } else {
            ask(requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // Denied without an explanation to show means the user ticked "never ask again".
                if (!shouldExplain(permissions[i]))
                    neverAskAgain = true;
            }
        }
        if (grantResults.length == 0) {
            callback.onTabReselected(requestCode);
        } else if (denied.isEmpty()) {
            callback.onTabSelected(requestCode);
        } else if (denied.size() < grantResults.length) {
            callback.onTabsLoaded(requestCode, denied);
        } else if (neverAskAgain) {
            callback.onTabUnselected(requestCode);
        } else {
            callback.onTabReselected(requestCode);
        }
    }

    private void ask(int requestCode) {
        String[] permissions = requested.toArray(new String[0]);
        if (callback instanceof Fragment)
            ((Fragment) callback).requestPermissions(permissions, requestCode);
        else
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    private boolean shouldExplain(String permission) {
        if (callback instanceof Fragment)
            return ((Fragment) callback).shouldShowRequestPermissionRationale(permission);
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }
}
