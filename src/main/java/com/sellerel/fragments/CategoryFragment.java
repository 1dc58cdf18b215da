/*
 * Lists course categories fetched from an API and opens a course list for the tapped one.
 * onCreateView colours the status bar on API 21 and later, wires the row click and starts
 * loadCategories. The response hides the progress bar and fills both the categories field and the
 * adapter, and the click handler reads the same field. openCourseList stacks a CourseListFragment
 * on top, passing the category id and name.
 */
package com.sellerel.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sellerel.adapters.CategoryAdapter;
import com.sellerel.callbacks.ResponseCallback;
import com.sellerel.model.Response;
import com.sellerel.model.category.Category;
import com.sellerel.model.category.CategoryResponse;
import com.sellerel.utils.ApiRequestHelper;
import com.sellerel.utils.AppUtils;

import co.edureka.app.R;

import java.util.ArrayList;

public class CategoryFragment extends BaseFragment {

	private ListView listView;
	private ArrayList<Category> categories;
	private ProgressBar progressBar;

	private void loadCategories() {
		final String allCategoryUrl = "https://www.edureka.co/api/1.0/courses/getCategories";

		// The request carries no body, and the reply is parsed as CategoryResponse.
		ApiRequestHelper.sendRequest(getActivity(), allCategoryUrl, null, CategoryResponse.class, new ResponseCallback() {
			@Override
			public void onResponse(Response response) {
				CategoryResponse categoryResp = (CategoryResponse) response;
				// The spinner is hidden on any response, including null, so a failed load leaves
				// an empty list with no progress shown.
				progressBar.setVisibility(View.GONE);
				// categories stays null until this succeeds. Because the adapter is set at the
				// same moment, rows, and therefore clicks, exist only after that.
				if(categoryResp != null && categoryResp.getData() != null) {
					categories = categoryResp.getData().getCategories();

					listView.setAdapter(new CategoryAdapter(getActivity(), categories));
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        // setStatusBarColor exists from API 21. The colour is drawn only when the
        // system-bar-background flag is set and the translucent-status flag is cleared.
        if (Build.VERSION.SDK_INT >= 21) { // API 21
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.primary_dark));
        }

		listView = (ListView) rootView.findViewById(R.id.listCategories);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               // position indexes categories, the same list that was given to the adapter.
               openCourseList(categories.get(position).getId(), categories.get(position).getName());
			}
		});

        loadCategories();

		return rootView;
	}

    private void openCourseList(String categoryId, String categoryName) {

        Fragment categoryFragment;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        categoryFragment = new CourseListFragment();

        Bundle bundle = new Bundle();
        // CourseListFragment receives course_list_from as 1, together with the category id and
        // name.
        bundle.putInt("course_list_from", 1);
        bundle.putString("cat_id", categoryId);
        bundle.putString("cat_name", categoryName);
        categoryFragment.setArguments(bundle);

        transaction.addToBackStack( "base");
        // Using add rather than replace keeps this fragment underneath. Pressing back pops the
        // "base" entry and shows the categories again.
        transaction.add(R.id.frame_container, categoryFragment);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Tracking happens once per fragment creation, not on every resume.
        AppUtils.trackScreen(getActivity(), "Category Listing Screen");
	}

}
