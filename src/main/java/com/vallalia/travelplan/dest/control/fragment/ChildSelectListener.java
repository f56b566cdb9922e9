package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.dest.view.adapter.ChildFilterAdapter;

/**
 * A value of the hotel menu's child list was picked: the menu closes and the callback gets the
 * area, brand or sort order of the open tab.
 */
final class ChildSelectListener implements ChildFilterAdapter.OnSelectListener {
    private final DtHotelListMenuQFragment fragment;

    ChildSelectListener(DtHotelListMenuQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int position, DtHotelPoiListResult.FilterValue value) {
        if (value == null) {
            return;
        }
        fragment.childAdapter.setSelectedName(value.display);
        fragment.childAdapter.notifyDataSetChanged();
        int tab = fragment.currentTab;
        fragment.hideMenu();
        if (fragment.menuCallback == null) {
            return;
        }
        switch (tab) {
            case 2:
                fragment.menuCallback.onAreaSelected(fragment.selectedArea, value);
                break;
            case 3:
                fragment.menuCallback.onBrandSelected(fragment.selectedBrand, value);
                break;
            case 4:
                fragment.menuCallback.onSortSelected(value);
                break;
            default:
                break;
        }
    }
}
