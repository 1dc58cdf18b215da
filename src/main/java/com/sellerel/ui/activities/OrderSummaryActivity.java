/*
 * Shows the order summary layout and does nothing more; it reads no extras and wires no views.
 */
package com.sellerel.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.edureka.app.R;

public class OrderSummaryActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);
    }
}
