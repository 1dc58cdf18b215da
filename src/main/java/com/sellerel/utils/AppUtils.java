/*
 * Static helpers used across the app for device and network checks, dialogs and snackbars, input
 * validation, number and date formatting, analytics calls, download-service intents, a small JSON
 * file cache and ad-hoc file fetching. Most methods are independent, but some share rules a
 * maintainer must keep. The please-wait dialog lives in one static field, so shows and dismisses
 * must be paired. Downloaded modules are stored as the download directory plus "-" plus the module
 * id, a name that start, delete and clear all rebuild. fetchFile and postDownload write the same
 * temp file. The ordinal date formatters take their day number from formatDateInZone.
 */
package com.sellerel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.application.EdurekaApp;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.model.db.FileDetails;
import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.mycoursedetails.ModuleWithParentDetails;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.TabData;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;
import com.sellerel.model.preferences.CountriesResponse;
import com.sellerel.model.preferences.Country;
import com.sellerel.model.registration.RegistrationData;
import com.sellerel.model.registration.UserData;
import com.sellerel.ui.activities.ShowImageActivity;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.services.DownloadService;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.material.snackbar.Snackbar;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.db.BaseDao;
import app.model.DbRecord;
import app.prefs.EncryptedPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Never instantiated by the code shown; every member is static, and progressDialog is the only
 * mutable static state.
 */
public class AppUtils {

    /**
     * Holds the most recent dialog from showPleaseWait so dismissPleaseWait can close it; null
     * until the first show.
     */
    private static androidx.appcompat.app.AlertDialog progressDialog = null;

