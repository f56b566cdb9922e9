package com.vallalia.travelplan.view;

import rx.functions.Func1;

/**
 * Maps a click on the tagMonthDays menu to the text the menu shows.
 */
final class MonthDaysTextMapper implements Func1<Void, String> {
    private final DtFilterBar filterBar;

    MonthDaysTextMapper(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public String call(Void aVoid) {
        return String.valueOf(filterBar.tagMonthDays.getTag());
    }
}
