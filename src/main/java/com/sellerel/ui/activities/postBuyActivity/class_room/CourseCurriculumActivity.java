/*
 * Lists a course's curriculum units in a RecyclerView, with the learner's grade shown above them.
 * The course and batch ids come from static fields on MyCourseCardActivity, and setupViews fetches
 * the curriculum once, during onCreate. The units of the CourseContent section, minus those of
 * unit type 1, go to CurriculumAdapter. An empty or failed result shows a toast and goes back;
 * with no network only a toast appears and the list stays empty.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapter.CurriculumAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.postByModel.fullCirriculumModel.CompleteData;
import com.sellerel.model.postByModel.fullCirriculumModel.FullCirriculumModel;
import com.sellerel.model.postByModel.fullCirriculumModel.TabWiseData;
import com.sellerel.ui.activities.EdurekaBaseActivity;
import com.sellerel.ui.activities.postBuyActivity.MyCourseCardActivity;
import com.sellerel.ui.fragments.postBuyFragment.FullCurriculumFragment;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import java.util.Iterator;
import java.util.List;

public class CourseCurriculumActivity extends EdurekaBaseActivity implements View.OnClickListener {

    private ImageView cancelButton;
    private Toolbar toolbar;
    private String courseId, batchId;
    private RecyclerView recyclerView;
    private List<TabWiseData> tabWiseDataList;
    private List<CompleteData> completeDataList;
    private TextView gradeText;
    private FullCirriculumModel curriculumModel;

    @SuppressLint("RestrictedApi")
    private void setupViews() {
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        recyclerView = findViewById(R.id.recycleCirriculum);
        gradeText = findViewById(R.id.txt_grade);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        getIntent().getExtras();
        // The ids come from static fields set elsewhere, not from the intent; batchId must be
        // non-null before loadCurriculum calls equalsIgnoreCase on it.
        batchId = MyCourseCardActivity.currentTabId;
        courseId = MyCourseCardActivity.currentCourseId;
        cancelButton = findViewById(R.id.imgCancel);
        cancelButton.setOnClickListener(this);
        loadCurriculum();
    }

    private void loadCurriculum() {
        if (AppUtils.isNetworkConnected(this)) {
            showProgress(getString(R.string.please_wait));
            // A batch of individual is sent as 0, so course 12 with batch individual requests path
            // segments 12 and 0.
            if (batchId.equalsIgnoreCase("individual")) {
                batchId = "0";
            }
            ApiRequestHelper.sendRequest(this, "https://api-lms.example/lms-details/" + courseId + "/" + batchId, null,
                    FullCirriculumModel.class, new ResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            if (response != null) {
                                curriculumModel = (FullCirriculumModel) response;
                                if (curriculumModel.getData() != null) {
                                    // The grade is read from the static curriculumData held by
                                    // FullCurriculumFragment, not from this response, and is set
                                    // only when that grade model exists.
                                    if (FullCurriculumFragment.curriculumData.getData().getGradeModel() != null) {
                                        gradeText.setText(FullCurriculumFragment.curriculumData.getData().getGradeModel().getData().getGrade());
                                    }
                                    completeDataList = curriculumModel.getData().getLmsData().getCompleteDataList();
                                    for (int i = 0; i < completeDataList.size(); i++) {
                                        // Matches the section by the name CourseContent, with no
                                        // space, unlike the display-name match in the assignment
                                        // screen; the break means only the first match is used.
                                        if (completeDataList.get(i).getName().equalsIgnoreCase("CourseContent")) {
                                            tabWiseDataList = completeDataList.get(i).getWiseDataList();
                                            // Units of type 1 are not listed
                                            Iterator<TabWiseData> it = tabWiseDataList.iterator();
                                            // Removing through the iterator avoids a concurrent
                                            // modification error while the list is being walked.
                                            while (it.hasNext()) {
                                                if ("1".equals(it.next().getUnit().getUnitType())) {
                                                    it.remove();
                                                }
                                            }
                                            // If every unit was of type 1, the list is empty and
                                            // the screen backs out with a toast.
                                            if (tabWiseDataList.size() > 0) {
                                                recyclerView.setAdapter(new CurriculumAdapter((Activity) CourseCurriculumActivity.this, tabWiseDataList, recyclerView, curriculumModel));
                                            } else {
                                                showToast("Data not Available");
                                                onBackPressed();
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    showToast(curriculumModel.getMessage());
                                    CourseCurriculumActivity.this.onBackPressed();
                                }
                            } else {
                                showToast("Data not Available.");
                                CourseCurriculumActivity.this.onBackPressed();
                            }
                        }
                    });
        } else {
            // Offline the list stays empty and nothing retries, since onResume does not reload.
            showToast(getString(R.string.no_internet_connection));
        }
    }


    @Override
    public void onClick(View view) {
        // Only the cancel image is handled; finish closes the screen without going through
        // onBackPressed.
        switch (view.getId()) {
            case R.id.imgCancel:
                finish();
                break;
            default:
                break;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow behaves like the system back press.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cirriculum);
        // setupViews must run after setContentView, because it looks up views and starts the
        // request.
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
