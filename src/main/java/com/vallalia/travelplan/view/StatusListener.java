package com.vallalia.travelplan.view;

import com.vallalia.travelplan.network.api.result.BookFacetResult.PlanFacetValue;

import java.util.List;

/**
 * Told by DtFilterBar when its tabs, sub menu tags and bottom buttons are used.
 */
public interface StatusListener {
    /** which: 0 all, -2 newest, -1 elite (the types of the sort items). */
    void onSortTabSelected(int which);

    void onSubMenuClosed();

    void onSubMenuReset();

    void onSubMenuOk(List<PlanFacetValue> selectedValues);
}
