/*
 * Lists the elements of a trip note by reusing the note element container with a trip-specific
 * adapter. The first initialisation hides the footer and creates an adapter bound to the activity,
 * while later calls reuse that adapter, refreshing its book id and current element and notifying
 * it of the change. Scroll events are swallowed here instead of reaching the parent's handling.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.adapter.BkTripElementAdapter;
import com.vallalia.travelplan.travelplan.control.activity.BkNoteActivity;

public class BkTripElementContainer extends BkNoteElementContainer {
    public BkTripElementContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaint();
    }

    @Override
    public void initWithActivity(BkNoteActivity bkNoteActivity) {
        // The ending footer is hidden on every call, not just the first.
        findViewById(R.id.footerEnding).setVisibility(View.GONE);

        if (bkElementListAdapter == null) {
            bkElementListAdapter = new BkTripElementAdapter(bkNoteActivity);
            setAdapter(bkElementListAdapter);
        } else {
            // On repeat calls the existing adapter is updated in place instead of replaced, so the
            // list keeps its adapter while its data changes.
            bkElementListAdapter.book = bkNoteActivity.bkOverview.getBkId();
            bkElementListAdapter.bkElement = bkNoteActivity.bkElement;
            bkElementListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty so scrolling triggers none of the parent's scroll handling.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
