/*
 * Turns the four message codes that NetworkRequester posts into NetworkCallback events, on the
 * thread of the Handler's looper. Answer and error are dropped for a canceled request. Start and
 * end are delivered in every case, so progress is shown and hidden even for canceled requests.
 */
package qunar.sdk.pay.net;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the messages of NetworkRequester to a screen's NetworkCallback on the main thread.
 */
public class NetworkHandlerCallback implements Handler.Callback {

    private final NetworkCallback callback;

    public NetworkHandlerCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        NetworkParam param = (NetworkParam) msg.obj;
        switch (msg.what) {
            case NetworkRequester.MSG_START:
                callback.showProgress(param);
                callback.onRequestStart(param);
                return true;
            case NetworkRequester.MSG_SUCCESS:
                if (!param.canceled) {
                    callback.onRequestFinish(param);
                    callback.onRequestSuccess(param);
                }
                return true;
            case NetworkRequester.MSG_ERROR:
                if (!param.canceled) {
                    // msg.arg1 carries the error code, ERROR_NETWORK or ERROR_SERVICE.
                    callback.onRequestError(param, msg.arg1);
                }
                return true;
            case NetworkRequester.MSG_END:
                callback.hideProgressOnEnd(param);
                callback.hideProgress(param);
                callback.onRequestEnd(param);
                return true;
            default:
                // Unknown codes return false, which leaves them to the Handler itself.
                return false;
        }
    }
}
