package com.vallalia.travelplan.view;

import rx.functions.Func1;

/**
 * Maps a click on the tagTrip menu to its menu index (0), the index selectMenu takes.
 */
final class TripIndexMapper implements Func1<String, Integer> {
    private final DtFilterBar filterBar;

    TripIndexMapper(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public Integer call(String text) {
        return 0;
    }
}
