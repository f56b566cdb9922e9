package com.vallalia.travelplan.view;

import rx.functions.Func1;

/**
 * Maps a click on the tagTips menu to its menu index (1), the index selectMenu takes.
 */
final class TipsIndexMapper implements Func1<String, Integer> {
    private final DtFilterBar filterBar;

    TipsIndexMapper(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public Integer call(String text) {
        return 1;
    }
}
