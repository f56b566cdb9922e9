/*
 * Clears every chosen tag in both spread containers of a DtFilterBar, then tells its status
 * listener, so the sub menu stays open with nothing picked.
 */
package com.vallalia.travelplan.view;

import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.network.api.result.BookFacetResult.PlanFacetValue;

import rx.functions.Action1;

/**
 * Bottom reset button: every tag of the open sub menu is unselected; the menu stays open.
 */
final class ResetClickAction implements Action1<Void> {
    private final DtFilterBar filterBar;

    ResetClickAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Void aVoid) {
        unselect(filterBar.spreadContentContainer);
        unselect(filterBar.spreadMonthAndDaysContainer);
        if (filterBar.statusListener != null) {
            filterBar.statusListener.onSubMenuReset();
        }
    }

    /**
     * Walks the tree depth first: a view whose tag is a PlanFacetValue is cleared in both the
     * value and the view's selected state, and any other ViewGroup is searched in turn, so tags
     * nested in section rows are reached too.
     */
    private static void unselect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() instanceof PlanFacetValue) {
                ((PlanFacetValue) child.getTag()).isSelected = false;
                child.setSelected(false);
            } else if (child instanceof ViewGroup) {
                unselect((ViewGroup) child);
            }
        }
    }
}
