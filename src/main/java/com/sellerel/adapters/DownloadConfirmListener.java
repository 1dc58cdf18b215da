/*
 * Runs when deletion of a fully downloaded unit is confirmed. It removes the unit's download
 * records and clears its all-downloaded flag. It then deletes each module's file, resets status
 * and progress to zero, and writes the unit back at the stored position.
 */
package com.sellerel.adapters;

import android.content.DialogInterface;

import co.edureka.app.R;

import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.utils.AppUtils;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final DownloadClickListener clickListener;

    DownloadConfirmListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.icon.setImageResource(R.drawable.ic_cloud);
        clickListener.adapter.fileDetailsStore.deleteDownloadedByUnit(clickListener.unit.getId());
        clickListener.unit.setAllContentDownloaded(false);

        // Unlike the in-progress path, every non-null module is reset whatever its status. A null
        // module list throws here.
        for (Module m : clickListener.unit.getModule()) {
            if (m != null) {
                AppUtils.deleteDownloadedFile(clickListener.adapter.context, m.getId());
                m.setDownloadStatus("0");
                m.setProgress(0);
            }
        }
        clickListener.adapter.units.set(clickListener.position, clickListener.unit);
    }
}
