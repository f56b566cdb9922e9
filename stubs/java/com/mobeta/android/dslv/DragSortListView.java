// Stand-in for com.mobeta.android.dslv.DragSortListView (the served AAR lacks the members the app
// calls): the app's own copy of the list (rely.com.mobeta.android.dslv.DragSortListView) under the
// library's name, for the screens and layouts that name it.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;

public class DragSortListView extends com.vallalia.travelplan.rely.com.mobeta.android.dslv.DragSortListView {

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
