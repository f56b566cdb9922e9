/*
 * A Completable that merges the Completables emitted by an Observable, limiting how many run at
 * once. call hands the downstream subscriber a CompletableMergeSubscriber and then subscribes it
 * to the source. That subscriber runs each inner Completable, asks the source for another as one
 * finishes, and counts active parts in wip so that the last to finish emits the single terminal
 * signal. Errors gather in a shared queue and are merged by collectErrors; any signal arriving
 * after the terminal one goes to RxJavaHooks.
 */
package rx.internal.operators;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.exceptions.CompositeException;

public final class CompletableOnSubscribeMerge  implements Completable.OnSubscribe {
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
        CompletableMergeSubscriber parent = new CompletableMergeSubscriber(s, maxConcurrency, delayErrors);

        // The downstream gets the subscription before the source is subscribed, so it can cancel
        // the whole merge before any inner work starts.
        s.onSubscribe(parent);

        source.unsafeSubscribe(parent);
    }

    /**
     * Drains the queue completely: no errors gives null, one gives that error unchanged, and two
     * or more are wrapped together in a CompositeException.
     */
    public static Throwable collectErrors(Queue<Throwable> q) {
        List<Throwable> list = new ArrayList<Throwable>();
        for (;;) {
            Throwable ex = q.poll();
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

    /**
     * Subscribes to each Completable of the source, at most maxConcurrency at a time (requesting a
     * new one as each completes), and completes once the source and every inner Completable have.
     * Without delayErrors the first error cancels everything and is signalled at once; with it,
     * errors are kept until all have finished and signalled together (see collectErrors).
     */
    static final class CompletableMergeSubscriber extends Subscriber<Completable> {
        final CompletableSubscriber actual;
        final CompositeSubscription set;
        final int maxConcurrency;
        final boolean delayErrors;
        /**
         * Starts at 1 for the source itself; each inner Completable adds one and each termination
         * removes one, so zero means source and all inners are finished.
         */
        final AtomicInteger wip;
        /**
         * Guards the downstream so exactly one of onCompleted or onError reaches it, even when
         * terminations race.
         */
        final AtomicBoolean once;
        final Queue<Throwable> errors;
        volatile boolean done;

        CompletableMergeSubscriber(CompletableSubscriber actual, int maxConcurrency, boolean delayErrors) {
            this.actual = actual;
            this.maxConcurrency = maxConcurrency;
            this.delayErrors = delayErrors;
            this.set = new CompositeSubscription();
            this.wip = new AtomicInteger(1);
            this.once = new AtomicBoolean();
            this.errors = new ConcurrentLinkedQueue<Throwable>();
            // Linking the inner subscriptions to this subscriber means that unsubscribing the
            // merge also unsubscribes every running inner Completable.
            add(set);
            // Integer.MAX_VALUE means no limit, so it becomes an unbounded request; otherwise,
            // with a limit of 2, only two Completables are requested up front.
            request(maxConcurrency == Integer.MAX_VALUE ? Long.MAX_VALUE : maxConcurrency);
        }

        @Override
        public void onNext(Completable t) {
            // Once the source has terminated, any further items are dropped.
            if (done) {
                return;
            }
            wip.getAndIncrement();
            t.unsafeSubscribe(new CompletableSubscriber() {
                Subscription d;
                // Ensures each inner contributes only one termination to wip; a second error is
                // passed to the hooks.
                boolean innerDone;

                @Override
                public void onSubscribe(Subscription d) {
                    this.d = d;
                    set.add(d);
                }

                @Override
                public void onError(Throwable e) {
                    if (innerDone) {
                        RxJavaHooks.onError(e);
                        return;
                    }
                    innerDone = true;
                    set.remove(d);
                    errors.offer(e);
                    terminate();
                    // With delayErrors the failed inner frees a slot, so one more is requested;
                    // without it the merge is already ending.
                    if (delayErrors && !done) {
                        request(1);
                    }
                }

                @Override
                public void onCompleted() {
                    if (innerDone) {
                        return;
                    }
                    innerDone = true;
                    set.remove(d);
                    terminate();
                    // Each completed inner frees one concurrency slot, replaced by requesting one
                    // more Completable while the source is active.
                    if (!done) {
                        request(1);
                    }
                }
            });
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaHooks.onError(t);
                return;
            }
            errors.offer(t);
            done = true;
            // The source's own error is treated like an inner error and removes the source's
            // initial count from wip.
            terminate();
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }
            done = true;
            terminate();
        }

        void terminate() {
            // Only the last active part reaches zero here, and only then are the collected errors
            // or completion delivered.
            if (wip.decrementAndGet() == 0) {
                Throwable ex = collectErrors(errors);
                if (once.compareAndSet(false, true)) {
                    if (ex == null) {
                        actual.onCompleted();
                    } else {
                        actual.onError(ex);
                    }
                } else if (ex != null) {
                    RxJavaHooks.onError(ex);
                }
            } else if (!delayErrors && !errors.isEmpty()) {
                Throwable ex = collectErrors(errors);
                if (once.compareAndSet(false, true)) {
                    // Cancels the source and all running inners before the error is signalled.
                    unsubscribe();
                    actual.onError(ex);
                } else if (ex != null) {
                    RxJavaHooks.onError(ex);
                }
            }
        }
    }
}
