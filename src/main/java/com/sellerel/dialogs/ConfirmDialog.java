package com.sellerel.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import co.edureka.app.R;

import com.sellerel.callbacks.Dismissable;

/**
 * Yes/No confirmation shown over a fragment. Yes closes the dialog and then calls the listener's
 * onDismiss; No only closes it. The title and both buttons can be relabelled through their getters
 * once the view exists.
 */
public class ConfirmDialog extends DialogFragment implements View.OnClickListener {
    // The fragment that shows this dialog
    private Fragment host;
    private Dismissable listener;
    private TextView titleView;
    private Button yesButton;
    private Button noButton;

    public ConfirmDialog() {
    }

    public ConfirmDialog(Fragment host) {
        this.host = host;
    }

    public void setListener(Dismissable listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        titleView = view.findViewById(R.id.tvConfirmTitle);
        yesButton = view.findViewById(R.id.btnConfirmYes);
        noButton = view.findViewById(R.id.btnConfirmNo);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only Yes is passed on to the listener
        if (v.getId() == R.id.btnConfirmYes && listener != null) {
            listener.onDismiss();
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Button getYesButton() {
        return yesButton;
    }

    public Button getNoButton() {
        return noButton;
    }
}
