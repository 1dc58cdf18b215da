package com.sellerel.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.edureka.app.R;

import com.sellerel.callbacks.Dismissable;

/**
 * Asks for the name of a new library folder. OK closes the dialog and then calls the listener's
 * onDismiss, which reads the name through getTitle; Cancel only closes it.
 */
public class CreateFolderDialog extends DialogFragment implements View.OnClickListener {
    private Dismissable listener;
    private EditText nameInput;
    private String title;
    /** The heading shown and the name the field starts with; RenameFolderDialog sets both. */
    protected int heading = R.string.create_folder;
    protected String currentName;

    public void setListener(Dismissable listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_folder_name, container, false);
        ((TextView) view.findViewById(R.id.tvFolderDialogTitle)).setText(heading);
        nameInput = view.findViewById(R.id.etFolderName);
        nameInput.setText(currentName);
        view.findViewById(R.id.tvFolderOk).setOnClickListener(this);
        view.findViewById(R.id.tvFolderCancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        title = nameInput.getText().toString().trim();
        dismiss();
        // Only OK is passed on to the listener
        if (v.getId() == R.id.tvFolderOk && listener != null) {
            listener.onDismiss();
        }
    }

    public String getTitle() {
        return title;
    }
}
