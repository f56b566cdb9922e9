package rx.internal.operators;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.CompletableEmitter;
import rx.CompletableSubscriber;
import rx.Subscription;
import rx.functions.Cancellable;
import rx.internal.subscriptions.CancellableSubscription;
import rx.internal.subscriptions.SequentialSubscription;
import rx.plugins.RxJavaHooks;

/**
 * The AtomicBoolean flag marks termination. Whichever of onCompleted, onError or unsubscribe sets
 * it first wins, and later calls do nothing.
 */
final class CompletableFromEmitter$FromEmitter extends AtomicBoolean implements CompletableEmitter, Subscription {
  private static final long serialVersionUID = 5539301318568668881L;

  final CompletableSubscriber actual;

  final SequentialSubscription resource;

  public CompletableFromEmitter$FromEmitter(CompletableSubscriber actual) {
    this.actual = actual;
    this.resource = new SequentialSubscription();
  }

  @Override
  public final void onCompleted() {
    if (compareAndSet(false, true)) {
      try {
        actual.onCompleted();
      } finally {
        // The finally block releases the resource even if the downstream callback throws.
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
      // An error arriving after termination goes to the global hook instead of being lost.
      RxJavaHooks.onError(e);
    }
  }

  @Override
  public final void setSubscription(Subscription s) {
    // Update swaps in the new resource and unsubscribes the one it replaces.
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
    return get();
  }
}
