package com.vallalia.travelplan.utils.scheduler;

import rx.Observable;

/**
 * Another name for utils.rx.RxSchedulers: work on the io scheduler, results on the main thread.
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return com.vallalia.travelplan.utils.rx.RxSchedulers.applySchedulers();
    }
}
