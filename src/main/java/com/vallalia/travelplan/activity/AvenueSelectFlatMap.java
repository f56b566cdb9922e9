/*
 * Turns the chosen cities into the route-update request for the note being edited and returns that
 * request's Observable, which the chain then subscribes to.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.model.NtAvenue;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Sends the note's route (/book/updateRoute): the start city and the checked cities, by name,
 * comma separated.
 */
class AvenueSelectFlatMap implements Func1<List<NtAvenue>, Observable<BaseEmptyResult>> {

    private final NtAvenueActivity activity;

    AvenueSelectFlatMap(NtAvenueActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<BaseEmptyResult> call(List<NtAvenue> avenues) {
        StringBuilder names = new StringBuilder();
        for (NtAvenue avenue : avenues) {
            // Null entries are skipped without leaving an empty slot between commas.
            if (avenue == null) {
                continue;
            }
            // A comma goes only between names, so A, null, B gives "A,B"; an empty or all-null
            // list sends an empty string.
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(avenue.name);
        }
        // The note and the destination id are read from the activity and its adapter when this
        // step runs, not when the chain was built.
        return HttpMethods.NT().postUpdateRoute(activity.book, activity.avenueAdapter.getDestId(), names.toString());
    }
}
