package com.sellerel.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import co.edureka.app.R;

import com.sellerel.ui.fragments.postBuyFragment.PersonalLibraryFragment;

/**
 * The personal library's actions: new folder, add link and upload file. A tap is handed to the
 * library's onClick, which tells them apart by view id. When the dialog goes away the library's
 * action button shows again.
 */
public class LibraryActionsDialog extends DialogFragment {
    private PersonalLibraryFragment listener;

    public void setListener(PersonalLibraryFragment listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_library_actions, container, false);
        view.findViewById(R.id.fabNewFolder).setOnClickListener(listener);
        view.findViewById(R.id.fabAddLink).setOnClickListener(listener);
        view.findViewById(R.id.fabUploadFile).setOnClickListener(listener);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null && listener.fabMenu != null) {
            listener.fabMenu.setVisibility(View.VISIBLE);
        }
    }
}
