package com.sellerel.dialogs;

import co.edureka.app.R;

import com.sellerel.callbacks.Dismissable;

/**
 * Asks for a new name for a library entry, starting from its current one. OK closes the dialog
 * and then calls the listener's onDismiss, which reads the name through getTitle; Cancel only
 * closes it.
 */
public class RenameFolderDialog extends CreateFolderDialog {

    public RenameFolderDialog() {
        heading = R.string.rename;
    }

    public void setListener(Dismissable listener, String currentTitle) {
        setListener(listener);
        currentName = currentTitle;
    }
}
