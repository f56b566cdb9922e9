package com.vallalia.travelplan.view;

import rx.functions.Func1;

/**
 * Maps a click on the tagTips menu to the text the menu shows.
 */
final class TipsTextMapper implements Func1<Void, String> {
    private final DtFilterBar filterBar;

    TipsTextMapper(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public String call(Void aVoid) {
        return String.valueOf(filterBar.tagTips.getTag());
    }
}
