package com.vallalia.travelplan.common;

import android.widget.AbsListView;

/**
 * Gives a list the app's plain list look, under the names the list views and screens call;
 * ListViewHelper does the work.
 */
public class ViewBinder {

    public static void bind(AbsListView listView) {
        ListViewHelper.init(listView);
    }

    public static void initListView(AbsListView listView) {
        ListViewHelper.init(listView);
    }

    public static void prepareListView(AbsListView listView) {
        ListViewHelper.init(listView);
    }
}
