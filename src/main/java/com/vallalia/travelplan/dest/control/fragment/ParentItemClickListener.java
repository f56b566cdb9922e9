package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;
import com.vallalia.travelplan.dest.view.adapter.ParentOptionAdapter;

/**
 * A group of the parent list was tapped (area groups in menu 2, facet groups in menu 5): it
 * becomes the selected group and its values fill the child list.
 */
final class ParentItemClickListener implements ParentOptionAdapter.OnOptionClickListener {
    private final DtPoiListMenuQFragment fragment;

    ParentItemClickListener(DtPoiListMenuQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionClick(int position, DtPoiListResult.FilterItem item) {
        if (item == null) {
            return;
        }
        if (fragment.menuType == 5) {
            fragment.selectedFacet = item;
        } else {
            fragment.selectedArea = item;
        }
        fragment.parentAdapter.setSelectedName(item.name);
        fragment.parentAdapter.notifyDataSetChanged();
        fragment.childAdapter.setItems(item.list);
        fragment.childAdapter.notifyDataSetChanged();
        fragment.menuChildOne.scrollToPosition(0);
    }
}
