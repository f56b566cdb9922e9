package com.vallalia.travelplan.view;

import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.network.api.result.BookFacetResult.PlanFacetValue;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Bottom OK button: the selected tags of the open sub menu go to the listener and the menu
 * closes.
 */
final class OkClickAction implements Action1<Void> {
    private final DtFilterBar filterBar;

    OkClickAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Void aVoid) {
        List<PlanFacetValue> selected = new ArrayList<PlanFacetValue>();
        collect(filterBar.spreadContentContainer, selected);
        collect(filterBar.spreadMonthAndDaysContainer, selected);
        filterBar.resetSelection();
        if (filterBar.statusListener != null) {
            filterBar.statusListener.onSubMenuOk(selected);
        }
    }

    private static void collect(ViewGroup group, List<PlanFacetValue> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() instanceof PlanFacetValue) {
                if (((PlanFacetValue) child.getTag()).isSelected) {
                    out.add((PlanFacetValue) child.getTag());
                }
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, out);
            }
        }
    }
}
