package com.vallalia.travelplan.view;

import com.vallalia.travelplan.network.api.result.BookFacetResult.PlanFacetValue;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Bottom OK button: the tags chosen in the sub menus (the open one and those the bar still marks
 * chosen in the others) go to the listener and the menu closes.
 */
final class OkClickAction implements Action1<Void> {
    private final DtFilterBar filterBar;

    OkClickAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Void aVoid) {
        List<PlanFacetValue> selected = new ArrayList<PlanFacetValue>();
        List<List<PlanFacetValue>> menus = filterBar.menuValue.subFacetItems;
        for (int i = 0; menus != null && i < menus.size(); i++) {
            for (PlanFacetValue value : menus.get(i)) {
                if (value.isSelected) {
                    selected.add(value);
                }
            }
        }
        filterBar.resetSelection();
        if (filterBar.statusListener != null) {
            filterBar.statusListener.onSubMenuOk(selected);
        }
    }
}