    /**
     * Upper-cases the first character after each space character and copies everything else
     * unchanged, so "hello wORLD" becomes "Hello WORLD". Runs of spaces are kept, and the first
     * non-space character is title-cased because next starts true. A null name throws.
     */
    public static String capitalizeWords(String name) {
        StringBuilder sb = new StringBuilder();
        boolean next = true;
        for (char c : name.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                next = true;
            } else if (next) {
                c = Character.toTitleCase(c);
                next = false;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * app version code
     *
     * @return int
     */
    public static int getAppVersionCode(Context context) {
        try {
            // Reads the integer version of this app's own package; 0 signals that the package
            // lookup failed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * app version name
     *
     * @return String
     */
    public static String getAppVersionName(Context context) {
        try {
            // Returns the human-readable version string of this app, or "" when the package lookup
            // fails; pushRegistrationProfile and postDownload send this value.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * android version
     *
     * @return String
     */
    public static String getAndroidVersion() {
        return "Android " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * checks external storage
     *
     * @return boolean
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * available storage
     *
     * @return
     */
    public static long getAvailableStorage() {
        long available = 0L;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // On API levels below 18 the long block getters do not exist, so the method reports 0
        // bytes there; otherwise free space is block size times available blocks.
        if (Build.VERSION.SDK_INT >= 18) {
            available = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        }
        return available;
    }

    /**
     * Returns the download directory path used
     *
     * @return download directory path
     */
    public static String getDownloadDir(Context context) {
        // Result ends with a slash so callers can append a name directly; it sits in this app's
        // external files area and needs external storage, since getExternalFilesDir returns null
        // when that storage is unavailable.
        return context.getExternalFilesDir(null).getAbsolutePath() + "/";
    }


    /**
     * bookmark dir
     *
     * @param context
     * @return
     */
    public static String getBookmarkThumbnailDir(Context context) {
        // Only builds the path under the download directory; nothing here creates the folder.
        return getDownloadDir(context) + "bookmark_thumbnails/";
    }

    /**
     * android id
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        // Fetches the per-device identifier from secure settings; trackEvent uses the same setting
        // as a fallback label when no user id is stored.
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * device name
     *
     * @return
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already carries it: maker "Maker" with model
        // "Maker Z1" gives "Maker Z1", while model "Z1" gives "Maker Z1". The prefix test is
        // case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * checks network connection
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all; a network that is still connecting
        // also counts as connected here.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks wifi network
     *
     * @param context
     * @return
     */
    public static boolean isWifiOff(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the Wi-Fi network alone and negates its state, so true means Wi-Fi is neither
        // connected nor connecting, even if mobile data is up.
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return !wifiNetwork.isConnectedOrConnecting();
    }

    /**
     * shows progress dialog
     *
     * @param context
     * @param message
     */
    public static void showPleaseWait(Context context, String message) {
        // Builds a non-cancelable dialog from the custom layout, so the user cannot dismiss it
        // with back or outside taps; it stays until dismissPleaseWait runs.
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.custon_alert_please_wait, null);
        dialogBuilder.setView(view);
        TextView vPleaseWaitMessage = (TextView) view.findViewById(R.id.vPleaseWaitMessage);
        vPleaseWaitMessage.setText(message);
        dialogBuilder.setCancelable(false);
        // Overwrites the shared reference, so calling this twice before a dismiss leaves the first
        // dialog out of reach of dismissPleaseWait.
        progressDialog = dialogBuilder.create();
        progressDialog.show();
    }

    /**
     * dismisses progress dialog
     */
    public static void dismissPleaseWait() {
        // Closes only the dialog from the latest showPleaseWait; the reference is kept, and a
        // repeat call dismisses the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * dialogs
     *
     * @param context
     * @param message
     */
    public static void showOopsDialog(Context context, String message) {
        // Uses the framework AlertDialog with the warning icon and string resources; the OK button
        // cancels the dialog.
        AlertDialog alert = new AlertDialog.Builder(context).setTitle(R.string.oops)
                .setMessage(message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setIcon(R.drawable.ic_warning_white).create();
        alert.show();
    }

    /**
     * dialogs
     *
     * @param context
     * @param message
     */
    public static void showAlert(Context context, String message) {
        // Titles the dialog with the app name from resources and offers a single "Ok" button.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(context.getString(R.string.app_name));
        builder1.setMessage(message);

        AlertDialog alert11 = builder1.create();

        builder1.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alert11.dismiss();
                    }
                });

        builder1.show();
    }

    /**
     * snackbar
     *
     * @param activity
     * @param clRoot
     * @param message
     * @param background
     * @param textColor
     * @param icon
     */
    public static void showSnackbar(Activity activity, View clRoot, String message, int background, int textColor, int icon) {
        // background is a color resource id resolved through the activity, textColor is a resolved
        // color value, and icon is a drawable resource id placed left of the text, where 0 means
        // no icon.
        Snackbar snackbar = Snackbar.make(clRoot, message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(activity, background));
        // snackbar_text is the Material library's own id for the message view inside the snackbar
        // layout.
        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        textView.setTextColor(textColor);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setCompoundDrawablePadding(10);
        textView.setGravity(Gravity.LEFT);
        snackbar.show();

    }

    /**
     * validates email
     *
     * @param email
     * @return
     */
    public static boolean isValidEmail(String email) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * validates phone
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isValidPhone(String phoneNumber) {
        // Defers to the platform's loose phone pattern; matches() requires the whole string to fit
        // it.
        return android.util.Patterns.PHONE.matcher(phoneNumber).matches();
    }

    /**
     * formats long to k,m,g
     *
     * @param bytes
     * @param si
     * @return
     */
    public static String formatBytes(long bytes, boolean si) {
        // si picks decimal steps of 1000 with prefix k, or binary steps of 1024 with Ki, Mi and so
        // on.
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // The exponent is the floor of the log in the chosen base. For 1536 bytes in binary mode,
        // log(1536)/log(1024) is about 1.06, so exp is 1 and the prefix is "Ki".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // Index exp - 1 selects the prefix letter; a long tops out near 2^63, so exp never exceeds
        // 6 and the index stays within the six letters.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // Continuing the example, 1536 / 1024 = 1.5 gives "1.5 KiB"; in decimal mode the same
        // input gives "1.5 kB". String.format uses the default locale, so the decimal mark can be
        // a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * formats the file size
     *
     * @param fileSize
     * @return
     */
    public static String formatFileSize(long fileSize) {
        // Integer division truncates: 500 bytes gives "0 KB", and 1,500,000 bytes is at least
        // 1,048,576, so it gives 1500000/1024 = 1464, then 1464/1024 = 1, and "1 MB".
        if (fileSize < 1024 * 1024) {
            return (fileSize / 1024) + " KB";
        }
        return (fileSize / 1024 / 1024) + " MB";
    }

    /**
     * format date
     *
     * @param iso8601
     * @return
     */
    public static String formatIsoDate(String iso8601) {
        // The Z field expects a numeric offset such as +0530 after the seconds; the output uses
        // the formatter's default time zone, so the day can shift from the one written in the
        // input.
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        Date date = null;
        String formattedDate = "";
        try {
            date = parseFormat.parse(iso8601);
            // Reuses the same formatter with a new pattern, keeping its Locale.ENGLISH month names
            // and default time zone.
            parseFormat.applyPattern("MMMM dd, yyyy");
            formattedDate = parseFormat.format(date);
        } catch (ParseException e) {
            // On a parse failure formattedDate is still "", which is what callers receive.
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Formats a "yyyy-MM-dd HH:mm:ss" string as "<Month> 21st, <year>, hh:mm" in tzstr. The suffix
     * comes from the day of month of the input, read as UTC and shown in tzstr. On any failure the
     * input comes back unchanged, or "" when it is null.
     */
    public static String formatOrdinalDateTime(String date, String tzstr) {

        try {

            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            // The day number comes from formatDateInZone in the target zone, so the suffix matches
            // the day actually printed. If that helper fails, it returns the raw input, the
            // parseInt below throws, and the outer catch returns the input.
            String ordinal = formatDateInZone("yyyy-MM-dd HH:mm:ss", "d", date, tzstr);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            Date d = null;
            TimeZone timeZone = TimeZone.getTimeZone(tzstr);
            // A parse failure here leaves d null; formatting null then throws and reaches the
            // outer catch.
            try {
                d = sdf.parse(date);
            } catch (Exception e) {

            }
            int day = Integer.parseInt(ordinal);

            // 11, 12 and 13 take "th" even though their last digits are 1, 2 and 3.
            if (day >= 11 && day <= 13) {
                sdf = new SimpleDateFormat("MMMM d'th', yyyy, hh:mm", Locale.ENGLISH);
            } else {

                // Otherwise the last digit decides: day 21 gives 1 and "21st", 22 gives "22nd", 23
                // gives "23rd", and 24 or 30 fall to "th". The suffix is a quoted literal, so only
                // d is replaced by the day.
                switch (day % 10) {
                    case 1:
                        sdf = new SimpleDateFormat("MMMM d'st', yyyy, hh:mm", Locale.ENGLISH);
                        break;
                    case 2:
                        sdf = new SimpleDateFormat("MMMM d'nd', yyyy, hh:mm", Locale.ENGLISH);
                        break;
                    case 3:
                        sdf = new SimpleDateFormat("MMMM d'rd', yyyy, hh:mm", Locale.ENGLISH);
                        break;
                    default:
                        sdf = new SimpleDateFormat("MMMM d'th', yyyy, hh:mm", Locale.ENGLISH);
                }
            }
            // Output is shown in tzstr while the input was read as UTC; hh is the 12-hour clock
            // hour, and the pattern has no AM/PM field.
            sdf.setTimeZone(timeZone);
            return sdf.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            return date == null ? "" : date;
        }

    }

    /**
     * Same UTC-in, tzstr-out flow and suffix rules as formatOrdinalDateTime, but prints day,
     * suffix, full month and year with no time, e.g. "21st" followed by the month name and year.
     * Failures return the input, or "" for null.
     */
    public static String formatOrdinalDateLocal(String date, String tzstr) {

        try {

            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            String ordinal = formatDateInZone("yyyy-MM-dd HH:mm:ss", "d", date, tzstr);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            TimeZone timeZone = TimeZone.getTimeZone(tzstr);
            Date d = null;
            try {
                d = sdf.parse(date);
            } catch (Exception e) {

            }
            int day = Integer.parseInt(ordinal);
            if (day >= 11 && day <= 13) {
                sdf = new SimpleDateFormat("d'th' MMMM yyyy", Locale.ENGLISH);
            } else {

                switch (day % 10) {
                    case 1:
                        sdf = new SimpleDateFormat("d'st' MMMM yyyy", Locale.ENGLISH);
                        break;
                    case 2:
                        sdf = new SimpleDateFormat("d'nd' MMMM yyyy", Locale.ENGLISH);
                        break;
                    case 3:
                        sdf = new SimpleDateFormat("d'rd' MMMM yyyy", Locale.ENGLISH);
                        break;
                    default:
                        sdf = new SimpleDateFormat("d'th' MMMM yyyy", Locale.ENGLISH);
                }
            }
            sdf.setTimeZone(timeZone);
            return sdf.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            return date == null ? "" : date;
        }

    }

    /**
     * Produces the same "day suffix month year" text as formatOrdinalDateLocal.
     */
    public static String formatOrdinalDateLong(String date, String tzstr) {

        try {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            String ordinal = formatDateInZone("yyyy-MM-dd HH:mm:ss", "d", date, tzstr);
            // This ID has no sign, and TimeZone.getTimeZone falls back to GMT for IDs it cannot
            // parse, so the input is still read as UTC, as in the helper that supplies the
            // ordinal.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
            Date d = null;
            TimeZone timeZone = TimeZone.getTimeZone(tzstr);
            try {
                d = sdf.parse(date);
            } catch (Exception e) {

            }
            int day = Integer.parseInt(ordinal);
            if (day >= 11 && day <= 13) {
                sdf = new SimpleDateFormat("d'th' MMMM yyyy", Locale.ENGLISH);
            } else {
                switch (day % 10) {
                    case 1:
                        sdf = new SimpleDateFormat("d'st' MMMM yyyy", Locale.ENGLISH);
                        break;
                    case 2:
                        sdf = new SimpleDateFormat("d'nd' MMMM yyyy", Locale.ENGLISH);
                        break;
                    case 3:
                        sdf = new SimpleDateFormat("d'rd' MMMM yyyy", Locale.ENGLISH);
                        break;
                    default:
                        sdf = new SimpleDateFormat("d'th' MMMM yyyy", Locale.ENGLISH);
                }
            }
            sdf.setTimeZone(timeZone);
            return sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return date == null ? "" : date;
        }

    }

    /**
     * format date
     *
     * @param date
     * @param tzstr
     * @return
     */
    public static String formatShortDate(String date, String tzstr) {
        // Parses the input as UTC and prints a three-letter month, two-digit day and year in
        // tzstr; failures return the input, or "" for null.
        try {
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            String ordinal = formatDateInZone("yyyy-MM-dd HH:mm:ss", "d", date, tzstr);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            TimeZone timeZone = TimeZone.getTimeZone(tzstr);
            Date d = null;
            try {
                d = sdf.parse(date);
            } catch (Exception e) {

            }
            int day = Integer.parseInt(ordinal);
            sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            sdf.setTimeZone(timeZone);
            return sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return date == null ? "" : date;
        }
    }

    /**
     * format date
     *
     * @param sourceFormat
     * @param outputFormat
     * @param date
     * @param timeZone
     * @return
     */
    public static String formatDateInZone(String sourceFormat, String outputFormat, String date, String timeZone) {
        // Reads date as UTC in sourceFormat and prints it in timeZone. With output "d", an input
        // at 23:30 UTC on day 4 shown in a +05:30 zone is 05:00 on day 5, so the result is "5".
        // Unknown zone IDs become GMT. Any failure returns the input unchanged, including null.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(sourceFormat, Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            Date d = sdf.parse(date);

            sdf = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));

            return sdf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * current time
     *
     * @param format
     * @return
     */
    public static String getCurrentTime(String format) {
        // Uses the device's default time zone, unlike the UTC-based parsers above.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
        return df.format(new Date(System.currentTimeMillis()));
    }


    /**
     * format time
     *
     * @param timeMilliSec
     * @return
     */
    public static String formatDuration(long timeMilliSec) {
        // Fractions of a second are dropped. For 3,725,000 ms: seconds = 3725, h = 1, m = 62 - 60
        // = 2, s = 3725 - 3600 - 120 = 5, giving "1:02:05". Hours are not capped at 24.
        long seconds = (timeMilliSec / 1000L);
        long h = (seconds) / 3600L;
        long m = (seconds / 60L) - (h * 60L);
        long s = seconds - (h * 3600L) - (m * 60L);
        return String.format("%d:%02d:%02d", h, m, s);
    }

    /**
     * reformat date
     *
     * @param inputFormat
     * @param outputFormat
     * @param date
     * @return
     */
    public static String reformatDate(String inputFormat, String outputFormat, String date) {
        // Both parsing and formatting use the default time zone, so the instant stays the same;
        // any failure, including a null date, returns the input unchanged.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
            Date d = sdf.parse(date);

            sdf = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
            return sdf.format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * checks if the date is before the current time
     *
     * @param format
     * @param date
     * @return
     */
    public static boolean isDateBefore(String format, String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            Date inputDate = sdf.parse(date);
            // Now is formatted with the same pattern and parsed back, so both sides share its
            // precision. With "yyyy-MM-dd" an input of today is not before now, and only earlier
            // days return true.
            Date currDate = sdf.parse(getCurrentTime(format));

            return (inputDate.compareTo(currDate) < 0);
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * create gradient background
     *
     * @param style
     * @return
     */
    public static GradientDrawable createGradientBackground(int style) {
        // Styles 1 to 15 each map to a fixed left-to-right pair of colors; any other style uses
        // the default pair, so gd is never null when the corner radius is set.
        GradientDrawable gd = null;
        switch (style) {
            case 1: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-463877, -2039814});
            }
            break;
            case 2: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-2625059, -3283990});
            }
            break;
            case 3: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-7271, -4005453});
            }
            break;
            case 4: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-1511432, -3091481});
            }
            break;
            case 5: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-528179, -1193275});
            }
            break;
            case 6: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-2624278, -3355393});
            }
            break;
            case 7: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-1114423, -3412785});
            }
            break;
            case 8: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-468280, -3350549});
            }
            break;
            case 9: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-2624289, -5710168});
            }
            break;
            case 10: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-3348517, -1652510});
            }
            break;
            case 11: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-199770, -4797982});
            }
            break;
            case 12: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-1509202, -1980965});
            }
            break;
            case 13: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-2623509, -341560});
            }
            break;
            case 14: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-1388883, -4459845});
            }
            break;
            case 15: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-1124904, -4791570});
            }
            break;
            default: {
                gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{-399935, -278808});
            }
            break;
        }
        // A zero radius gives square corners.
        gd.setCornerRadius(0f);
        return gd;
    }

    /**
     * Walks every unit and its tab entries for an item whose id equals moduleId and copies its
     * title plus the parent unit's id and title. Ids are stored as strings. When nothing matches,
     * the returned object has none of these fields set.
     */
    public static ModuleWithParentDetails findModuleDetails(int moduleId, CompleteData mCompleteData) {
        ModuleWithParentDetails moduleWithParentDetails = new ModuleWithParentDetails();
        try {
            for (TabWiseData tabWiseData : mCompleteData.getWiseDataList()) {
                for (TabData tabData : tabWiseData.getTabData()) {
                    if (tabData.getId() == moduleId) {
                        moduleWithParentDetails.setModuleId("" + moduleId);
                        moduleWithParentDetails.setModuleName(tabData.getTitle());
                        moduleWithParentDetails.setUnitId("" + tabWiseData.getUnit().getId());
                        moduleWithParentDetails.setUnitName(tabWiseData.getUnit().getTitle());
                        // The break ends only the inner loop; later units are still scanned, so if
                        // the id appears in several units the last match wins.
                        break;
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return moduleWithParentDetails;
    }

    public static void emitLoginEvent(Context context, int userType, String country, int userId, int is_dr, String time_zone) {
        // The cast requires the application object itself as context; an activity context throws
        // ClassCastException here.
        ReactApplicationContext reactContext = (ReactApplicationContext) ((EdurekaApp) context).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Before React Native has created its context nothing is sent and no error is raised;
        // listeners receive the "login_event" name with the same string as payload.
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("login_event", "login_event");
        }
    }

    /**
     * start download service
     *
     * @param context
     * @param module
     * @param unitId
     * @param downloadUrl
     */
    public static void startDownload(Context context, Module module, String unitId,
                                     String downloadUrl) {
        // A null URL does nothing. A module with no source code goes to a plain file download; one
        // with source code goes to a data download.
        if (downloadUrl != null) {
            try {
                if (module.getModuleSourceCode() == null) {
                    startFileDownload(context, module.getId(), unitId, downloadUrl);
                } else {
                    startDataDownload(context, module.getId(), unitId, downloadUrl);
                }
                // Sends an initial progress of 0 so listeners can show the item as started; any
                // exception from the service start or the broadcast is ignored.
                broadcastProgress(context, module, unitId, downloadUrl, 0);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * broadcast
     *
     * @param context
     * @param module
     * @param unitId
     * @param downloadUrl
     * @param progress
     */
    public static void broadcastProgress(Context context, Module module, String unitId, String downloadUrl, int progress) {
        // Broadcasts only inside this app through LocalBroadcastManager; receivers match the
        // "event-change-progress" action and read these four extras.
        Intent intent = new Intent("event-change-progress");
        intent.putExtra("progress", progress);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("module_id", module.getId());
        intent.putExtra("unit_id", unitId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void startFileDownload(Context context, String module_id, String unitId,
                                         String downloadUrl) {
        if (downloadUrl != null) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("url", downloadUrl);
            intent.putExtra("module_id", module_id);
            intent.putExtra("unit_id", unitId);
            // Target path is the download directory plus "-" plus the module id, e.g.
            // ".../files/-42"; deleteDownloadedFile rebuilds the same name, so both must change
            // together.
            intent.putExtra("file_path", getDownloadDir(context) + "-" + module_id);
            context.startService(intent);
        }
    }

    public static void startDataDownload(Context context, String module_id, String unitId,
                                         String downloadUrl) {
        if (downloadUrl != null) {
            Intent intent = new Intent(context, DownloadService.class);
            // Identical to startFileDownload except for this "data" flag, which is the only way
            // the service can tell the two kinds apart.
            intent.putExtra("data", true);
            intent.putExtra("url", downloadUrl);
            intent.putExtra("module_id", module_id);
            intent.putExtra("unit_id", unitId);
            intent.putExtra("file_path", getDownloadDir(context) + "-" + module_id);
            context.startService(intent);
        }
    }

    /**
     * user id
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static String getUserId(Context context) throws Exception {
        String userId = EncryptedPrefs.getString(context, "edureka", "userId", null);
        // Absence of a stored id is reported by throwing rather than returning null, so callers
        // must catch.
        if (userId == null) {
            throw new Exception("userId not found");
        }
        return userId;
    }

    /**
     * sets the user id on crash reports, if one is stored
     *
     * @param context
     */
    public static void setCrashlyticsUserId(Context context) {
        try {
            // With no stored user id the exception from getUserId is swallowed and the crash
            // reporter keeps its previous id.
            FirebaseCrashlytics.getInstance().setUserId(getUserId(context));
        } catch (Exception ignore) {
        }
    }

    /**
     * opens the dialer with the given number
     *
     * @param context
     * @param phoneNumber
     */
    public static void dialPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed and no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // The new-task flag lets this start from a non-activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * color is a resolved color value, not a resource id.
     */
    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    /**
     * pushes the registered user's profile to CleverTap
     *
     * @param context
     * @param registrationData
     * @param registrationMethod
     */
    public static void pushRegistrationProfile(Context context, RegistrationData registrationData, String registrationMethod) {
        // Builds a CleverTap profile from the registration data and marks the user "Free" with no
        // active course. A NullPointerException, for example from missing user data or a null
        // CleverTap instance, drops the whole push silently.
        try {
            CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(context);
            UserData userData = registrationData.getUserData();
            HashMap<String, Object> profile = new HashMap<>();
            profile.put("Name", userData.getFirstName() + " " + userData.getLastName());
            profile.put("Identity", userData.getUserId());
            profile.put("Email", userData.getEmailAddress());
            profile.put("Phone", userData.getMobileNo());
            profile.put("Android OS", Build.VERSION.SDK_INT);
            profile.put("App Version", getAppVersionName(context));
            profile.put("Registration Method", registrationMethod);
            profile.put("User Type", "Free");
            profile.put("Active Course", "No");
            cleverTap.pushProfile(profile);
            // Asks the SDK to send queued data now rather than at its own next upload.
            cleverTap.flush();
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * pushes a CleverTap event without properties
     *
     * @param context
     * @param eventName
     */
    public static void pushEvent(Context context, String eventName) {
        // Sends the event with an empty property map.
        pushEvent(context, eventName, new HashMap<>());
    }

    /**
     * Same as pushEvent but takes an activity; both resolve CleverTap from the application context
     * and skip the event when no instance is available.
     */
    public static void pushActivityEvent(Activity activity, String eventName, HashMap<String, Object> properties) {
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(activity.getApplicationContext());
        if (cleverTap != null) {
            cleverTap.pushEvent(eventName, properties);
        }
    }

    public static void pushEvent(Context context, String eventName, HashMap<String, Object> properties) {
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
        if (cleverTap != null) {
            cleverTap.pushEvent(eventName, properties);
        }
    }

    /**
     * tracks an event in Google Analytics and Firebase
     *
     * @param activity
     * @param screenName
     * @param category
     * @param action
     */
    public static void trackEvent(Activity activity, String screenName, String category, String action) {
        // Each call builds a new tracker from the tracker id resource, sends one event, and then
        // logs the same action to Firebase.
        Tracker tracker = GoogleAnalytics.getInstance(activity)
                .newTracker(activity.getApplicationContext().getString(R.string.GA_TRACKER_ID));
        tracker.setScreenName(screenName);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        String userId = EncryptedPrefs.getString(activity, "edureka", "userId", null);
        // Label is "who,when,where": the stored user id or, when absent, the device's
        // secure-settings id, then the current local time with a 12-hour clock, then the screen
        // name, e.g. "123,<time>,Home".
        String label = (userId == null ? Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID) : userId) + ","
                + getCurrentTime("yyyy-MM-dd hh:mm:ss") + "," + screenName;
        eventBuilder.setAction(action);
        eventBuilder.setLabel(label);
        eventBuilder.setCategory(category);
        tracker.send(eventBuilder.build());
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Firebase names get spaces replaced by underscores and are lower-cased, so "Course
        // Detail" becomes "course_detail"; the original casing is sent to Google Analytics.
        firebaseAnalytics.setCurrentScreen(activity, screenName.replaceAll(" ", "_").toLowerCase(), null);
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("category", category);
        firebaseAnalytics.logEvent(action.replaceAll(" ", "_").toLowerCase(), bundle);
    }

    /**
     * tracks a screen view in Google Analytics and Firebase
     *
     * @param activity
     * @param screenName
     */
    public static void trackScreen(Activity activity, String screenName) {
        // Sends a screen view to Google Analytics with two customer flags and sets the same screen
        // in Firebase, using the lowercase underscore form of the name there.
        Tracker tracker = GoogleAnalytics.getInstance(activity)
                .newTracker(activity.getApplicationContext().getString(R.string.GA_TRACKER_ID));
        tracker.setScreenName(screenName);
        boolean isCustomer = EncryptedPrefs.getBoolean2(activity, "edureka", "isCustomer", false);
        boolean repCustomer = EncryptedPrefs.getBoolean2(activity, "edureka", "repCustomer", false);
        HitBuilders.ScreenViewBuilder screenBuilder = new HitBuilders.ScreenViewBuilder();
        // Custom dimensions 1 and 2 carry the stored customer and repeat-customer flags as the
        // strings "true" or "false", defaulting to "false" when unset.
        screenBuilder.setCustomDimension(1, "" + isCustomer);
        screenBuilder.setCustomDimension(2, "" + repCustomer);
        tracker.send(screenBuilder.build());
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName.replaceAll(" ", "_").toLowerCase(), null);
    }

    /**
     * cancel download service unit
     *
     * @param context
     * @param unitId
     */
    public static void cancelDownloadUnit(Context context, String unitId) {
        // Sends a "cancel" action with only a unit id to the download service;
        // cancelDownloadModule sends a module id instead, and the service reads whichever id is
        // present.
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action", "cancel");
        intent.putExtra("unit_id", unitId);
        context.startService(intent);
    }

    /**
     * cancel download service module
     *
     * @param context
     * @param moduleId
     */
    public static void cancelDownloadModule(Context context, String moduleId) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action", "cancel");
        intent.putExtra("module_id", moduleId);
        context.startService(intent);
    }

    /**
     * deletes downloaded file associated with file name
     *
     * @param context
     * @param fileName
     */
    public static void deleteDownloadedFile(Context context, String fileName) {
        // Rebuilds the same "-" plus id name that startFileDownload and startDataDownload use; a
        // missing file is not an error, as the result of delete is ignored.
        String path = getDownloadDir(context) + "-" + fileName;
        File file = new File(path);
        file.delete();
    }

    /**
     * reads file from cache
     *
     * @param key
     * @return
     */
    public static String readCachedJson(Context context, String key) {
        String ret = "";

        try {
            // The cache file name is the key's hashCode plus ".json" in the app's private files
            // directory, so two keys with equal hash codes share one file.
            InputStream inputStream = context.openFileInput(key.hashCode() + ".json");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String receiveString = "";
                // readLine strips line breaks, so the text comes back joined on one line; that
                // keeps JSON valid but changes multi-line text.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (Exception e) {
            // A missing file or read error leaves the result as "".
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * put file into cache
     *
     * @param data
     * @param key
     */
    public static void writeCachedJson(Context context, String data, String key) {
        try {
            // MODE_PRIVATE replaces any earlier content for the same key; write errors are
            // ignored, so a failed write leaves the previous file or none.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(key.hashCode() + ".json", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * read asset file
     *
     * @param context
     * @param filename
     * @return
     */
    public static String readAssetFile(Context context, String filename) {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream json = context.getAssets().open(filename);
            // Reads the asset as UTF-8 and, like readCachedJson, joins lines without separators;
            // an I/O error returns "" instead of partial text.
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return buf.toString();
    }

    /**
     * GETs the URL and returns a two-entry map. Status "FILE" means data holds the path of the
     * saved temp file; status "JSON" means data holds a message to show the user. An I/O failure
     * returns null rather than a map.
     */
    public static HashMap<String, String> fetchFile(Context context, String url) {
        HashMap<String, String> json = new HashMap<>();
        HttpURLConnection conn = null;
        InputStream fi = null;
        FileOutputStream fo = null;
        try {
            URL downloadUrl = new URL(app.net.VolleyQueue.rewrite(url));
            conn = (HttpURLConnection) downloadUrl.openConnection();
            conn.setRequestMethod("GET");
            fi = conn.getInputStream();
            // Both this method and postDownload write "temp" in the download directory, so each
            // call replaces the file from any earlier call; callers must use the path before the
            // next fetch.
            File tempFile = new File(AppUtils.getDownloadDir(context) + "temp");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // A missing content type or one of the listed types produces a message and writes no
            // file. binary/octet-stream and text/csv are compared ignoring case, while the zip and
            // Flash types must match exactly.
            String contentType = conn.getContentType();
            if (contentType == null) {
                json.put("status", "JSON");
                json.put("data", "Unable to open file");
                return json;
            } else if (contentType.equalsIgnoreCase("binary/octet-stream")
                    || contentType.equalsIgnoreCase("text/csv")
                    || contentType.equals("application/zip") || contentType.equals("application/x-shockwave-flash")) {
                json.put("status", "JSON");
                json.put("data", "To view this file, kindly open it in desktop.");
                return json;
            }
            // Copies the body in 1 KB chunks until read returns -1, writing only the bytes each
            // read actually filled.
            byte[] buffer = new byte[1024];
            fo = new FileOutputStream(tempFile.getAbsolutePath());
            int s = 0;
            int size = 1024;
            while ((s = fi.read(buffer, 0, size)) != -1) {
                fo.write(buffer, 0, s);
            }
            fi.close();
            fo.flush();
            fo.close();
            json.put("status", "FILE");
            json.put("data", tempFile.getAbsolutePath());
            return json;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns above; streams already closed in the
            // try block close again without further effect.
            closeQuietly(fi);
            closeQuietly(fo);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * post download
     *
     * @param context
     * @param url
     * @return
     */
    public static HashMap<String, String> postDownload(Context context, String url) {
        // POSTs a small JSON body with session headers from encrypted prefs. It returns a map
        // whose status is "FILE" with the temp path, "JSON" with a message, or "ERROR"; any
        // exception returns null.
        HashMap<String, String> downloadResult = null;
        HttpClient httpClient = new DefaultHttpClient();
        InputStream fi = null;
        FileOutputStream fo = null;
        try {
            downloadResult = new HashMap<>();
            HttpPost httpPost = new HttpPost(url);
            String token = EncryptedPrefs.getString(context, "edureka", "token", null);
            String sid = EncryptedPrefs.getString(context, "edureka", "sid", null);
            String UA = EncryptedPrefs.getString(context, "edureka", "ua", null);
            httpPost.setHeader("APPVERSION", getAppVersionName(context));
            httpPost.setHeader("MOBILEAPPTYPE", "AND");
            httpPost.setHeader("AUTH-TOKEN", token);
            httpPost.setHeader("SID", sid);
            httpPost.setHeader("UA", UA);
            httpPost.setHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject postSendable = new JSONObject();
            postSendable.put("api_download", true);
            StringEntity se = new StringEntity(postSendable.toString());
            httpPost.setEntity(se);
            // Same shared temp file as fetchFile, cleared before the request so an old file is not
            // returned by mistake.
            File tempFile = new File(AppUtils.getDownloadDir(context) + "temp");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            HttpResponse response = httpClient.execute(httpPost);
            Header contentType = response.getFirstHeader("Content-Type");
            if (contentType == null) {
                downloadResult.put("status", "JSON");
                downloadResult.put("data", "Unable to open file");
            } else if (contentType.toString().equals("Content-Type: application/json")) {
                JSONObject jsonResult = new JSONObject(EntityUtils.toString(response.getEntity()).trim());
                jsonResult = jsonResult.getJSONObject("data");
                // Within the response's "data" object, status 400 carries a message the user can
                // read; any other status becomes "ERROR" with no data entry.
                if (jsonResult.getInt("status") == 400) {
                    downloadResult.put("status", "JSON");
                    downloadResult.put("data", jsonResult.getString("message"));
                } else {
                    downloadResult.put("status", "ERROR");
                }
            } else {
                fi = new BufferedInputStream(response.getEntity().getContent());
                byte[] buffer = new byte[1024];
                fo = new FileOutputStream(tempFile.getAbsolutePath());
                int s = 0;
                int size = 1024;
                while ((s = fi.read(buffer, 0, size)) != -1) {
                    fo.write(buffer, 0, s);
                }
                fi.close();
                fo.flush();
                fo.close();
                downloadResult.put("status", "FILE");
                downloadResult.put("data", tempFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(fi);
            closeQuietly(fo);
            // Shutting down the connection manager frees the client's connections; a new client is
            // built on each call.
            httpClient.getConnectionManager().shutdown();
        }
        return downloadResult;
    }

    /**
     * Closes a stream if present and ignores close errors, so cleanup in a finally block cannot
     * throw.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * get class number
     *
     * @param text
     * @return
     * @throws Exception
     */
    public static String extractClassNumber(String text) throws Exception {
        // find() searches anywhere in the text, and group 1 keeps "class" or "Class", optional
        // whitespace and the digits. "Recording Class 12 - intro" yields "Class 12", and "class12"
        // yields "class12".
        Pattern pattern = Pattern.compile("([cC]lass\\s*[0-9]+).*");
        Matcher matcher = pattern.matcher(text);
        // Text without such a phrase is reported by throwing, never by returning null or "".
        if (!matcher.find()) {
            throw new Exception("Class number not found");
        }
        String classNumber = matcher.group(1);
        return classNumber;
    }

    public static void openFile(Context context, String url, String title) {
        // The extension test ignores case and requires the URL to end with it, so a URL with a
        // query string after ".jpg" goes to the web view. The .mp4 files take the same screen as
        // images.
        if (url.toLowerCase().endsWith(".mp4")
                || url.toLowerCase().endsWith(".jpeg")
                || url.toLowerCase().endsWith(".jpg")
                || url.toLowerCase().endsWith(".png")
                || url.toLowerCase().endsWith(".gif")) {
            Intent intent = new Intent(context, ShowImageActivity.class);
            intent.putExtra("data", url);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ShowWebViewActivity.class);
            // Other files open through a hosted document viewer, with the original URL
            // percent-encoded as a query parameter.
            intent.putExtra("data", "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    /**
     * get country
     *
     * @param context
     * @return
     */
    public static ArrayList<Country> loadCountries(Context context) {
        // Gson returns null for an empty string, so a missing or empty asset gives an empty list
        // rather than null.
        String countriesJson = readAssetFile(context, "countries.json");
        Gson gson = new Gson();
        CountriesResponse countriesResponse = gson.fromJson(countriesJson, CountriesResponse.class);
        return countriesResponse != null ? countriesResponse.getData() : new ArrayList<Country>();
    }

    /**
     * get country currency
     *
     * @param context
     * @return
     */
    public static String getCountryCurrency(Context context) {
        // Result is "<zone>/<currency>": the stored country's timezone, or IST when no country is
        // stored, then INR when the "curr" flag is true or absent and USD otherwise. With no
        // country and the flag false the result is "IST/USD".
        String countryPreference = EncryptedPrefs.getString(context, "edureka",
                "country_preference", null);
        boolean currencyInr = EncryptedPrefs.getBoolean2(context, "edureka", "curr", true);
        String currencyTag = "IST/INR";
        if (countryPreference != null) {
            // The Country object is built from the stored preference string and only its timezone
            // is used.
            Country userCountry = new Country(countryPreference);
            if (currencyInr) {
                currencyTag = userCountry.getTimezone() + "/INR";
            } else {
                currencyTag = userCountry.getTimezone() + "/USD";
            }
        } else {
            if (currencyInr) {
                currencyTag = "IST/INR";
            } else {
                currencyTag = "IST/USD";
            }
        }
        return currencyTag;
    }

    /**
     * clears downloaded files
     *
     * @param context
     */
    public static void clearDownloadRecords(Activity context) {
        // Deletes each recorded file, using the module id in the same naming scheme as the
        // downloads, before clearing the table; reversing the order would lose the ids needed to
        // find the files.
        BaseDao fileDetailsTable = new FileDetailsTable(context.getApplication(),
                "file_details");
        for (DbRecord record : fileDetailsTable.findAll()) {
            // Every row from this table is assumed to be FileDetails; null rows are skipped.
            FileDetails fileDetails = (FileDetails) record;
            if (fileDetails != null) {
                deleteDownloadedFile(context, fileDetails.getModuleId());
            }
        }
        fileDetailsTable.deleteAll();
    }

    /**
     * get days in format "Monday to Sunday"
     *
     * @param starDay
     * @param daysPatterns
     * @param zoneTo
     * @param zoneFrom
     * @return
     */
    public static String buildDayRange(String starDay, String daysPatterns, String zoneTo, String zoneFrom) {
        // Returns a weekday phrase in zoneTo. daysPatterns is a comma list whose last element is
        // how many days the range spans after the start. With a start that is Monday in zoneTo and
        // "1,2,4", the count is 4 and Monday plus 4 days gives "Monday to Friday"; a count of 1
        // gives "Monday, Tuesday".
        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        timeSdf.setTimeZone(TimeZone.getTimeZone(zoneFrom));
        TimeZone tzObj = TimeZone.getTimeZone(zoneTo);
        Date dateContent = null;
        try {
            // starDay is read in zoneFrom; if it fails to parse, dateContent stays null and the
            // format call below throws out of this method.
            dateContent = timeSdf.parse(starDay);
        } catch (Exception ignore) {

        }
        // Formats the instant in zoneTo and parses it back with the same formatter, which keeps
        // the same instant down to the second.
        timeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeSdf.setTimeZone(tzObj);
        String date = timeSdf.format(dateContent);
        Date startDay = null;
        try {
            startDay = timeSdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null patterns leave the array empty, so finalIndex becomes -1 and the array access below
        // throws into the catch, returning null; an empty string splits to one empty element,
        // which also fails parseInt and returns null.
        String[] days = {};
        if (daysPatterns != null) {
            days = daysPatterns.split(",");
        }
        int finalIndex = days.length - 1;
        try {
            int dayCount = Integer.parseInt(days[finalIndex]);
            StringBuilder startDayString = new StringBuilder();
            // EEEE without a Locale uses the device's default locale, so weekday names follow the
            // device language, unlike the English-only formatters above.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            sdf.setTimeZone(tzObj);
            startDayString.append(sdf.format(startDay));
            // A count of 0 or less prints only the start weekday.
            if (finalIndex > -1 && dayCount > 0) {
                Calendar c = Calendar.getInstance(tzObj);
                c.setTime(startDay);
                // Adds calendar days in zoneTo, so the end weekday is counted in the same zone as
                // the start.
                c.add(Calendar.DATE, dayCount);
                String weekDayString = sdf.format(c.getTime());
                if (dayCount == 1) {
                    startDayString.append(", ");
                } else {
                    startDayString.append(" to ");
                }
                startDayString.append(weekDayString);
            }
            return startDayString.toString();
        } catch (Exception e) {
            // Any failure, including an unparseable count, returns null rather than a partial
            // phrase.
            e.printStackTrace();
            return null;
        }
    }

}
