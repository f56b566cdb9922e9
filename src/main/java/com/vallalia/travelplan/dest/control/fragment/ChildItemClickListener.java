/*
 * Reads the fragment's menu type once and marks the picked value in the child list. It then labels
 * the button for that type and closes the menu through resetSelection. Last, it calls the listener
 * method for that type.
 */
package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;
import com.vallalia.travelplan.dest.view.adapter.ChildOptionAdapter;

/**
 * A value of the child list was picked: the open menu's button shows it, the menu closes and
 * the listener applies it (facet, area, distance, sort, or a facet group's value on food
 * pages).
 */
final class ChildItemClickListener implements ChildOptionAdapter.OnOptionClickListener {
    private final DtPoiListMenuQFragment fragment;

    ChildItemClickListener(DtPoiListMenuQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionClick(int position, DtPoiListResult.FilterValue value) {
        if (value == null) {
            return;
        }
        // Read once, before resetSelection, so both switches act on the menu that was tapped,
        // whatever resetSelection does to the fragment.
        int type = fragment.menuType;
        fragment.childAdapter.setSelectedName(value.name);
        fragment.childAdapter.notifyDataSetChanged();
        switch (type) {
            case 1:
            // Types 1 and 5 share the facet button.
            case 5:
                fragment.facetButton.setText(value.name);
                break;
            case 2:
                fragment.areaButton.setText(value.name);
                break;
            case 3:
                fragment.distanceButton.setText(value.name);
                break;
            case 4:
                fragment.sortButton.setText(value.name);
                break;
            // Other types only mark the value and close the menu.
            default:
                break;
        }
        fragment.resetSelection();
        // Without a listener, the button label and closing still happen.
        if (fragment.listener == null) {
            return;
        }
        switch (type) {
            case 1:
                fragment.listener.applyFacetFilter(value);
                break;
            case 2:
                fragment.listener.applyAreaFilter(value);
                break;
            case 3:
                fragment.listener.applyLevelFilter(value);
                break;
            case 4:
                fragment.listener.applySortFilter(value);
                break;
            case 5:
                // Type 5 toggles the value, so false becomes true on the first tap and true on the
                // next tap becomes false. The listener gets the new state along with the
                // fragment's selected facet.
                value.selected = !value.selected;
                fragment.listener.applyFilterValue(value.selected, fragment.selectedFacet, value);
                break;
            default:
                break;
        }
    }
}
