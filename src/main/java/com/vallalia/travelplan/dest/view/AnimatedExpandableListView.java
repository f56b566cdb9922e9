/*
 * ExpandableListView where taps on a group row can be stopped from toggling that group. Expanding
 * and collapsing from code happen at once through expandGroup and collapseGroup, which return
 * their own results.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close from code (expandGroupAnimated /
 * collapseGroupAnimated); setExpandable(false) stops taps on a group row
 * from toggling it.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private boolean expandable = true;

    public AnimatedExpandableListView(Context context) {
        super(context);
        // Every constructor runs init, so the tap guard is set however the view is created.
        init();
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Calling setOnGroupClickListener later replaces this listener, and with it the
        // setExpandable check.
        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so the list does not toggle the
                // group. When expandable is true, false lets the default toggle run.
                return !expandable;
            }
        });
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public boolean expandGroupAnimated(int groupPosition) {
        // Still works after setExpandable(false), since only taps are blocked. Returns false when
        // the group is already expanded.
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupAnimated(int groupPosition) {
        return collapseGroup(groupPosition);
    }
}
