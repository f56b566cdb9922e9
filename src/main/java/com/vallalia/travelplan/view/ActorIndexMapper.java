package com.vallalia.travelplan.view;

import rx.functions.Func1;

/**
 * Maps a click on the tagActor menu to its menu index (2), the index selectMenu takes.
 */
final class ActorIndexMapper implements Func1<String, Integer> {
    private final DtFilterBar filterBar;

    ActorIndexMapper(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public Integer call(String text) {
        return 2;
    }
}
