// Stand-in for the drop listener of com.mobeta.android.dslv (DragSortListView; the served AAR lacks
// the members the app calls), under the short name the app's sort adapter implements. It is the
// app's own copy of that listener (rely.com.mobeta.android.dslv.r).
package com.mobeta.android.dslv;

public interface g extends com.vallalia.travelplan.rely.com.mobeta.android.dslv.r {
}
