package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.travelplan.model.BkOverview;

/**
 * "OK" on the remove prompt: the experience (memo) element is deleted from the note (a place's own
 * memo is cleared, the place stays), the note is marked changed and the editor told to reload
 * (result 191).
 */
class DeleteMemoClickListener implements DialogInterface.OnClickListener {

    private final NtPoiExperienceActivity activity;

    DeleteMemoClickListener(NtPoiExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.currentElement != null) {
            NoteElementDao elementDao = new NoteElementDao(activity.getApplicationContext());
            if (activity.currentElement.poi != null) {
                activity.currentElement.poi.memo = null;
                elementDao.update(activity.currentElement);
            } else {
                elementDao.delete(activity.currentElement);
            }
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
