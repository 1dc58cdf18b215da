/*
 * Lets a user submit a scheduling request by entering a description and picking a date and hour at
 * least twelve hours ahead, then replaces the form with a confirmation. onCreateView inflates the
 * layout, and initViews wires the pickers and the submit click. The click runs isDescriptionValid,
 * then isTimeValid, builds desiredTime and calls submitRequest. submitRequest sends the body from
 * buildRequestJson and, on a "200" code, logs an analytics event and renders the chosen date and
 * time. One lazily created ProgressDialog covers the network call.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import co.edureka.app.R;

import com.sellerel.fragments.BaseFragment;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.AppState;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.BaseModelPostBy;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectToPlmFragment extends BaseFragment {

    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Set by the submit click just before submitRequest, in yyyy-MM-dd HH:mm form, and read by
     * buildRequestJson.
     */
    private String desiredTime;
    private TextView submitButton, errorMessage, dateText, timeText;
    private EditText descriptionInput;
    private ProgressDialog progressDialog;
    private LinearLayout successLayout, bottomLayout;
    /**
     * The moment twelve hours after initViews ran, fixed for the fragment's life; it marks the
     * first selectable date and the only date on which isTimeValid applies its hour check.
     */
    private Calendar calendar;
    private String courseId;
    private View rootView, errorLine;
    private RelativeLayout topLayout;
    /**
     * Day of month last chosen in the date picker; it starts as the day of the twelve-hours-ahead
     * moment, and isTimeValid compares it together with the picker's month and year.
     */
    private int selectedDay;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from Sunday = 1 to Saturday
     * = 7.
     */
    private String[] dayNames = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
    /**
     * Month names in the default locale with index 0 for January, matching Calendar.MONTH; this
     * initializer must stay below dateFormatSymbols because instance field initializers run in
     * source order.
     */
    private String[] monthNames = dateFormatSymbols.getMonths();


    private void initViews() {

        // Course id comes only from the arguments; without them it stays null, and JSONObject.put
        // with a null value drops course_id from the request body.
        Bundle b = getArguments();
        if (b != null) {
            courseId = b.getString("CURRENT_COURSE_ID");
        }
        successLayout = (LinearLayout) rootView.findViewById(R.id.sucessLayout);
        dateText = (TextView) rootView.findViewById(R.id.tvDate);
        timeText = (TextView) rootView.findViewById(R.id.tvTime);
        submitButton = (TextView) rootView.findViewById(R.id.tvSubmit);
        errorLine = (View) rootView.findViewById(R.id.errorLine);
        errorMessage = (TextView) rootView.findViewById(R.id.tvErrorMsg);
        descriptionInput = (EditText) rootView.findViewById(R.id.etDes);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottomLayout);
        datePicker = (DatePicker) rootView.findViewById(R.id.dp);
        timePicker = (TimePicker) rootView.findViewById(R.id.tdp);
        timePicker.setIs24HourView(true);
        addDescriptionWatcher(descriptionInput);
        calendar = Calendar.getInstance();
        // Adding 12 to Calendar.HOUR moves the time forward twelve hours and rolls into the next
        // day when needed, e.g. 15:00 becomes 03:00 the next day.
        calendar.add(Calendar.HOUR, 12);
        Date dateToReeachNow = calendar.getTime();

        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);


        // Dates before the twelve-hours-ahead moment cannot be picked, and the same moment's hour
        // seeds the time picker.
        datePicker.setMinDate(dateToReeachNow.getTime());
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        // Hide the year field of the date picker
        {
            // Looks up the framework view id by name at run time; getIdentifier returns 0 when no
            // such id exists, and the view may also be absent in the picker's layout, so either
            // case leaves the picker unchanged.
            int daySpinnerId = getContext().getResources().getIdentifier("android:id/year", null, null);
            if (daySpinnerId != 0) {
                View daySpinner = rootView.findViewById(daySpinnerId);
                if (daySpinner != null) {
                    daySpinner.setVisibility(View.GONE);
                }
            }
        }

        Calendar c = Calendar.getInstance();
        // Starts the picker on today's date from a fresh Calendar and attaches the listener that
        // keeps selectedDay current; month and year are read straight from the picker when needed.
        datePicker.init(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        selectedDay = dayOfMonth;
                    }
                });

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int i1) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A short description stops the click before the time check, so no time toast or
                // hour reset happens while the description error is shown.
                if (isDescriptionValid()) {
                    if (isTimeValid()) {
                        // Zero-padded yyyy-MM-dd HH:mm; DatePicker months are 0-based, hence the
                        // +1, so month index 2, day 5 at 9:07 gives "-03-05 09:07" after the year.
                        desiredTime = datePicker.getYear() + "-"
                                + String.format("%02d", datePicker.getMonth() + 1)
                                + "-" + String.format("%02d", datePicker.getDayOfMonth()) + " " + String.format("%02d", timePicker.getCurrentHour()) + ":" + String.format("%02d", timePicker.getCurrentMinute());
                        // Clears any leftover error text before sending.
                        errorMessage.setText("");
                        submitRequest();
                    }
                }
            }
        });

    }

    private void submitRequest() {
        // Without a connection only a toast appears, and no dialog is shown.
        if (AppUtils.isNetworkConnected(getContext())) {
            showProgress(getString(R.string.please_wait));
            ApiRequestHelper.sendRequest(getActivity(), "https://api.lms.example/request-learning-manager", buildRequestJson(), BaseModelPostBy.class, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    // hideProgress from the base class runs for every response, while this
                    // fragment's own dialog is closed by dismissProgress only for a non-null
                    // response.
                    hideProgress();
                    if (response != null) {
                        dismissProgress();
                        BaseModelPostBy baseModel = (BaseModelPostBy) response;
                        // Success is the string "200" compared ignoring case; any other code shows
                        // the server message and keeps the form for another try.
                        if (baseModel.getCode().equalsIgnoreCase("200")) {
                            trackRequestEvent();
                            // Hides the pickers and the description field and shows the
                            // confirmation layout, filled with the chosen date and time.
                            bottomLayout.setVisibility(View.GONE);
                            topLayout.setVisibility(View.GONE);
                            successLayout.setVisibility(View.VISIBLE);
                            Calendar c = Calendar.getInstance();
                            descriptionInput.setVisibility(View.GONE);
                            // Only the date fields are set; the time fields keep the current
                            // clock, which does not change the weekday, month or day read back.
                            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            // Produces for example "Tuesday, Mar 5, " followed by the year; the
                            // month name is cut to its first three characters.
                            String formattedMonth = dayNames[(c.get(Calendar.DAY_OF_WEEK) - 1)] + ", " + monthNames[(c.get(Calendar.MONTH))].substring(0, 3) + " " + c.get(Calendar.DAY_OF_MONTH) + ", " + c.get(Calendar.YEAR);
                            dateText.setText(formattedMonth);
                            int hour = timePicker.getCurrentHour();
                            int minute = timePicker.getCurrentMinute();
                            // Long display name of the device's default time zone, turned into
                            // initials by getTimeZoneAbbreviation.
                            String tzName = TimeZone.getDefault().getDisplayName();
                            String abbreviation = getTimeZoneAbbreviation(tzName);
                            // E.g. hour 14, minute 5 in Central European Time gives "02:05 PM (
                            // CET )".
                            String timeFormatted = formatTime(hour, minute) + " ( " + abbreviation + " )";
                            timeText.setText(timeFormatted);
                        } else {
                            showToast(baseModel.getMessage());
                        }
                    }
                }
            });
        } else {
            showToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * desired_time comes from the submit click, description is the raw text and course_id comes
     * from the arguments; a JSONException makes this method return null.
     */
    private JSONObject buildRequestJson() {
        JSONObject mBaseJson = new JSONObject();
        try {

            mBaseJson.put("desired_time", desiredTime);
            mBaseJson.put("description", descriptionInput.getText().toString());
            mBaseJson.put("course_id", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mBaseJson;
    }


    /**
     * Analytics for a successful request, with course name and id from the shared AppState
     * singleton; any exception is swallowed, so the confirmation UI after this call still updates.
     */
    private void trackRequestEvent() {
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("Course Name", AppState.getInstance().getCourseName());
            param.put("Course ID", AppState.getInstance().getCourseId());
            AppUtils.pushEvent(getActivity(), "Connect PLM Request", param);
        } catch (Exception e) {
        }

    }

    // Builds an abbreviation from the first letter of each word of the time zone name
    private String getTimeZoneAbbreviation(String tzName) {
        // Splits on single spaces, e.g. "Central European Time" gives three words and yields
        // "CET".
        String[] tz = tzName.split(" ");
        String s = "";
        for (int i = 0; i < tz.length; i++) {
            s = s + tz[i].substring(0, 1);
        }
        return s;
    }

    // On the first selectable day the chosen hour must be at least 12 hours from now
    private boolean isTimeValid() {
        // The hour check applies only when the picked date equals the date stored in calendar; any
        // later date passes.
        if (calendar.get(Calendar.DAY_OF_MONTH) == selectedDay
                && calendar.get(Calendar.MONTH) == datePicker.getMonth() && calendar.get(Calendar.YEAR) == datePicker.getYear()) {
            // A fresh now-plus-twelve-hours is taken at click time and only its hour is compared,
            // e.g. at 09:30 the limit hour is 21, so picker hour 21 passes and 20 fails.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.HOUR, 12);
            if (c.get(Calendar.HOUR_OF_DAY) <= timePicker.getCurrentHour()) {
                return true;
            } else {
                showToast("Time must be >=12 hours");
                // On failure the picker goes back to the hour stored in calendar when initViews
                // ran.
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                return false;
            }
        }
        return true;
    }

    /**
     * Converts 0–23 to a 12-hour clock: 0 becomes 12 AM, 12 stays 12 PM, and 13–23 drop 12 and
     * become PM, e.g. (0, 5) gives "12:05 AM" and (18, 30) gives "06:30 PM".
     */
    private String formatTime(int hr, int min) {
        String suffix = " AM";
        if (hr == 0) {
            hr = hr + 12;
        } else if (hr == 12) {
            suffix = " PM";
        } else if (hr > 12) {
            hr = hr - 12;
            suffix = " PM";
        }
        String s = String.format("%02d", hr) + ":" + String.format("%02d", min) + suffix;
        return s;
    }

    private boolean isDescriptionValid() {
        // The trimmed length must exceed 10, so exactly ten characters fail and eleven pass;
        // leading and trailing spaces do not count.
        if (descriptionInput.getText().toString().trim().length() > 10) {
            return true;
        } else {
            // The error line and text stay until the watcher from addDescriptionWatcher clears
            // them on the next edit.
            errorLine.setVisibility(View.VISIBLE);
            errorMessage.setText("Description should be minimum of 10 characters.");
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated before initViews, which looks up every view through rootView.
        rootView = inflater.inflate(R.layout.post_fragment_connect_to_plm, container, false);
        initViews();
        return rootView;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(String message) {
        // One dialog per fragment, created on first use and reused; later calls only change the
        // message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable, and the key listener consumes the camera and search
            // keys, so it stays up until it is dismissed in code.
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            });
        }
        progressDialog.setMessage(message);
        // The guard avoids calling show on a dialog that is already visible, e.g. when
        // showProgress runs twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * Any edit clears the description error from isDescriptionValid, including the red error line.
     */
    public void addDescriptionWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                errorMessage.setText("");
                errorLine.setVisibility(View.GONE);
            }
        });
    }


}
