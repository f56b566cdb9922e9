/*
 * Turns a producer callback into a Completable: each subscription creates a FromEmitter, gives it
 * to the subscriber as its Subscription, then runs the producer with it. The emitter's
 * AtomicBoolean is a single terminal flag, so whichever of onCompleted, onError or unsubscribe
 * comes first wins; later completions are dropped and later errors go to RxJavaHooks.onError.
 * Resources the producer attaches are unsubscribed when that flag is first set.
 */
package rx.internal.operators;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Completable;
import rx.CompletableEmitter;
import rx.CompletableSubscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.internal.subscriptions.CancellableSubscription;
import rx.internal.subscriptions.SequentialSubscription;
import rx.plugins.RxJavaHooks;

/**
 * Completable made from a producer that is handed an emitter: the subscriber gets the emitter as
 * its subscription, then the producer runs; a producer that throws signals the error.
 */
public final class CompletableFromEmitter implements Completable.OnSubscribe {

    final Action1<CompletableEmitter> producer;

    public CompletableFromEmitter(Action1<CompletableEmitter> producer) {
        this.producer = producer;
    }

    @Override
    public void call(CompletableSubscriber t) {
        FromEmitter emitter = new FromEmitter(t);
        // Comes before the producer runs so the subscriber can unsubscribe even during the
        // producer's call.
        t.onSubscribe(emitter);

        try {
            producer.call(emitter);
        } catch (Throwable ex) {
            // Errors RxJava treats as fatal are rethrown instead of signalled.
            Exceptions.throwIfFatal(ex);
            emitter.onError(ex);
        }
    }

    static final class FromEmitter extends AtomicBoolean implements CompletableEmitter, Subscription {
      private static final long serialVersionUID = 5539301318568668881L;

      final CompletableSubscriber actual;

      final SequentialSubscription resource;

      public FromEmitter(CompletableSubscriber actual) {
        this.actual = actual;
        this.resource = new SequentialSubscription();
      }

      @Override
      public final void onCompleted() {
        if (compareAndSet(false, true)) {
          try {
            actual.onCompleted();
          } finally {
            // finally releases attached resources even if the subscriber's onCompleted throws.
            resource.unsubscribe();
          }
        }
      }

      @Override
      public final void onError(Throwable e) {
        if (compareAndSet(false, true)) {
          try {
            actual.onError(e);
          } finally {
            resource.unsubscribe();
          }
        } else {
          RxJavaHooks.onError(e);
        }
      }

      @Override
      public final void setSubscription(Subscription s) {
        // update unsubscribes the previously attached resource.
        resource.update(s);
      }

      @Override
      public final void setCancellation(Cancellable c) {
        setSubscription(new CancellableSubscription(c));
      }

      @Override
      public final void unsubscribe() {
        if (compareAndSet(false, true)) {
          resource.unsubscribe();
        }
      }

      @Override
      public final boolean isUnsubscribed() {
        // Also true after completion or error, since all three share one flag.
        return get();
      }
    }
}
