package com.vallalia.travelplan.view;

import android.view.View;

/**
 * Tap on the masker below an open sub menu: the menu closes.
 */
final class MenuMaskClickListener implements View.OnClickListener {
    private final DtFilterBar filterBar;

    MenuMaskClickListener(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void onClick(View v) {
        filterBar.resetSelection();
        if (filterBar.statusListener != null) {
            filterBar.statusListener.onSubMenuClosed();
        }
    }
}
