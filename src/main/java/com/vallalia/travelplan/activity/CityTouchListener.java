/*
 * Maps the finger's height on the letter bar to one of keyIndexMap's sections, sorted by start
 * position, and scrolls the city list to that section's start. The bar is split into equal bands,
 * one per section, and every touch is consumed.
 */
package com.vallalia.travelplan.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Touching the letter bar beside the city list: the list jumps to the section under the finger
 * (the bar's letters are in the order of the sections).
 */
final class CityTouchListener implements View.OnTouchListener {
    private final DtPoiSelectCityActivity activity;

    CityTouchListener(DtPoiSelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        List<Map.Entry<String, Integer>> sections = new ArrayList<Map.Entry<String, Integer>>(activity.keyIndexMap.entrySet());
        // With no sections, or a bar that has not been laid out yet, there is nothing to map to,
        // and this also avoids dividing by a zero height.
        if (sections.isEmpty() || v.getHeight() <= 0) {
            return true;
        }
        Collections.sort(sections, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return a.getValue().compareTo(b.getValue());
            }
        });
        // Equal bands: on a 400 px bar with 20 sections, y = 130 gives 130 / 400 * 20 = 6.5, which
        // is cut to section 6.
        int index = (int) (event.getY() / v.getHeight() * sections.size());
        // Drags above or below the bar give a negative y or one past the height; these are clamped
        // to the first or last section.
        index = Math.max(0, Math.min(sections.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            // Lifting the finger also jumps; cancel and every other action only consume the touch.
            case MotionEvent.ACTION_UP:
                DtPoiSelectCityActivity.moveToPosition(activity.recyclerView, sections.get(index).getValue());
                break;
            default:
                break;
        }
        return true;
    }
}
