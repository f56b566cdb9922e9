package com.vallalia.travelplan.view;

import rx.functions.Func1;

/**
 * Maps a click on the tagTrip menu to the text the menu shows.
 */
final class TripTextMapper implements Func1<Void, String> {
    private final DtFilterBar filterBar;

    TripTextMapper(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public String call(Void aVoid) {
        return String.valueOf(filterBar.tagTrip.getTag());
    }
}
