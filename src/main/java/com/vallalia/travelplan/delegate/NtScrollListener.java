package com.vallalia.travelplan.delegate;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.travelplan.control.activity.BkActivityCallback;

/**
 * Keeps the note editor's pin bar on the POI the first visible row belongs to. The bar's tag is
 * that POI's list position, which its click handler reads. Nothing is pinned above the pending
 * position (the row after the first POI).
 */
public class NtScrollListener extends RecyclerView.OnScrollListener {

    private final Activity activity;
    private final LinearLayoutManager layoutManager;
    private final BkActivityCallback callback;
    private int pendingPosition = -1;

    public NtScrollListener(Activity activity, LinearLayoutManager layoutManager, BkActivityCallback callback) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.callback = callback;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View pin = activity.findViewById(R.id.pinBodyRank);
        if (pin == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        NoteElement target = pendingPosition < 0 || first < pendingPosition ? null : callback.onPinChanged(first);
        if (target == null) {
            pin.setVisibility(View.GONE);
            pin.setTag(null);
        } else {
            pin.setVisibility(View.VISIBLE);
            pin.setTag(target.parentPoi + 1);
        }
    }
}
