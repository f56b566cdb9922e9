package com.vallalia.travelplan.travelplan.adapter;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.overview.BkOverviewDao;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;

/**
 * Confirm button of the "delete the whole day" dialog: removes every stored element of the day,
 * stamps the book as changed and reloads the book from offline storage.
 */
public class DayDeleteListener implements DialogInterface.OnClickListener {

    private final BkNoteElementAdapter adapter;
    private final int dayOrder;

    public DayDeleteListener(BkNoteElementAdapter adapter, int dayOrder) {
        this.adapter = adapter;
        this.dayOrder = dayOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BkMainActivity activity = adapter.bkMainActivity;
        if (activity == null || activity.bkOverview == null) {
            return;
        }
        int bookId = activity.bkOverview.getId();
        int count = new BkElementDao(activity).deleteByDayOrder(bookId, dayOrder);
        if (count > 0) {
            activity.bkOverview.localUTime = System.currentTimeMillis();
            new BkOverviewDao(activity).update(activity.bkOverview);
        }
        activity.onOpenOfflineBk();
    }
}
