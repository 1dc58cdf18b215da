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

		ApiRequestHelper.sendRequest(k0(), allCategoryUrl, null, CategoryResponse.class, new ResponseCallback() {
			@Override
			public void onResponse(Response response) {
				CategoryResponse categoryResp = (CategoryResponse) response;
				progressBar.setVisibility(View.GONE);
				if(categoryResp != null && categoryResp.getData() != null) {
					categories = categoryResp.getData().getCategories();

					listView.setAdapter(new CategoryAdapter(k0(), categories));
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        if (Build.VERSION.SDK_INT >= 21) { // API 21
            Window window = k0().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(k0().getResources().getColor(R.color.primary_dark));
        }

		listView = (ListView) rootView.findViewById(R.id.listCategories);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               openCourseList(categories.get(position).getId(), categories.get(position).getName());
			}
		});

        loadCategories();

		return rootView;
	}

    private void openCourseList(String categoryId, String categoryName) {

        Fragment categoryFragment;
        FragmentTransaction transaction = k0().V0().n();
        categoryFragment = new CourseListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("course_list_from", 1);
        bundle.putString("cat_id", categoryId);
        bundle.putString("cat_name", categoryName);
        categoryFragment.G2(bundle);

        transaction.g( "base");
        transaction.b(R.id.frame_container, categoryFragment);
        transaction.i();
    }

    @Override
    public void D1() {
        super.D1();
    }

    @Override
    public void O1() {
        super.O1();
    }

    @Override
    public void T1() {
        super.T1();
    }

    @Override
	public void y1(Bundle savedInstanceState) {
		super.y1(savedInstanceState);

        AppUtils.trackCustomerScreen(k0(), "Category Listing Screen");
	}

}
