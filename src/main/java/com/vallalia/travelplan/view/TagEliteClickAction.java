package com.vallalia.travelplan.view;

import rx.functions.Action1;

/**
 * Click on the tagElite tab: it becomes the only selected sort tab, an open sub menu closes and the
 * listener is told.
 */
final class TagEliteClickAction implements Action1<Void> {
    private final DtFilterBar filterBar;

    TagEliteClickAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Void aVoid) {
        filterBar.tagAll.setSelected(filterBar.tagAll == filterBar.tagElite);
        filterBar.tagNewest.setSelected(filterBar.tagNewest == filterBar.tagElite);
        filterBar.tagElite.setSelected(filterBar.tagElite == filterBar.tagElite);
        filterBar.resetSelection();
        if (filterBar.statusListener != null) {
            filterBar.statusListener.onSortTabSelected(-1);
        }
    }
}
