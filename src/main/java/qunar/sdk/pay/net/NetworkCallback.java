package qunar.sdk.pay.net;

/**
 * Told how a pay request goes. The screens of the cashier each take the events they need, so
 * every event has an empty default.
 */
public interface NetworkCallback {

    /** A request starts (progress dialog for blocking ones). */
    default void showProgress(NetworkParam param) {
    }

    default void onRequestStart(NetworkParam param) {
    }

    /** The answer arrived; param.result holds it. */
    default void onRequestFinish(NetworkParam param) {
    }

    default void onRequestSuccess(NetworkParam param) {
    }

    /** The request failed: errorCode 1002 for the network, 1003 for the service. */
    default void onRequestError(NetworkParam param, int errorCode) {
    }

    /** A request ended, whatever the outcome. */
    default void hideProgressOnEnd(NetworkParam param) {
    }

    default void hideProgress(NetworkParam param) {
    }

    default void onRequestEnd(NetworkParam param) {
    }
}
