package com.vallalia.travelplan.utils.rx;

import rx.Observable;

/**
 * The io-to-main transformer under the name some screens use; the same as
 * RxSchedulers.applySchedulers.
 */
public class SchedulerTransformers {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return RxSchedulers.applySchedulers();
    }
}
