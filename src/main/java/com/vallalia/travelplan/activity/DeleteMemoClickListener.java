package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.travelplan.model.BkOverview;

/**
 * "OK" on the remove prompt: the experience (memo) element is deleted from the note, the note is
 * marked changed and the editor told to reload (result 191).
 */
class DeleteMemoClickListener implements DialogInterface.OnClickListener {

    private final NtPoiExperienceActivity activity;

    DeleteMemoClickListener(NtPoiExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.currentElement != null) {
            new NoteElementDao(activity.getApplicationContext()).delete(activity.currentElement);
            BkOverviewDao overviewDao = new BkOverviewDao(activity.getApplicationContext());
            BkOverview overview = overviewDao.getById(activity.dbId);
            if (overview != null) {
                overviewDao.updateModifyTime(overview, System.currentTimeMillis());
            }
        }
        activity.setResult(191);
        activity.onBackPressed();
    }
}
