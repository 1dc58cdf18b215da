/*
 * Builds the raise-a-ticket form from ticket setup data passed in the fragment arguments, fills a
 * course spinner and a category spinner, and checks the inputs before handing them to the host
 * activity. setupViews wires the views and listeners each time the view is created. Selecting a
 * course records its id in selectedCourseId, which the submit handler later passes on. Validation
 * paints the divider under the failing field red, and typing text or picking a real entry paints
 * it back to grey. The host must implement TicketSubmitListener, which receives the submitted
 * values.
 */
package com.sellerel.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import co.edureka.app.R;

import com.sellerel.model.tickets.NewTicketInitDataResponse;
import com.sellerel.model.tickets.UserCourseResponse;
import com.sellerel.adapters.CategoryAdapter2;
import com.sellerel.utils.AppUtils;

import java.util.ArrayList;

public class CreateTicketFragment extends BaseFragment implements View.OnClickListener {

	// Views

	private Spinner categorySpinner, courseSpinner;

	private EditText titleField, descField;

	private LinearLayout parentLayout;

	// Data

	private NewTicketInitDataResponse ticketInitData;

	/**
	 * Course id for the current course spinner position; stays null until the spinner reports a
	 * selection.
	 */
	private String selectedCourseId;

	private TicketSubmitListener listener;
	/**
	 * Lines under the four inputs whose color marks errors: red for the field that failed
	 * validation, grey otherwise.
	 */
	private View courseDivider;
	private View categoryDivider;
	private View titleDivider;
	private View descDivider;


	/**
	 * Implemented by the host activity; receives the course id, the course name as displayed, the
	 * category name and the trimmed title and description once every check passes.
	 */
	public interface TicketSubmitListener {
		void onSubmit(String courseId, String courseName, String catName, String title, String desc);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host does not implement TicketSubmitListener.
		listener = (TicketSubmitListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must hold a NewTicketInitDataResponse under "data"; it is read before
		// setupViews, which depends on it.
		ticketInitData = (NewTicketInitDataResponse) getArguments().getParcelable("data");
		View view = inflater.inflate(R.layout.fragment_create_ticket, container, false);
		setupViews(view);
		return view;
	}
	/**
	 * Clears focus from whichever text field has it, then asks the input method service to hide
	 * the keyboard. If no view has focus, getCurrentFocus() is null and the resulting exception is
	 * swallowed.
	 */
	private void hideKeyboard(){
		if(titleField.hasFocus()){
			titleField.clearFocus();

		}
		if(descField.hasFocus()){
			descField.clearFocus();
		}
		try {
			InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}

	}
	/**
	 * Returns null when the setup data has no course list. Otherwise the localized placeholder
	 * comes first, followed by course names in list order, so spinner position n+1 holds course n.
	 */
	private ArrayList<String> buildCourseNames() {
		ArrayList<String> courseNames = null;
		if(ticketInitData.getUserCourses() != null) {
			courseNames = new ArrayList<>();
			courseNames.add(getString(R.string.select_course));
			for (UserCourseResponse course : ticketInitData.getUserCourses()) {
				courseNames.add(course.getCourseName());
			}
		}else{
			Log.i("CreateTicketFragment","Course data Null");
		}
		return courseNames;
	}

