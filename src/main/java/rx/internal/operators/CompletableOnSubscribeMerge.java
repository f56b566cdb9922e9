package rx.internal.operators;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import rx.Completable;
import rx.Completable$OnSubscribe;
import rx.CompletableSubscriber;
import rx.Observable;
import rx.exceptions.CompositeException;

public final class CompletableOnSubscribeMerge  implements Completable$OnSubscribe {
    final Observable<Completable> source;

    final int maxConcurrency;

    final boolean delayErrors;

    @SuppressWarnings("unchecked")
    public CompletableOnSubscribeMerge(Observable<? extends Completable> source,
                                                 int maxConcurrency, boolean delayErrors) {
        this.source = (Observable<Completable>) source;
        this.maxConcurrency = maxConcurrency;
        this.delayErrors = delayErrors;
    }

    @Override
    public final void call(final CompletableSubscriber s) {
        CompletableOnSubscribeMerge$CompletableMergeSubscriber parent = new CompletableOnSubscribeMerge$CompletableMergeSubscriber(s, maxConcurrency, delayErrors);

        // The subscriber receives parent before the source starts, so it can cancel before any
        // inner Completable runs.
        s.onSubscribe(parent);

        source.unsafeSubscribe(parent);
    }

    /**
     * This empties the queue. It returns null for no errors, the error itself for one, and a
     * CompositeException for several; for example, 3 queued errors give one CompositeException of
     * 3.
     */
    public static Throwable collectErrors(Queue<Throwable> q) {
        List<Throwable> list = new ArrayList<Throwable>();
        for (;;) {
            Throwable ex = q.poll();
            // Since poll returns null once the queue is empty, the loop stops there.
            if (ex == null) {
                break;
            }
            list.add(ex);
        }
        if (list.isEmpty()) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        return new CompositeException(list);
    }
}
