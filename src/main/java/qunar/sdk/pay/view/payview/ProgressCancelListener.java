/*
 * Cancel handler of a pay view's progress dialog: it hands the NetworkParam given at construction
 * to NetworkRequester.cancel; the cancelled dialog dismisses itself, so nothing more is done.
 */
package qunar.sdk.pay.view.payview;

import android.content.DialogInterface;

import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.NetworkRequester;

/**
 * Cancelling a pay view's progress dialog cancels its request.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final BasePayView view;
    final NetworkParam param;

    ProgressCancelListener(BasePayView view, NetworkParam param) {
        this.view = view;
        this.param = param;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        NetworkRequester.cancel(param);
    }
}
