package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.view.StatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter bar of a country's list: a sort tab or the sub menu's OK / reset searches the list
 * again (DestCountryActivity.onFilterChanged) with the tags picked last and the sort tab as the
 * clicked item; month and days stay open. Closing the sub menu changes nothing.
 */
final class FilterListener implements StatusListener {
    private final DestCountryActivity activity;
    private List<BookFacetResult.PlanFacetValue> selected = new ArrayList<BookFacetResult.PlanFacetValue>();

    FilterListener(DestCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortTabSelected(int which) {
        activity.onFilterChanged(false, "", "", selected, String.valueOf(which));
    }

    @Override
    public void onSubMenuClosed() {
    }

    @Override
    public void onSubMenuReset() {
        selected = new ArrayList<BookFacetResult.PlanFacetValue>();
        activity.onFilterChanged(false, "", "", selected, null);
    }

    @Override
    public void onSubMenuOk(List<BookFacetResult.PlanFacetValue> selectedValues) {
        selected = selectedValues == null
                ? new ArrayList<BookFacetResult.PlanFacetValue>()
                : new ArrayList<BookFacetResult.PlanFacetValue>(selectedValues);
        activity.onFilterChanged(false, "", "", selected, null);
    }
}
