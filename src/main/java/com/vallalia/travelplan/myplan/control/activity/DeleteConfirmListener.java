/*
 * Deletes the plan's offline directory, found by plan id through NetworkUtil.getPlanDirectory, and
 * then has MyDownloadActivity.deletePlan drop the plan itself.
 */
package com.vallalia.travelplan.myplan.control.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.NetworkUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.travelplan.util.FileUtils;

/**
 * "OK" on the delete prompt: the plan's offline files and its download record go.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final MyDownloadActivity activity;
    private final PlanItemBean plan;

    DeleteConfirmListener(MyDownloadActivity activity, PlanItemBean plan) {
        this.activity = activity;
        this.plan = plan;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The files are removed before deletePlan runs, so by the time the activity handles the
        // plan, its directory is already gone.
        FileUtils.delete(NetworkUtil.getPlanDirectory(activity.getApplicationContext(), plan.getId()));
        activity.deletePlan(plan);
    }
}
