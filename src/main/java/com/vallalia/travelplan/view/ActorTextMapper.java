package com.vallalia.travelplan.view;

import rx.functions.Func1;

/**
 * Maps a click on the tagActor menu to the text the menu shows.
 */
final class ActorTextMapper implements Func1<Void, String> {
    private final DtFilterBar filterBar;

    ActorTextMapper(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public String call(Void aVoid) {
        return String.valueOf(filterBar.tagActor.getTag());
    }
}
