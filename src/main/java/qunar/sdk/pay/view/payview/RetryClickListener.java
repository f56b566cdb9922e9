/*
 * Retry button handler: it dismisses the error dialog first, then resends the same NetworkParam
 * through NetworkRequester.request with the view's handler as the receiver.
 */
package qunar.sdk.pay.view.payview;

import android.content.DialogInterface;

import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.NetworkRequester;

/**
 * "Retry" sends a pay view's failed request again.
 */
class RetryClickListener implements DialogInterface.OnClickListener {

    final BasePayView view;
    final NetworkParam param;

    RetryClickListener(BasePayView view, NetworkParam param) {
        this.view = view;
        this.param = param;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NetworkRequester.request(param, view.handler);
    }
}
