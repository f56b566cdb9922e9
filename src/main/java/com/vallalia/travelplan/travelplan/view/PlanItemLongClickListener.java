/*
 * On a long press of a plan card, asks for confirmation, then removes the plan's download record
 * and its local plan directory and asks the delete listener to reload. Cancel does nothing.
 */
package com.vallalia.travelplan.travelplan.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.myplan.download.PlanDownloadManager;
import com.vallalia.travelplan.travelplan.util.FileUtils;
import com.vallalia.travelplan.common.NetworkUtil;

/**
 * A long press offers to delete the plan's offline copy; the list is then refreshed.
 */
class PlanItemLongClickListener implements View.OnLongClickListener {

    private final PlanItemView view;

    PlanItemLongClickListener(PlanItemView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(view.getContext())
                .setMessage(R.string.delete_myplan_msg)
                .setNegativeButton(R.string.atom_gl_Cancel, null)
                .setPositiveButton(R.string.atom_gl_Delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download record is removed first, then the files in the plan's
                        // directory.
                        int planId = view.itemBean.getId();
                        PlanDownloadManager.getInstance().deleteDownload(planId);
                        FileUtils.delete(NetworkUtil.getPlanDirectory(view.getContext(), planId));
                        if (view.deleteListener != null) {
                            // Reloads the list through the listener's pull-down refresh, so the
                            // removed offline copy no longer shows.
                            view.deleteListener.onHeaderRefresh();
                        }
                    }
                }).show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
