package com.vallalia.travelplan.view;

import rx.functions.Action1;

/**
 * Click on the tagAll tab: it becomes the only selected sort tab, an open sub menu closes and the
 * listener is told.
 */
final class TagAllClickAction implements Action1<Void> {
    private final DtFilterBar filterBar;

    TagAllClickAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Void aVoid) {
        filterBar.tagAll.setSelected(filterBar.tagAll == filterBar.tagAll);
        filterBar.tagNewest.setSelected(filterBar.tagNewest == filterBar.tagAll);
        filterBar.tagElite.setSelected(filterBar.tagElite == filterBar.tagAll);
        filterBar.resetSelection();
        if (filterBar.statusListener != null) {
            filterBar.statusListener.onSortTabSelected(0);
        }
    }
}
