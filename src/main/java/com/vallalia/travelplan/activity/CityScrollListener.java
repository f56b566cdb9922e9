/*
 * Sets the title above DtPoiSelectCityActivity's city list to the section that holds the first
 * visible row. It uses keyIndexMap, which maps each section name to the position where that
 * section starts.
 */
package com.vallalia.travelplan.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.Map;

/**
 * Scrolling the city list: the title over the list shows the letter section (or history, hot,
 * around) of the first visible row.
 */
final class CityScrollListener extends RecyclerView.OnScrollListener {
    private final DtPoiSelectCityActivity activity;

    CityScrollListener(DtPoiSelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        String section = null;
        int sectionStart = -1;
        // Picks the section with the largest start at or before the first visible row. With starts
        // 0, 5 and 12 and row 7 first, the section starting at 5 wins, whatever the map's order.
        for (Map.Entry<String, Integer> entry : activity.keyIndexMap.entrySet()) {
            if (entry.getValue() <= first && entry.getValue() > sectionStart) {
                sectionStart = entry.getValue();
                section = entry.getKey();
            }
        }
        // When no section starts at or before that row, for example when the first position is -1
        // on an empty list, the title stays as it was.
        if (section != null) {
            // Two fixed pieces of text are removed from the section name before it is shown.
            activity.mainTitleView.setText(section.replaceAll("\u4ee5", "").replaceAll("\u5f00\u5934", ""));
        }
    }
}
