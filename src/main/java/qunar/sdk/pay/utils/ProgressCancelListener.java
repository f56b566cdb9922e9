/*
 * Cancel handler of a progress dialog: it passes the NetworkParam given at construction to
 * NetworkRequester.cancel; a cancelled dialog dismisses itself, so nothing more is done.
 */
package qunar.sdk.pay.utils;

import android.content.DialogInterface;

import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.NetworkRequester;

/**
 * Cancelling the progress dialog cancels its request.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final BaseActivity activity;
    final NetworkParam param;

    ProgressCancelListener(BaseActivity activity, NetworkParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        NetworkRequester.cancel(param);
    }
}
