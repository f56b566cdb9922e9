package com.vallalia.travelplan.view;

import rx.functions.Action1;

/**
 * Click on the tagNewest tab: it becomes the only selected sort tab, an open sub menu closes and the
 * listener is told.
 */
final class TagNewestClickAction implements Action1<Void> {
    private final DtFilterBar filterBar;

    TagNewestClickAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Void aVoid) {
        filterBar.tagAll.setSelected(filterBar.tagAll == filterBar.tagNewest);
        filterBar.tagNewest.setSelected(filterBar.tagNewest == filterBar.tagNewest);
        filterBar.tagElite.setSelected(filterBar.tagElite == filterBar.tagNewest);
        filterBar.resetSelection();
        if (filterBar.statusListener != null) {
            filterBar.statusListener.onSortTabSelected(-2);
        }
    }
}
