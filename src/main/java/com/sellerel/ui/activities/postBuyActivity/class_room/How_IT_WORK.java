/*
 * A fixed screen titled Grading System whose only behavior is a visible back button that acts like
 * the system back press; all content comes from the how_it_works layout.
 */
package com.sellerel.ui.activities.postBuyActivity.class_room;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.edureka.app.R;

public class How_IT_WORK extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    private void setupToolbar() {
        backButton = findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tvToolbarTitle);
        titleView.setText("Grading System");
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // No break is needed, since btnBack is the only case.
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_it_works);
        // The toolbar views are looked up only after setContentView has inflated the layout.
        setupToolbar();
    }
}
