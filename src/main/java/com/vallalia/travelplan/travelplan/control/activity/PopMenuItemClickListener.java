package com.vallalia.travelplan.travelplan.control.activity;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * The year menu of the photo picker: items 1 to 3 are this year and the two before, item 4 the
 * photos without a date (1970).
 */
class PopMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    private final BkImagePickerGridListActivity activity;

    PopMenuItemClickListener(BkImagePickerGridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
            case 2:
            case 3:
                activity.filterYears(activity.currentYear - (item.getItemId() - 1));
                return true;
            case 4:
                activity.filterYears(1970);
                return true;
            default:
                return false;
        }
    }
}
