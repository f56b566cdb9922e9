package com.vallalia.travelplan.view;

import rx.functions.Func1;

/**
 * Maps a click on the tagMonthDays menu to its menu index (5), the index selectMenu takes.
 */
final class MonthDaysIndexMapper implements Func1<String, Integer> {
    private final DtFilterBar filterBar;

    MonthDaysIndexMapper(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public Integer call(String text) {
        return 5;
    }
}
