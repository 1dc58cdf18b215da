/*
 * Handles a tap on a unit's download icon by picking one of three actions from the unit's state at
 * tap time. A unit whose content is all downloaded gets a confirmation dialog, and deletion is
 * handed to DownloadConfirmListener. A unit with any module at status "1" has those downloads
 * cancelled and reset. Otherwise only the icon changes. It reads and writes the adapter's
 * package-private context, fileDetailsStore and units, so it has to stay in the adapter's package.
 */
package com.sellerel.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import co.edureka.app.R;

import com.sellerel.model.mycoursedetails.Module;
import com.sellerel.model.mycoursedetails.Unit;
import com.sellerel.utils.AppUtils;

class DownloadClickListener implements View.OnClickListener {
    final Unit unit;
    final ImageView icon;
    final CourseContentAdapter adapter;
    final int position;

    DownloadClickListener(CourseContentAdapter adapter, Unit unit, ImageView icon, int position) {
        this.adapter = adapter;
        this.unit = unit;
        this.icon = icon;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Repeats the scan from getGroupView at tap time, so the choice reflects the state when
        // tapped rather than when bound.
        boolean downloading = false;

        if (unit.getModule() != null) {
            for (Module m : unit.getModule()) {
                if (m != null && m.getDownloadStatus().equals("1")) {
                    downloading = true;
                    break;
                }
            }

        }

        // All-downloaded takes precedence over in-progress. setCancelable(false) forces a button
        // choice, and the cancel button does nothing.
        if(unit!=null && unit.isAllContentDownloaded())
        {
            new AlertDialog.Builder(adapter.context)
                    .setTitle(adapter.context.getString(R.string.delete))
                    .setMessage(adapter.context.getString(R.string.do_u_want_to_delete))
                    .setCancelable(false)
                    .setPositiveButton(adapter.context.getString(R.string.quiz_dialog_ok), new DownloadConfirmListener(this))
                    .setNegativeButton(adapter.context.getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).create().show();
        }else if (downloading) {
            icon.setImageResource(R.drawable.ic_cloud);
            // Only modules at status "1" lose their file and are reset to status "0" with progress
            // 0. Finished modules in the same unit are left alone.
            for (Module m : unit.getModule()) {
                if (m != null && m.getDownloadStatus().equals("1")) {
                    AppUtils.deleteDownloadedFile(adapter.context, m.getId());
                    m.setDownloadStatus("0");
                    m.setProgress(0);
                }
            }
            // After the files go, the unit's in-progress records and then its download queue are
            // cleared.
            adapter.fileDetailsStore.deleteInProgressByUnit(unit.getId());

            AppUtils.cancelDownloadUnit(adapter.context, unit.getId());
            // Writes the unit back at the position captured when the group row was bound.
            adapter.units.set(position, unit);
        } else {
            // When nothing is downloaded or in progress, only the icon is swapped and no download
            // is started here.
            icon.setImageResource(android.R.drawable.ic_delete);
        }
    }
}
