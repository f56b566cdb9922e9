package com.vallalia.travelplan.scenicarea.view;

/**
 * Told by SaBestPathFilterMenu which of its entries (0, 1 or 2) was picked.
 */
public interface FilterMenuListener {
    void onFilterMenuItemSelected(int index);
}
