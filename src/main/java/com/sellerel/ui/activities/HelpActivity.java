/*
 * Shows the layout whose resource id comes from the "data" extra, finishing at once when it is 0,
 * and closes when the view with id helpLay is tapped.
 */
package com.sellerel.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.edureka.app.R;

public class HelpActivity extends Activity {
    private int layoutResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = getIntent().getIntExtra("data", 0);

        if (layoutResId == 0)
            finish();
        else {
            setContentView(layoutResId);
            findViewById(R.id.helpLay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
