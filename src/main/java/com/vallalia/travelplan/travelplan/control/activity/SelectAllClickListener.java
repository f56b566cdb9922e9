/*
 * Toggles the selection of every photo in the adapter. The cap is availableMaxCount, and the title
 * state is updated afterwards.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * "All" in the title bar: selects every photo (as many as may be added), or clears the selection
 * when all are selected already.
 */
class SelectAllClickListener implements View.OnClickListener {

    private final TrEnImageInRangeActivity activity;

    SelectAllClickListener(TrEnImageInRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.poiImageAdapter == null) {
            return;
        }
        // "All" means the selected count has reached the smaller of the photo count and
        // availableMaxCount. For example, with 10 photos, a max of 4 and 4 selected, a tap clears
        // them all.
        boolean allSelected = activity.poiImageAdapter.getSelectedCount() >= Math.min(activity.poiImageAdapter.getCount(), activity.availableMaxCount);
        // Counting starts from the current selection, so already selected photos use up the limit.
        // For example, with 2 selected and a max of 4, only two more are added.
        int selected = allSelected ? 0 : activity.poiImageAdapter.getSelectedCount();
        for (int i = 0; i < activity.poiImageAdapter.getCount(); i++) {
            PoiImage image = activity.poiImageAdapter.getImage(i);
            if (image == null) {
                continue;
            }
            if (allSelected) {
                image.isSelected = false;
            } else if (!image.isSelected && selected < activity.availableMaxCount) {
                image.isSelected = true;
                selected++;
            }
        }
        activity.poiImageAdapter.notifyDataSetChanged();
        // The title state is recomputed with the same rule as allSelected, after the adapter has
        // been refreshed.
        activity.setImageStatus(activity.poiImageAdapter.getSelectedCount() >= Math.min(activity.poiImageAdapter.getCount(), activity.availableMaxCount));
    }
}
