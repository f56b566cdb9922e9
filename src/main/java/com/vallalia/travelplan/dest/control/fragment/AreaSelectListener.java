package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.dest.view.adapter.AreaFilterAdapter;

/**
 * A group of the hotel menu's parent list was picked (areas in tab 2, brands in tab 3): it
 * becomes the selected group and its values fill the child list.
 */
final class AreaSelectListener implements AreaFilterAdapter.OnSelectListener {
    private final DtHotelListMenuQFragment fragment;

    AreaSelectListener(DtHotelListMenuQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int position, DtHotelPoiListResult.FilterItem group) {
        if (group == null) {
            return;
        }
        if (fragment.currentTab == 3) {
            fragment.selectedBrand = group;
        } else {
            fragment.selectedArea = group;
        }
        fragment.parentAdapter.setSelectedName(group.name);
        fragment.parentAdapter.notifyDataSetChanged();
        fragment.childAdapter.setItems(group.list);
        fragment.childAdapter.notifyDataSetChanged();
        fragment.childMenuList.scrollToPosition(0);
    }
}
