package com.vallalia.travelplan.travelplan.control.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching (or dragging over) the side bar jumps the list to the section whose label is under
 * the finger. The bar is split into equal bands, one per section.
 */
class HotcitySideBarTouchListener implements View.OnTouchListener {

    private final HotcityActivity activity;

    HotcitySideBarTouchListener(HotcityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int height = v.getHeight();
                int count = activity.cityNames.size();
                if (height > 0 && count > 0) {
                    int index = (int) (event.getY() / height * count);
                    index = Math.max(0, Math.min(index, count - 1));
                    Integer selectIndex = activity.cityIndexMap.get(activity.cityNames.get(index));
                    if (selectIndex != null) {
                        activity.cityList.setSelection(selectIndex);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
