/*
 * Cancel handler of the card form's progress dialog: it passes the NetworkParam given at
 * construction to NetworkRequester.cancel; a cancelled dialog dismisses itself, so nothing more is
 * done.
 */
package qunar.sdk.pay.view.payview;

import android.content.DialogInterface;

import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.NetworkRequester;

/**
 * Cancelling the card form's progress dialog cancels its request.
 */
class NetworkProgressCancelListener implements DialogInterface.OnCancelListener {

    final NetworkPayView view;
    final NetworkParam param;

    NetworkProgressCancelListener(NetworkPayView view, NetworkParam param) {
        this.view = view;
        this.param = param;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        NetworkRequester.cancel(param);
    }
}
