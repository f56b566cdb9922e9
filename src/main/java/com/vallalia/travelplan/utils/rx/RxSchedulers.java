package com.vallalia.travelplan.utils.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Transformers that put the work of an Observable on the io scheduler and deliver the results on
 * the main thread. The click transformers only move delivery to the main thread, because view
 * click streams must be subscribed on the main thread.
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> ioMain() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> ioToMainThread() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> getSchedulerTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> apiTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> transformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Delivery on the main thread only, for streams that already run where they should (timers). */
    public static <T> Observable.Transformer<T, T> applyMainSchedulers() {
        return transformer();
    }

    public static <T> Observable.Transformer<T, T> clickTransformer() {
        return transformer();
    }
}
