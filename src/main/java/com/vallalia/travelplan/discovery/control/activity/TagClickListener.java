package com.vallalia.travelplan.discovery.control.activity;

import android.view.View;
import android.widget.TextView;

/**
 * A tapped hot tag of DCHotActivity: it becomes the only selected tag, its id (the view's tag) and
 * label become the plan filter, and the plans reload from the first page. The "expand" tag and
 * id 0 mean no filter (DCHotActivity.normalizeFilters). Tapping the selected tag again does
 * nothing.
 */
final class TagClickListener implements View.OnClickListener {
    private final DCHotActivity activity;

    TagClickListener(DCHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            return;
        }
        int count = activity.tagContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            activity.tagContainer.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        Object id = v.getTag();
        activity.planId = id == null ? null : String.valueOf(id);
        activity.planTitle = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        activity.onHeaderRefresh();
    }
}
