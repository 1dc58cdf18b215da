/*
 * Binds each purchased course to a card in a RecyclerView and runs a feedback strip and a referral
 * invite inside that card. onBindViewHolder fills the card from its Courses model and, when the
 * feedback strip is on, shows one of five sections chosen by the course's step: a rating grid, two
 * checkbox questions, a chip picker of suggested courses, or a fifth section for any later step.
 * The holder's click handlers write answers back into the same Courses objects, advance the step
 * and call notifyDataSetChanged, so progress lives in the model and survives rebinding and view
 * recycling. The chip step posts the collected answers, and other handlers open course screens,
 * join a live class or send referral emails.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.callbacks.SizeChangeListener;
import com.sellerel.analytics.ContentConsumptionTracker;
import com.sellerel.constants.QuizConfig;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.BaseModelPostBy;
import com.sellerel.model.postByModel.batchSelected.BatchSelectedModel;
import com.sellerel.model.postByModel.batchSelected.Batches;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.myClasses.Courses;
import com.sellerel.model.postByModel.myClasses.InviteModel;
import com.sellerel.model.postByModel.suggestions.SuggestionInfo;
import com.sellerel.ui.activities.ShowWebViewActivity;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.custom_view.ChipItem;
import com.sellerel.ui.custom_view.chipsView.ChipsInput;
import com.sellerel.ui.custom_view.chipsView.model.ChipData;
import com.sellerel.ui.custom_view.chipsView.model.ChipModel;
import com.sellerel.ui.custom_view.chipsView.views.FilterableListView;
import com.sellerel.ui.fragments.postBuyFragment.PostBuyFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.SessionStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SizeChangeListener passed to each row's rating grid adapter, so a rating pick
 * arrives through onDimensionsChanged with the row position.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> implements SizeChangeListener {

    /**
     * Backing list shared by binding and the click handlers; feedback answers and the current step
     * are stored straight into these objects.
     */
    private List<Courses> courses;
    /**
     * Captured once in the constructor and returned by getItemCount, so rows added to or removed
     * from the list later are not reflected in the row count.
     */
    private int courseCount;
    /**
     * Batch options for all courses, searched by course id when the batch select button is tapped;
     * its data may be null, in which case its message is shown instead.
     */
    private BatchSelectedModel batchSelection;
    /**
     * Passed on as CURRENT_TAB_ID when a course screen is opened.
     */
    private String tabId;
    /**
     * Question set picked by the latest rating; it is copied into the rated course, so each course
     * keeps its own set.
     */
    String[] ratingLabels;
    private PostBuyFragment fragment;
    private Context context;
    /**
     * Position of the last row bound with its feedback strip visible; rows bound afterwards at
     * other positions hide their chip suggestion list.
     */
    private int lastBoundPosition;
    /**
     * Chip input of the row last shown at the chip step or last typed into; addChip and
     * refreshChips act on it.
     */
    private ChipsInput activeChipsInput;

    public CourseAdapter(PostBuyFragment fragment, List<Courses> courses, BatchSelectedModel batchSelection, String tabId) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.courses = courses;
        this.courseCount = courses.size();
        this.batchSelection = batchSelection;
        this.tabId = tabId;
    }

    /**
     * Linear scan for the first batch group whose course id matches the course at this position.
     * Returns null when none matches; the caller treats null and an empty list alike.
     */
    private List<Batches> getBatchesForCourse(int position) {
        for (int i = 0; i < batchSelection.getData().size(); i++) {
            if (batchSelection.getData().get(i).getCourseId() == courses.get(position).getCourseId()) {
                return batchSelection.getData().get(i).getBatches();
            }
        }
        return null;
    }

    /**
     * Whitespace-only text counts as entered. The error is only shown here; hiding it again is
     * left to the text watcher once the user types.
     */
    private boolean isTextEntered(EditText input, TextView errorTextView) {
        if (!input.getText().toString().isEmpty()) {
            return true;
        } else {
            errorTextView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Same check as isTextEntered, used for the first question's description: shows the given
     * error on empty text and never hides it.
     */
    private boolean isDescriptionEntered(EditText input, TextView thirdDescriptionError) {
        if (!input.getText().toString().isEmpty()) {
            return true;
        } else {
            thirdDescriptionError.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Pushes the stored first-question answers into the checkboxes and description so a recycled
     * holder does not keep another course's checks or text.
     */
    private void bindSecondRatings(int position, CourseViewHolder holder) {
        holder.secondOption1.setChecked(courses.get(position).getQueOpt1a());
        holder.secondOption2.setChecked(courses.get(position).getQueOpt1b());
        holder.secondOption3.setChecked(courses.get(position).getQueOpt1c());
        holder.secondOption4.setChecked(courses.get(position).getQueOpt1d());
        holder.layoutSecondOptionDes.setText(courses.get(position).getQueopt1des());
    }

    /**
     * Second-question counterpart of bindSecondRatings, reading the Opt2 flags and second
     * description.
     */
    private void bindThirdRatings(int position, CourseViewHolder holder) {
        holder.thirdOption1.setChecked(courses.get(position).getQueOpt2a());
        holder.thirdOption2.setChecked(courses.get(position).getQueOpt2b());
        holder.thirdOption3.setChecked(courses.get(position).getQueOpt2c());
        holder.thirdOption4.setChecked(courses.get(position).getQueOpt2d());
        holder.layoutThirdOptionDes.setText(courses.get(position).getQueopt2des());
    }

    /**
     * Reads the model flags, not the checkboxes; onClick keeps the flags in step with each
     * checkbox tap. Returns false and shows the error when all four are unchecked.
     */
    private boolean hasThirdRatingSelected(int position, TextView thirdOptionError) {
        if (!courses.get(position).getQueOpt2a() &&
                !courses.get(position).getQueOpt2b() &&
                !courses.get(position).getQueOpt2c() &&
                !courses.get(position).getQueOpt2d()) {
            thirdOptionError.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * First-question counterpart of hasThirdRatingSelected, checking the Opt1 flags.
     */
    private boolean hasSecondRatingSelected(int position, TextView secondOptionError) {
        if (!courses.get(position).getQueOpt1a() &&
                !courses.get(position).getQueOpt1b() &&
                !courses.get(position).getQueOpt1c() &&
                !courses.get(position).getQueOpt1d()) {
            secondOptionError.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Builds the feedback body from the course model only; the two EditText parameters are not
     * read. Every flag becomes 1 or 0 via toRatingValue. Example: a rate value of 5 with Opt1b set
     * sends content_rating_negative 1, while the same flag with a rate value of 9 or more sends
     * content_rating_positive 1.
     */
    private JSONObject buildFeedbackJson(int position, EditText layoutSecondDes, EditText layoutFourDes, String otherCourse) {
        JSONObject json = new JSONObject();
        try {
            json.put("course_id", courses.get(position).getCourseId());
            // This is the stored rate value, which onDimensionsChanged sets to the picked grid
            // index.
            json.put("feedback_rating", courses.get(position).getRateValue());
            // Low ratings ask the negative questions first, so the answers swap sides
            if (courses.get(position).getRateValue() < 9) {
                json.put("least_liked", courses.get(position).getQueopt1des());
                json.put("most_liked", courses.get(position).getQueopt2des());
                json.put("instructor_rating_positive", toRatingValue(courses.get(position).getQueOpt2a()));
                json.put("content_rating_positive", toRatingValue(courses.get(position).getQueOpt2b()));
                json.put("support_rating_positive", toRatingValue(courses.get(position).getQueOpt2c()));
                json.put("other_rating_positive", toRatingValue(courses.get(position).getQueOpt2d()));
                json.put("instructor_rating_negative", toRatingValue(courses.get(position).getQueOpt1a()));
                json.put("content_rating_negative", toRatingValue(courses.get(position).getQueOpt1b()));
                json.put("support_rating_negative", toRatingValue(courses.get(position).getQueOpt1c()));
                json.put("other_rating_negative", toRatingValue(courses.get(position).getQueOpt1d()));
            } else {
                json.put("most_liked", courses.get(position).getQueopt1des());
                json.put("least_liked", courses.get(position).getQueopt2des());
                json.put("instructor_rating_positive", toRatingValue(courses.get(position).getQueOpt1a()));
                json.put("content_rating_positive", toRatingValue(courses.get(position).getQueOpt1b()));
                json.put("support_rating_positive", toRatingValue(courses.get(position).getQueOpt1c()));
                json.put("other_rating_positive", toRatingValue(courses.get(position).getQueOpt1d()));
                json.put("instructor_rating_negative", toRatingValue(courses.get(position).getQueOpt2a()));
                json.put("content_rating_negative", toRatingValue(courses.get(position).getQueOpt2b()));
                json.put("support_rating_negative", toRatingValue(courses.get(position).getQueOpt2c()));
                json.put("other_rating_negative", toRatingValue(courses.get(position).getQueOpt2d()));
            }
            // Comma-joined chip labels built by the chip step's submit handler.
            json.put("other_course", otherCourse);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put makes the method return null, and that null is what submitFeedback then
            // sends.
            json = null;
        }
        return json;
    }

    /**
     * Shows the spinner and hides the success text before the request, then sorts the reply three
     * ways: code 200, another code, or a null response.
     */
    private void submitFeedback(final int position, final ProgressBar networkProgressBar, final TextView congratulationsText, final EditText secondOptionDescription, final EditText thirdOptionDescription, String selectedCourses) {
        networkProgressBar.setVisibility(View.VISIBLE);
        congratulationsText.setVisibility(View.GONE);
        JSONObject json = buildFeedbackJson(position, secondOptionDescription, thirdOptionDescription, selectedCourses);
        ApiRequestHelper.sendRequest(fragment.getActivity(), "https://api-course.example/submit-feedback", json, BaseModelPostBy.class, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (response != null) {
                    BaseModelPostBy bmp = (BaseModelPostBy) response;
                    // The code comparison ignores case, so only the exact text 200 passes.
                    if (bmp.getCode().equalsIgnoreCase("200")) {
                        networkProgressBar.setVisibility(View.GONE);
                        congratulationsText.setVisibility(View.VISIBLE);
                        // The success text stays up for 3000 ms before the strip is switched off
                        // and the list rebound, which hides the whole feedback block for this
                        // course.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                courses.get(position).setShowfeedbackstrip(0);
                                notifyDataSetChanged();
                            }
                        }, 3000);
                    } else {
                        // On a non-200 reply the course goes back to the chip step so the user can
                        // submit again, and the rebind shows that section in place of the later
                        // one.
                        courses.get(position).setStep(3);
                        Toast.makeText(context, bmp == null ? "Error" : bmp.getMessage(), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                } else {
                    // A null response only clears the spinner; the course stays at whatever step
                    // the submit handler set.
                    networkProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each bind step passes exactly one VISIBLE here, so only one feedback section shows at a
     * time.
     */
    private void setSectionVisibility(CourseViewHolder holder, int gridVisibility, int secondSectionVisibility,
                                      int thirdSectionVisibility, int fourthSectionVisibility, int fifthSectionVisibility) {
        holder.feedbackGrid.setVisibility(gridVisibility);
        holder.layoutSecond.setVisibility(secondSectionVisibility);
        holder.layoutThird.setVisibility(thirdSectionVisibility);
        holder.layoutFour.setVisibility(fourthSectionVisibility);
        holder.layoutFive.setVisibility(fifthSectionVisibility);
    }



    /**
     * Needs activeChipsInput to be set first, which happens when a row is bound at the chip step
     * or typed into; before that this call fails on a null field.
     */
    public void addChip(String value) {
        this.activeChipsInput.addChip(new ChipModel(value, ""));
    }

    /**
     * Safe to call before any chip step has been bound because of the null check; it only
     * refreshes the suggestion list of the active chip input.
     */
    public void refreshChips() {
        if (activeChipsInput != null) {
            Log.d("MyCourse","Called");
            activeChipsInput.filterableListView.refresh();
        }
    }

    /**
     * Every visible element is set in both branches of its condition, because a recycled holder
     * still carries the state of the course it showed before.
     */
    @Override
    public void onBindViewHolder(final CourseViewHolder holder, final int position) {
        holder.courseTitle.setText(courses.get(position).getCourseTitle());
        Log.d("Gradients",courses.get(position).getGradientIndex()+"");
        holder.mainCardLayout.setBackground(AppUtils.createGradientBackground(courses.get(position).getGradientIndex()));
        // The same percentage drives both the bar and the label, for example 40 gives a 40 percent
        // bar and the text 40%.
        holder.progressBar.setProgress(courses.get(position).getPercentage());
        holder.progressValue.setText(courses.get(position).getPercentage() + "%");
        // Active courses show the status block; inactive ones show the unlock-later block instead,
        // and their card taps only show a toast.
        if (courses.get(position).getIsActiveCourse()) {
            holder.courseStatusLayout.setVisibility(View.VISIBLE);
            holder.unlockAtLaterStage.setVisibility(View.GONE);
        } else {
            holder.unlockAtLaterStage.setVisibility(View.VISIBLE);
            holder.courseStatusLayout.setVisibility(View.GONE);
        }
        if (courses.get(position).getFreeCourse()) {
            holder.freeCourses.setVisibility(View.VISIBLE);
        } else {
            holder.freeCourses.setVisibility(View.GONE);
        }
        // All status checks below compare this text ignoring case, for example completed matches
        // Completed.
        String courseStatus = courses.get(position).getFormattedStatus();
        if ((courseStatus.equalsIgnoreCase("Completed Self placed") ||
                courseStatus.equalsIgnoreCase("Completed") ||
                courseStatus.equalsIgnoreCase("Self-Paced"))) {
            holder.timingLayout.setVisibility(View.INVISIBLE);
        } else {
            // The row starts hidden so a recycled holder never shows a previous course's class
            // time; the branches below show it again when they apply.
            holder.timingLayout.setVisibility(View.INVISIBLE);
            if (courses.get(position).getNextclass() != null) {
                String nextClass = courses.get(position).getNextclass();
                // Status 0 hides the timing row. Status 1 shows it with the disabled color, and
                // status 2 with the active color. Any other value, or a null next class, keeps
                // the row hidden.
                if (courses.get(position).getShowjoinurl() == 0) {
                    holder.timingLayout.setVisibility(View.INVISIBLE);
                } else if (courses.get(position).getShowjoinurl() == 1) {
                    holder.timingLayout.setVisibility(View.VISIBLE);
                    // The date is the text before the first comma; for a next class of A, 07:30 PM
                    // it is A.
                    holder.classDate.setText(nextClass.split(",")[0]);
                    // Takes eight characters around the first colon: two before it and five after
                    // it. For A, 07:30 PM the colon is at index 5, giving substring(3, 11), which
                    // is 07:30 PM. The text must hold a colon with at least two characters before
                    // it and five after it, or substring throws.
                    holder.classTime.setText(nextClass.substring(nextClass.indexOf(':') - 2, nextClass.indexOf(':') + 6));
                    holder.joinNow.setBackgroundColor(context.getResources().getColor(R.color.selected_color_disable));
                } else if (courses.get(position).getShowjoinurl() == 2) {
                    holder.timingLayout.setVisibility(View.VISIBLE);
                    holder.classDate.setText(nextClass.split(",")[0]);
                    holder.classTime.setText(nextClass.substring(nextClass.indexOf(':') - 2, nextClass.indexOf(':') + 6));
                    holder.joinNow.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
                }
            }
        }
        // Batch selection is offered only for the pending status, and the completion note is then
        // hidden so the two never show together.
        if (courseStatus.equalsIgnoreCase("Batch Selection Pending")) {
            holder.batchSelect.setVisibility(View.VISIBLE);
            holder.batchCompletedText.setVisibility(View.GONE);
        } else {
            holder.batchSelect.setVisibility(View.GONE);
        }
        // Both completed statuses show the same congratulation note; every status other than these
        // and the pending one hides the note and the batch button.
        if (courseStatus.equalsIgnoreCase("Completed Self placed") ||
                courseStatus.equalsIgnoreCase("Completed")) {
            holder.batchCompletedText.setVisibility(View.VISIBLE);
            holder.batchCompletedText.setText("Congratulations for the successful completion");
        } else if (courseStatus.equalsIgnoreCase("Batch Selection Pending")) {
            holder.batchSelect.setVisibility(View.VISIBLE);
        } else {
            holder.batchCompletedText.setVisibility(View.GONE);
            holder.batchSelect.setVisibility(View.GONE);
        }

        // Changes only the shown label; the earlier checks have already used the status as
        // received.
        if (courseStatus.equalsIgnoreCase("Completed Self placed")) {
            courseStatus = "Self-Paced";
        }
        holder.courseStatusText.setText(courseStatus);
        if (courses.get(position).getShowreferralstrip()) {
            holder.refferalLayout.setVisibility(View.VISIBLE);
        } else {
            holder.refferalLayout.setVisibility(View.GONE);
        }
        // A strip value of 0 hides all feedback; submitFeedback sets it to 0 after a successful
        // post.
        if (courses.get(position).getShowfeedbackstrip() == 0) {
            holder.feedbackLayout.setVisibility(View.GONE);
        } else {
            // Recorded before the step is bound, so the check at the end of this method sees this
            // row as the one with the active feedback strip.
            this.lastBoundPosition = position;
            holder.feedbackLayout.setVisibility(View.VISIBLE);
            holder.topQuestionLayout.setVisibility(View.VISIBLE);
            // Feedback steps: 0 rating grid, 1 and 2 option questions, 3 course suggestions
            switch (courses.get(position).getStep()) {
                case 0:
                    bindGridFeedback(holder, position, courses);
                    break;
                case 1:
                    bindFirstQuestion(holder, position, courses);
                    break;
                case 2:
                    bindThirdQuestion(holder, position, courses);
                    break;
                case 3:
                    bindChipFeedback(holder, position, courses);
                    break;
                default:
                    // Any step outside 0 to 3, such as the 4 set when the chips are submitted,
                    // also hides the question header.
                    holder.topQuestionLayout.setVisibility(View.GONE);
                    bindNoFeedback(holder, position, courses);
                    break;
            }
        }

        // Hides the chip suggestion list on rows other than the one last bound with feedback, so a
        // list opened on one card does not stay open on a recycled card.
        if(position != lastBoundPosition){
            FilterableListView filterableList = holder.chipsInput.filterableListView;
            if(filterableList != null){
                filterableList.hide();
            }
        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is not attached at inflate time; RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_view, parent, false);
        return new CourseViewHolder(itemView);
    }

    /**
     * Shows only the fifth section and hides the question counter; the position and list are not
     * used.
     */
    public void bindNoFeedback(final CourseViewHolder holder,int position,List<Courses> courses){
        setSectionVisibility(holder, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
        holder.questionNumber.setVisibility(View.GONE);
    }

    /**
     * Chip step: shows the fourth section with the third question, counter text taken from the
     * course model.
     */
    public void bindChipFeedback(final CourseViewHolder holder,int position,List<Courses> courses){
        setSectionVisibility(holder, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);

        holder.questionNumber.setText(courses.get(position).getProgressThreeOfThree());
        // The question array must hold at least three entries, as set by onDimensionsChanged.
        holder.question.setText(courses.get(position).getQuestion()[2]);
        // This restores the holder's field from the model, on every rebind at this
        // step.
        holder.layoutThirdOptionDes.setText(courses.get(position).getQueopt2des());
        if(holder.chipsInput != null) {
            holder.chipsInput.setVisibility(View.VISIBLE);
            holder.chipsInput.setChipHasAvatarIcon(false);
            holder.chipsInput.setChipOptionEnabled(false);
            // Binding this step makes this row's chip input the target of addChip and
            // refreshChips.
            this.activeChipsInput =  holder.chipsInput;
            // A listener is added on every bind of this step; only text changes are handled, and
            // they make this row's input the active one again.
            holder.chipsInput.addChipsListener(new ChipsInput.ChipsListener() {
                @Override
                public void onTextChanged(CharSequence text) {
                    System.out.println("text changed: " + text.toString());
                    if(text != null && !text.toString().isEmpty()){
                        activeChipsInput = holder.chipsInput;
                    }
                }

                @Override
                public void onChipAdded(ChipData chip, int newSize) {
                }

                @Override
                public void onChipRemoved(ChipData chip, int newSize) {
                }

            });
            // The suggestion list is rebuilt on each bind from the shared suggestions held by
            // PostBuyFragment; when that is null the list is empty.
            List<ChipItem> allSuggestions = new ArrayList<>();
            List<SuggestionInfo> suggestionInfos = PostBuyFragment.suggestions;
            if(suggestionInfos != null) {
                for (SuggestionInfo suggestion : suggestionInfos) {
                    allSuggestions.add(new ChipItem(suggestion.getDisplayTitle()));
                }
            }
            holder.chipsInput.setChipOptionEnabled(false);
            holder.chipsInput.setChipHasAvatarIcon(false);
            holder.chipsInput.setFilterableList(allSuggestions);
        }
    }

    /**
     * Second question step: shows the third section with question index 1 and reloads that step's
     * checkboxes and text from the model.
     */
    public void bindThirdQuestion(CourseViewHolder holder,int position,List<Courses> courses){
        setSectionVisibility(holder, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        holder.questionNumber.setText(courses.get(position).getProgressTwoOfThree());
        holder.question.setText(courses.get(position).getQuestion()[1]);
        // This restores the holder's second-step field from the model, on every rebind at this step.
        holder.layoutSecondOptionDes.setText(courses.get(position).getQueopt1des());
        bindThirdRatings(position,holder);
    }

    /**
     * Rating step: shows only the grid and clears the counter text, since the counted questions
     * start after a rating.
     */
    public void bindGridFeedback(CourseViewHolder holder,int position,List<Courses> courses){
        setSectionVisibility(holder, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
        holder.questionNumber.setText("");
        // A new grid adapter is made on each bind, given this adapter as its listener and this
        // row's position.
        FeedbackAdapter feedbackAdapter1 = new FeedbackAdapter(context, QuizConfig.ratingOptions, this, position);
        holder.feedbackGrid.setAdapter(feedbackAdapter1);
    }

    /**
     * First question step: shows the second section with question index 0 and a fixed 1/3 counter,
     * then restores the saved answers.
     */
    public void bindFirstQuestion(CourseViewHolder holder,int position,List<Courses> courses){
        setSectionVisibility(holder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        holder.questionNumber.setText("1/3");
        holder.question.setText(courses.get(position).getQuestion()[0]);
        bindSecondRatings(position,holder);
    }

    // A rating was picked in the grid: choose the follow-up questions and go to the first one
    @Override
    public void onDimensionsChanged(int height, int position) {
        // The first parameter is used as an index into the rating options. If the option at that
        // index parses to 7, the negative questions are used; 9 or more picks the positive ones. A
        // non-numeric option would make parseInt throw.
        if (Integer.parseInt(QuizConfig.ratingOptions[height]) < 9) {
            ratingLabels = QuizConfig.negativeFeedbackQuestions;
        } else {
            ratingLabels = QuizConfig.positiveFeedbackQuestions;
        }
        courses.get(position).setQuestion(ratingLabels);
        // The index, not the parsed option, is stored as the rate value; buildFeedbackJson later
        // compares and sends it.
        courses.get(position).setRateValue(height);
        courses.get(position).setStep(1);
        // Moving to step 1 and notifying the whole list makes the rebind swap the grid for the
        // first question.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return courseCount;
    }

    /**
     * Turns each answer flag into the 1 or 0 the feedback body carries.
     */
    private int toRatingValue(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Listeners are wired once per holder in the constructor; each handler finds its course
     * through getAdapterPosition at click time, so a recycled holder acts on whatever course it
     * currently shows.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout courseStatusLayout;
        private ProgressBar progressBar;
        private TextView headMessage;
        private TextView progressValue;
        private RelativeLayout mainCardLayout;
        private TextView curriculumButton;
        public RelativeLayout unlockAtLaterStage;
        private TextView freeCourses;
        private TextView joinNow;
        private TextView courseTitle;
        private TextView courseStatusText;
        private RelativeLayout timingLayout;
        private TextView batchSelect;
        private TextView batchCompletedText;
        private LinearLayout refferalLayout;
        private TextView classNo;
        private TextView classDate;
        private TextView classTime;
        private TextView invite;
        public EditText etRefEmailId;
        private TextView inviteStatus;
        View viewError;
        private RelativeLayout feedbackLayout;
        public GridView feedbackGrid;
        public LinearLayout layoutSecond, layoutThird, layoutFour, layoutFive;
        public TextView questionNumber, question;
        public CheckBox secondOption1, secondOption2, secondOption3, secondOption4;
        public TextView layoutSecondSubmit;
        public EditText layoutSecondOptionDes;
        public TextView layoutSecondOptionError, layoutSecondDesError;
        public CheckBox thirdOption1, thirdOption2, thirdOption3, thirdOption4;
        public TextView layoutThirdSubmit;
        public EditText layoutThirdOptionDes;
        public TextView layoutThirdOptionError, layoutThirdDesError;
        public RelativeLayout topQuestionLayout;
        public TextView layoutFourSubmit, layoutFourDesError;
        public EditText layoutFourDes;
        public TextView congratulationsText;
        public ProgressBar networkProgressBar;
        public ChipsInput chipsInput;

        /**
         * Looks up every view once so binding reuses the references, then attaches the click and
         * text listeners that drive the card and feedback flow.
         */
        public CourseViewHolder(View itemView) {
            super(itemView);
            this.courseStatusLayout = (RelativeLayout) itemView.findViewById(R.id.courseStatus);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.pbValue);
            this.headMessage = (TextView) itemView.findViewById(R.id.tvHeadMsg);
            this.progressValue = (TextView) itemView.findViewById(R.id.tvPbValue);
            this.mainCardLayout = (RelativeLayout) itemView.findViewById(R.id.mainCardLayout);
            this.curriculumButton = (TextView) itemView.findViewById(R.id.tvCurriculum);
            this.unlockAtLaterStage = (RelativeLayout) itemView.findViewById(R.id.unlockAtLaterStage);
            this.freeCourses = (TextView) itemView.findViewById(R.id.tvFreeCourses);
            this.joinNow = (TextView) itemView.findViewById(R.id.joinNow);
            this.courseTitle = (TextView) itemView.findViewById(R.id.tvCourseTitle);
            this.courseStatusText = (TextView) itemView.findViewById(R.id.tvCourseStatus);
            this.timingLayout = (RelativeLayout) itemView.findViewById(R.id.timgLayout);
            this.batchSelect = (TextView) itemView.findViewById(R.id.tvBatchSelect);
            this.batchCompletedText = (TextView) itemView.findViewById(R.id.tvBatchCompletedText);
            this.refferalLayout = (LinearLayout) itemView.findViewById(R.id.refferalLayout);
            this.classNo = (TextView) itemView.findViewById(R.id.tvClassNo);
            this.classDate = (TextView) itemView.findViewById(R.id.tvClassDate);
            this.classTime = (TextView) itemView.findViewById(R.id.tvClassTime);
            this.invite = (TextView) itemView.findViewById(R.id.tvInvite);
            this.etRefEmailId = (EditText) itemView.findViewById(R.id.etRefEmailId);
            this.inviteStatus = (TextView) itemView.findViewById(R.id.tvInviteStatus);
            this.viewError = itemView.findViewById(R.id.viewError);
            this.feedbackLayout = (RelativeLayout) itemView.findViewById(R.id.linFeedbackLayout);
            this.feedbackGrid = (GridView) itemView.findViewById(R.id.feedbackGrid);
            this.layoutSecond = (LinearLayout) itemView.findViewById(R.id.layoutSecond);
            this.layoutThird = (LinearLayout) itemView.findViewById(R.id.layoutThird);
            this.layoutFour = (LinearLayout) itemView.findViewById(R.id.layoutFour);
            this.layoutFive = (LinearLayout) itemView.findViewById(R.id.layoutFive);
            this.questionNumber = (TextView) itemView.findViewById(R.id.tvQuesNo);
            this.question = (TextView) itemView.findViewById(R.id.tvQues);
            this.secondOption1 = (CheckBox) itemView.findViewById(R.id.layoutSecondOption1);
            this.secondOption2 = (CheckBox) itemView.findViewById(R.id.layoutSecondOption2);
            this.secondOption3 = (CheckBox) itemView.findViewById(R.id.layoutSecondOption3);
            this.secondOption4 = (CheckBox) itemView.findViewById(R.id.layoutSecondOption4);
            this.layoutSecondSubmit = (TextView) itemView.findViewById(R.id.layoutSecondSubmit);
            this.layoutSecondOptionDes = (EditText) itemView.findViewById(R.id.layoutSecondOptionDes);
            this.layoutSecondOptionError = (TextView) itemView.findViewById(R.id.layoutSecondOptionError);
            this.layoutSecondDesError = (TextView) itemView.findViewById(R.id.layoutSecondDesError);
            this.thirdOption1 = (CheckBox) itemView.findViewById(R.id.layoutThirdOption1);
            this.thirdOption2 = (CheckBox) itemView.findViewById(R.id.layoutThirdOption2);
            this.thirdOption3 = (CheckBox) itemView.findViewById(R.id.layoutThirdOption3);
            this.thirdOption4 = (CheckBox) itemView.findViewById(R.id.layoutThirdOption4);
            this.layoutThirdSubmit = (TextView) itemView.findViewById(R.id.layoutThirdSubmit);
            this.layoutThirdOptionDes = (EditText) itemView.findViewById(R.id.layoutThirdOptionDes);
            this.layoutThirdOptionError = (TextView) itemView.findViewById(R.id.layoutThirdOptionError);
            this.layoutThirdDesError = (TextView) itemView.findViewById(R.id.layoutThirdDesError);
            this.topQuestionLayout = (RelativeLayout) itemView.findViewById(R.id.topQueLayout);
            this.layoutFourSubmit = (TextView) itemView.findViewById(R.id.layoutFourSubmit);
            this.layoutFourDesError = (TextView) itemView.findViewById(R.id.layoutFourDesError);
            this.layoutFourDes = (EditText) itemView.findViewById(R.id.layoutFourDes);
            this.congratulationsText = (TextView) itemView.findViewById(R.id.tvCongMsg);
            this.networkProgressBar = (ProgressBar) itemView.findViewById(R.id.networkProgress);
            this.chipsInput = (ChipsInput) itemView.findViewById(R.id.chips_input);
            setCardClickListeners();
            // Watchers go on the referral email field and both description fields; they only hide
            // errors once text is typed.
            addFeedbackTextWatcher(etRefEmailId);
            addFeedbackTextWatcher(layoutSecondOptionDes);
            addFeedbackTextWatcher(layoutThirdOptionDes);
            this.thirdOption1.setOnClickListener(this);
            this.thirdOption2.setOnClickListener(this);
            this.thirdOption3.setOnClickListener(this);
            this.thirdOption4.setOnClickListener(this);
            this.layoutThirdSubmit.setOnClickListener(this);
            this.secondOption1.setOnClickListener(this);
            this.secondOption2.setOnClickListener(this);
            this.secondOption3.setOnClickListener(this);
            this.secondOption4.setOnClickListener(this);
            this.layoutSecondSubmit.setOnClickListener(this);
            this.layoutFourSubmit.setOnClickListener(this);
        }

        /**
         * Builds the referral share body for the course at this position, with the valid addresses
         * as the shareitto array; a failed put returns null.
         */
        private JSONObject buildShareJson(int position, JSONArray referenceArray) {
            JSONObject json = new JSONObject();
            try {
                json.put("course_id", courses.get(position).getCourseId());
                json.put("custPagename", "mycourses");
                json.put("masterurl", "https://learning.example/mycourses");
                json.put("medium", "email");
                json.put("pagename", "pagename");
                json.put("shareitto", referenceArray);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            return json;
        }

        /**
         * Posts the share body only when a network is available; offline it clears the status line
         * and shows a toast, so no request is made.
         */
        private void sendReferralInvite(JSONObject json) {
            if (AppUtils.isNetworkConnected(context)) {
                ApiRequestHelper.sendRequest(fragment.getActivity(), "https://api-user.example/referral/share-url", json, InviteModel.class, new ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {

                        // Any non-null reply shows its message and clears the email field; only a
                        // reply with data switches the status to the success text in the success
                        // color and hides the error marker.
                        if (response != null) {
                            InviteModel overview = (InviteModel) response;
                            inviteStatus.setText(overview.getMessage());
                            etRefEmailId.setText("");
                            if (null != overview.getData()) {

                                viewError.setVisibility(View.GONE);
                                inviteStatus.setText(overview.getData().getMsg());
                                inviteStatus.setText("Thank you ! Your refferal has been sent successfully.");
                                inviteStatus.setTextColor(context.getResources().getColor(R.color.community_success));
                            }
                        }
                    }
                });
            } else {
                inviteStatus.setText("");
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Card-level buttons all route into onClick, which tells them apart by view id.
         */
        private void setCardClickListeners() {
            this.curriculumButton.setOnClickListener(this);
            this.freeCourses.setOnClickListener(this);
            this.joinNow.setOnClickListener(this);
            this.mainCardLayout.setOnClickListener(this);
            this.batchSelect.setOnClickListener(this);
            this.invite.setOnClickListener(this);
        }

        /**
         * Opens the course detail activity on the fragment named by the caller, passing the row
         * index. The free classes screen gets the course's free class model; every other screen
         * gets the course id as text and the tab id.
         */
        private void openCourseActivity(String fragmentName) {
            Intent intent = new Intent(context, MyCourseCardActivity.class);
            // This flag lets the activity start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SELECTED_ADAPTER_INDEX", getAdapterPosition());
            intent.putExtra("OPEN_FRAGMENT", fragmentName);
            if (fragmentName.equalsIgnoreCase("OPEN_FREE_CLASSES")) {
                intent.putExtra("FREE_BATCH_DATA", courses.get(getAdapterPosition()).getFreeClassesModel());
            } else {
                intent.putExtra("CURRENT_COURSE_ID", "" + courses.get(getAdapterPosition()).getCourseId());
                intent.putExtra("CURRENT_TAB_ID", tabId);
            }
            context.startActivity(intent);
        }

        /**
         * One watcher class serves several fields, told apart by the id of the field it was
         * attached to. Each branch only clears an error when the text becomes non-empty; clearing
         * the field never shows an error again.
         */
        private void addFeedbackTextWatcher(final EditText input) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {

                    switch (input.getId()) {
                        case R.id.etRefEmailId:
                            if (!s.toString().isEmpty()) {
                                inviteStatus.setText("");
                                viewError.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.layoutSecondOptionDes:
                            if (!s.toString().isEmpty()) {
                                layoutSecondDesError.setVisibility(View.INVISIBLE);
                            }
                            break;
                        case R.id.layoutThirdOptionDes:
                            if (!s.toString().isEmpty()) {
                                layoutThirdDesError.setVisibility(View.INVISIBLE);
                            }
                            break;
                        case R.id.layoutFourDes:
                            if (!s.toString().isEmpty()) {
                                System.out.println("Layout string" + s.toString());
                            }
                            break;
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    System.out.println(s);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    System.out.println("onTextChanged-- >" + s + " ");

                }
            });
        }

        @Override
        public void onClick(View v) {
            // Every case reads the course through getAdapterPosition, so the action follows the
            // course now bound to this holder.
            switch (v.getId()) {
                case R.id.mainCardLayout:
                case R.id.tvCurriculum:
                    // The course name is recorded for tracking before any check, so it is set even
                    // when the course is locked.
                    ContentConsumptionTracker.setCourseName(courses.get(getAdapterPosition()).getCourseTitle());
                    if (!courses.get(getAdapterPosition()).getIsActiveCourse()) {
                        Toast.makeText(context, "This course will unlock at a later stage", Toast.LENGTH_SHORT).show();
                    } else {
                        if (AppUtils.isNetworkConnected(context)) {
                            openCourseActivity("OPEN_CURRICULUM_FULL_FRAGMENT");
                        } else {
                            // Offline, the curriculum opens only when a cached copy for this
                            // course id exists and holds data.
                            FullCirriculumModel offline = SessionStore.getInstance(context).getFullCirriculum(String.valueOf(courses.get(getAdapterPosition()).getCourseId()));
                            if (offline != null && offline.getData() != null) {
                                openCourseActivity("OPEN_CURRICULUM_FULL_FRAGMENT");
                            } else {
                                Toast.makeText(context, "Offline data not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case R.id.tvFreeCourses:
                    if (AppUtils.isNetworkConnected(context)) {
                        openCourseActivity("OPEN_FREE_CLASSES");
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.joinNow:
                    if (AppUtils.isNetworkConnected(context)) {
                        // Only join state 2 opens the join link in the web view; any other state
                        // gets the not-started toast, even though state 1 shows the time row.
                        if (courses.get(getAdapterPosition()).getShowjoinurl() == 2) {
                            Intent intent = new Intent(context, ShowWebViewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Log.d("Url", courses.get(getAdapterPosition()).getJoinUrl());
                            intent.putExtra("data", courses.get(getAdapterPosition()).getJoinUrl());
                            intent.putExtra("title", context.getString(R.string.join));
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Class Not Started", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tvBatchSelect:
                    if (AppUtils.isNetworkConnected(context)) {
                        // A null data list means batch data could not be loaded, so the model's
                        // message is shown instead.
                        if (batchSelection.getData() != null) {
                            List<Batches> batches = getBatchesForCourse(getAdapterPosition());
                            if (batches != null && batches.size() > 0) {
                                Intent intent = new Intent(context, MyCourseCardActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("SELECTED_ADAPTER_INDEX", getAdapterPosition());
                                intent.putExtra("OPEN_FRAGMENT", "OPEN_SELECT_YOUR_BATCH");
                                // The matching batches travel to the next screen as a JSON string
                                // made by Gson.
                                intent.putExtra("SELECTED_BATCH_DATA", new Gson().toJson(batches));
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "There are no upcoming batches for now. Please check again later!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, "" + batchSelection.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tvInvite:
                    viewError.setVisibility(View.GONE);
                    // The wait text is shown before validation, and is replaced either by an error
                    // here or by the reply in sendReferralInvite.
                    inviteStatus.setText("Please Wait...");
                    String emailId = etRefEmailId.getText().toString();
                    if (!emailId.isEmpty()) {
                        // Entries are split on commas and trimmed; Java's split drops trailing
                        // empty pieces, so a trailing comma adds no entry. Example: two entries
                        // where the second is not a valid address add the first, stop at the
                        // second with the error shown, and send nothing.
                        String[] emailArr = emailId.split(",");
                        JSONArray referenceArray = new JSONArray();
                        for (int i = 0; i < emailArr.length; i++) {
                            if (AppUtils.isValidEmail(emailArr[i].trim())) {
                                referenceArray.put(emailArr[i].trim());
                            } else {
                                viewError.setVisibility(View.VISIBLE);
                                inviteStatus.setTextColor(context.getResources().getColor(R.color.community_error));
                                inviteStatus.setText("Please enter a valid email id.");
                                break;
                            }
                            // Send only after every address has passed validation
                            if (i == emailArr.length - 1) {
                                sendReferralInvite(buildShareJson(getAdapterPosition(), referenceArray));
                            }
                        }
                    } else {
                        viewError.setVisibility(View.VISIBLE);
                        inviteStatus.setTextColor(context.getResources().getColor(R.color.community_error));
                        inviteStatus.setText("Please enter a valid email id.");
                    }

                    break;
                case R.id.layoutSecondOption1:
                    // Each checkbox tap shows the description field, clears the option error when
                    // the box becomes checked, and saves the checked state into the model, where
                    // validation and rebinding read it.
                    layoutSecondOptionDes.setVisibility(View.VISIBLE);
                    if (secondOption1.isChecked()) {
                        layoutSecondOptionError.setVisibility(View.GONE);
                    }

                    // Unchecking stores false but does not show the option error again;
                    // hasSecondRatingSelected shows it on submit.
                    courses.get(getAdapterPosition()).setQueOpt1a(secondOption1.isChecked());
                    break;
                case R.id.layoutSecondOption2:
                    layoutSecondOptionDes.setVisibility(View.VISIBLE);
                    if (secondOption2.isChecked()) {
                        layoutSecondOptionError.setVisibility(View.GONE);
                    }
                    courses.get(getAdapterPosition()).setQueOpt1b(secondOption2.isChecked());
                    break;
                case R.id.layoutSecondOption3:
                    layoutSecondOptionDes.setVisibility(View.VISIBLE);
                    if (secondOption3.isChecked()) {
                        layoutSecondOptionError.setVisibility(View.GONE);
                    }
                    courses.get(getAdapterPosition()).setQueOpt1c(secondOption3.isChecked());
                    break;
                case R.id.layoutSecondOption4:
                    layoutSecondOptionDes.setVisibility(View.VISIBLE);
                    if (secondOption4.isChecked()) {
                        layoutSecondOptionError.setVisibility(View.GONE);
                    }
                    courses.get(getAdapterPosition()).setQueOpt1d(secondOption4.isChecked());
                    break;
                case R.id.layoutThirdOption1:
                    layoutThirdOptionDes.setVisibility(View.VISIBLE);
                    if (thirdOption1.isChecked()) {
                        layoutThirdOptionError.setVisibility(View.GONE);
                    }
                    courses.get(getAdapterPosition()).setQueOpt2a(thirdOption1.isChecked());
                    break;
                case R.id.layoutThirdOption2:
                    layoutThirdOptionDes.setVisibility(View.VISIBLE);
                    if (thirdOption2.isChecked()) {
                        layoutThirdOptionError.setVisibility(View.GONE);
                    }
                    courses.get(getAdapterPosition()).setQueOpt2b(thirdOption2.isChecked());
                    break;
                case R.id.layoutThirdOption3:
                    layoutThirdOptionDes.setVisibility(View.VISIBLE);
                    if (thirdOption3.isChecked()) {
                        layoutThirdOptionError.setVisibility(View.GONE);
                    }
                    courses.get(getAdapterPosition()).setQueOpt2c(thirdOption3.isChecked());
                    break;
                case R.id.layoutThirdOption4:
                    layoutThirdOptionDes.setVisibility(View.VISIBLE);
                    if (thirdOption4.isChecked()) {
                        layoutThirdOptionError.setVisibility(View.GONE);
                    }
                    courses.get(getAdapterPosition()).setQueOpt2d(thirdOption4.isChecked());
                    break;
                case R.id.layoutThirdSubmit:
                    // The && means the description check, and its error, only runs once at least
                    // one option is checked.
                    if (hasThirdRatingSelected(getAdapterPosition(), layoutThirdOptionError) && isTextEntered(layoutThirdOptionDes, layoutThirdDesError)) {
                        courses.get(getAdapterPosition()).setStep(3);
                        // The text is saved to the model before notifying, so the rebind at step 3
                        // can restore it into this field.
                        courses.get(getAdapterPosition()).setQueopt2des(layoutThirdOptionDes.getText().toString());
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.layoutSecondSubmit:
                    // Same order as the other submit: the description error shows only after an
                    // option is picked; the answer is saved before the rebind moves to step 2.
                    if (hasSecondRatingSelected(getAdapterPosition(), layoutSecondOptionError)) {
                        if (isDescriptionEntered(layoutSecondOptionDes, layoutSecondDesError)) {
                            courses.get(getAdapterPosition()).setStep(2);
                            courses.get(getAdapterPosition()).setQueopt1des(layoutSecondOptionDes.getText().toString());
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.layoutFourSubmit:
                    if (AppUtils.isNetworkConnected(context)) {
                        String selectedCourses = "";
                        System.out.println(chipsInput.getSelectedChipList());
                        // Joins the selected chip labels with commas and drops the last one: Java
                        // and Python give Java,Python, then Java,Python.
                        for (Object courseTechnology : chipsInput.getSelectedChipList()) {
                            selectedCourses = selectedCourses + ((ChipData) courseTechnology).getLabel() + ",";
                        }
                        if (!selectedCourses.isEmpty()) {
                            selectedCourses = selectedCourses.substring(0, selectedCourses.length() - 1);
                            // Sends the answers, then moves to step 4 at once, so the rebind shows
                            // the fifth section while the request runs; a non-200 reply later
                            // returns the course to step 3.
                            submitFeedback(getAdapterPosition(), networkProgressBar, congratulationsText, layoutSecondOptionDes, layoutThirdOptionDes, selectedCourses);
                            courses.get(getAdapterPosition()).setStep(4);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "Please Enter data", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
