package com.vallalia.travelplan.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Gives a list the app's plain look: no pressed highlight from the list itself (rows draw their
 * own), no dark cache color while scrolling, no fading edges or over-scroll glow. The other
 * names do the same.
 */
public class ListViewHelper {

    public static void init(AbsListView listView) {
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public static void configure(AbsListView listView) {
        init(listView);
    }

    public static void setup(AbsListView listView) {
        init(listView);
    }

    public static void setupListView(AbsListView listView) {
        init(listView);
    }

    public static void initListView(AbsListView listView) {
        init(listView);
    }

    public static void prepare(AbsListView listView) {
        init(listView);
    }

    public static void attach(AbsListView listView) {
        init(listView);
    }

    /** Sizes a list inside a scroll view to the height of all its rows and dividers. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
