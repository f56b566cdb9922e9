/*
 * Handles the /book/create answer. The returned overview is copied into a local draft BkOverview
 * and inserted through BkOverviewDao. The activity's elements and unmatched images are then
 * written under the server book id, and NoteMainActivity opens before the picker finishes. Every
 * failure path goes through onError, which unlocks the screen and shows the no-network toast.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.network.api.result.NtCreateBookResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import rx.Subscriber;

/**
 * The note was created on the server (/book/create): it is stored locally as a draft with its
 * days, places and photos (unused photos go to its image library) and opened in the editor.
 */
class CreateBookSubscriber extends Subscriber<NtCreateBookResult> {

    private final BkImagePickerGridListActivity activity;

    CreateBookSubscriber(BkImagePickerGridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.setLockupContainerGone();
        activity.showToast(activity.getString(R.string.atom_gl_ntNoNetwork));
    }

    @Override
    public void onNext(NtCreateBookResult result) {
        // A null result, a nonzero errorCode and a missing overview are all handled as a network
        // failure.
        if (result == null || result.errorCode != 0 || result.overview == null) {
            onError(null);
            return;
        }
        BkOverview bkOverview = new BkOverview();
        // The server id is a long and is narrowed to int here.
        bkOverview.setBkId((int) result.overview.id);
        bkOverview.title = result.overview.title;
        bkOverview.sTime = result.overview.sTime;
        bkOverview.cTime = result.overview.cTime;
        bkOverview.uTime = result.overview.uTime;
        bkOverview.ownerId = result.overview.ownerId;
        bkOverview.userName = result.overview.userName;
        // The draft takes the larger of the two day counts: with routeDays 2 and getTravelDays 5
        // it gets 5.
        bkOverview.routeDays = Math.max(result.overview.routeDays, activity.getTravelDays());
        bkOverview.bookType = 2;
        bkOverview.draft = true;
        bkOverview.localUTime = System.currentTimeMillis();
        int dbId = new BkOverviewDao(activity.getApplicationContext()).insert(bkOverview);
        // A row id of zero or below means the insert failed, and no elements or images are written
        // then.
        if (dbId <= 0) {
            onError(null);
            return;
        }
        bkOverview.setId(dbId);
        activity.insertElementTable(activity.noteElements, bkOverview.getBkId());
        activity.insertNotMatchNoteImage(bkOverview);
        activity.setLockupContainerGone();
        NoteMainActivity.from(activity, bkOverview);
        activity.finish();
    }
}
