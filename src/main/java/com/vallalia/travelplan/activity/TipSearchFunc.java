package com.vallalia.travelplan.activity;

import rx.Observable;
import rx.functions.Func1;

/**
 * Each tip is offered as it is written (without the spaces around it).
 */
class TipSearchFunc implements Func1<String, Observable<String>> {

    private final NtExperienceIssueActivity activity;

    TipSearchFunc(NtExperienceIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<String> call(String key) {
        return Observable.just(key.trim());
    }
}