	private void setupViews(View view) {
		View courseLayout = view.findViewById(R.id.layout_course);
		// Both container layouts use the same spinner and image ids, so each lookup is scoped to
		// its own container to get the right pair.
		courseSpinner = (Spinner) courseLayout.findViewById(R.id.spinner_course);
		ImageView courseSpinnerImage = (ImageView)courseLayout.findViewById(R.id.spinnerView);

		View categoryLayout = view.findViewById(R.id.layout_category);
		categorySpinner = (Spinner) categoryLayout.findViewById(R.id.spinner_course);
		ImageView categorySpinnerImage = (ImageView)categoryLayout.findViewById(R.id.spinnerView);

		titleField = (EditText) view.findViewById(R.id.et_ticket_question_title);
		descField = (EditText) view.findViewById(R.id.et_ticket_question_desc);
		parentLayout = (LinearLayout) view.findViewById(R.id.layout_parent);
		courseDivider = (View)view.findViewById(R.id.course_divider);
		categoryDivider = (View)view.findViewById(R.id.category_divider);
		titleDivider = (View)view.findViewById(R.id.title_divider);
		descDivider = (View)view.findViewById(R.id.desc_divider);

		Button createTicketButton = (Button) view.findViewById(R.id.btn_submit);
		createTicketButton.setOnClickListener(this);

		// Returning false leaves the touch unconsumed, so the spinner still opens its dropdown
		// after the keyboard is hidden.
		categorySpinner.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideKeyboard();
				return false;
			}
		});
		courseSpinner.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideKeyboard();
				return false;
			}
		});

		// With a null list no adapter is set and the course spinner stays empty, which the submit
		// check then treats like the placeholder.
		ArrayList<String> courseNames = buildCourseNames();
		if(courseNames != null && courseNames.size() > 0) {
			courseSpinner.setAdapter(new CategoryAdapter2(getActivity(),courseNames));
		}

		ArrayList<String> categoryNames = new ArrayList<>();
		categoryNames.add(getString(R.string.select_category));
		// Category names are the keys of the sub-category map, in that map's iteration order,
		// after the placeholder.
		categoryNames.addAll(new ArrayList<>(ticketInitData.getSubCategory().keySet()));
		categorySpinner.setAdapter(new CategoryAdapter2(getActivity(),categoryNames));
		// Tapping the arrow image opens the dropdown as if the spinner itself were tapped.
		courseSpinnerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courseSpinner.performClick();
			}
		});
		categorySpinnerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				categorySpinner.performClick();

			}
		});

		titleField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Non-empty text turns the divider back to grey after a failed submit marked it
				// red. Clearing the field does not turn it red again.
				if(charSequence.toString().length() > 0 && !charSequence.toString().contentEquals("")){
					AppUtils.setBackgroundColor(titleDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		descField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				if(charSequence.toString().length() > 0 && !charSequence.toString().contentEquals("")){
					AppUtils.setBackgroundColor(descDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Only a real category restores the grey divider; the placeholder leaves it as it
				// was.
				if (!getString(R.string.select_category).equals(categorySpinner.getSelectedItem().toString())) {
					AppUtils.setBackgroundColor(categoryDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
				}
			}


			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
				Log.i("CreateTicketFragment", "Course onItemSelected position=>" + position);
				/*
				 * The first spinner entry is the placeholder text,
				 * so course positions are shifted by one
				 */
				int index = 0;
				// Position 0, the placeholder, also gives index 0, so the first course's id is
				// recorded. Position 3 gives index 2, the third course.
				if (position != 0) {
					index = position - 1;
				}
				// With an empty course list, index 0 is not below size 0, so selectedCourseId
				// keeps its previous value.
				if (index < ticketInitData.getUserCourses().size()) {
					selectedCourseId = ((UserCourseResponse) ticketInitData.getUserCourses().get(index)).getCourseId();
				}

				if (!getString(R.string.select_course).equals(courseSpinner.getSelectedItem().toString())) {
					AppUtils.setBackgroundColor(courseDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Checks run in a fixed order and stop at the first failure: course, category, title,
			// blank description, then a description shorter than ten characters after trimming.
			// Each failure shows a snackbar, paints the failing field's divider red and the
			// dividers of earlier, passed fields grey.
			case R.id.btn_submit:
				// Validate data
				if(courseSpinner.getSelectedItem() == null || getString(R.string.select_course).equals(courseSpinner.getSelectedItem().toString())){
					// A null selection means the course spinner has no adapter, so this branch
					// also covers a missing course list.
					AppUtils.showSnackbar(getActivity(), parentLayout, getString(R.string.select_course_error), R.color.community_error, -1, R.drawable.snackbar_background);
					AppUtils.setBackgroundColor(courseDivider,Color.RED);
				}
				else if (getString(R.string.select_category).equals(categorySpinner.getSelectedItem().toString())) {
					AppUtils.showSnackbar(getActivity(), parentLayout, getString(R.string.select_category_error), R.color.community_error, -1, R.drawable.snackbar_background);
					AppUtils.setBackgroundColor(courseDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(categoryDivider,Color.RED);

				}  else if (titleField.getText().toString().trim().equals("")) {
					AppUtils.showSnackbar(getActivity(), parentLayout, getString(R.string.select_title_error), R.color.community_error, -1, R.drawable.snackbar_background);
					AppUtils.setBackgroundColor(courseDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(categoryDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(titleDivider,Color.RED);
					titleField.requestFocus();
				} else if (descField.getText().toString().trim().equals("")) {
					AppUtils.showSnackbar(getActivity(), parentLayout, getString(R.string.select_desc_error), R.color.community_error, -1, R.drawable.snackbar_background);
					AppUtils.setBackgroundColor(courseDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(categoryDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(titleDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(descDivider,Color.RED);
					descField.requestFocus();
				} else if (descField.getText().toString().trim().length() < 10) {
					AppUtils.showSnackbar(getActivity(), parentLayout, getString(R.string.plz_enter_min_desc), R.color.community_error, -1, R.drawable.snackbar_background);
					AppUtils.setBackgroundColor(courseDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(categoryDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(titleDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(descDivider,Color.RED);
					descField.requestFocus();
				} else {
					AppUtils.setBackgroundColor(courseDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(categoryDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(titleDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					AppUtils.setBackgroundColor(descDivider,ContextCompat.getColor(getActivity(),
							R.color.grey_strip));
					// Records an analytics event naming the chosen course and category, then
					// passes the values to the host. The course name is sent as shown, while
					// category, title and description are trimmed.
					AppUtils.trackEvent(getActivity(), "Create Ticket Screen", "Raise New Ticket",
							"Course : " + courseSpinner.getSelectedItem().toString().trim() + ", Category : " + categorySpinner.getSelectedItem().toString().trim());

					// Call the main thing
					listener.onSubmit(selectedCourseId, courseSpinner.getSelectedItem().toString(),
							categorySpinner.getSelectedItem().toString().trim(), titleField.getText().toString().trim(),
							descField.getText().toString().trim());

				}
				break;
			default:
				break;
		}
	}
}
