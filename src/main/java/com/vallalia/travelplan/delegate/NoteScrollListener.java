/*
 * Runs on every scroll. It finds the pin container in the activity and asks the callback for the
 * element of the row above the first visible one. It stores that element as the container's tag.
 * The container is shown only when that element has a POI. In that case the POI's title goes into
 * the container's first TextView child, which is created when there is none.
 */
package com.vallalia.travelplan.delegate;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.travelplan.control.activity.BkActivityCallback;

/**
 * Keeps the reader's pin bar on the place the first visible row belongs to (notes, book type
 * 2, only): the bar carries that element as its tag and shows the place's name.
 */
public class NoteScrollListener extends RecyclerView.OnScrollListener {

    private final Activity activity;
    private final int bookType;
    private final LinearLayoutManager layoutManager;
    private final BkActivityCallback callback;

    public NoteScrollListener(Activity activity, int bookType, LinearLayoutManager layoutManager, BkActivityCallback callback) {
        this.activity = activity;
        this.bookType = bookType;
        this.layoutManager = layoutManager;
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View pin = activity.findViewById(R.id.ntPinContainer);
        if (pin == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        // Only book type 2 pins anything. A first position of 0, or -1 when nothing is visible,
        // has no row above, so nothing is pinned. For example, first = 5 asks the callback for
        // position 4.
        NoteElement target = bookType != 2 || first < 1 ? null : callback.onPinChanged(first - 1);
        pin.setTag(target);
        pin.setVisibility(target == null || target.poi == null ? View.GONE : View.VISIBLE);
        if (target != null && target.poi != null && pin instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) pin;
            TextView title;
            // An existing first TextView is reused, so repeated scrolls do not add a new label
            // each time.
            if (group.getChildCount() > 0 && group.getChildAt(0) instanceof TextView) {
                title = (TextView) group.getChildAt(0);
            } else {
                title = new TextView(activity);
                group.addView(title);
            }
            title.setText(target.poi.title(activity.getResources()));
        }
    }
}
