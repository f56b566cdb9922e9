/*
 * When a progress dialog is cancelled, its request is marked canceled, so the page no longer gets
 * that request's answer or error.
 */
package qunar.sdk.pay.fragment;

import android.content.DialogInterface;

import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.NetworkRequester;

/**
 * Cancelling a cashier page's progress dialog cancels its request.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final BaseFragment fragment;
    final NetworkParam param;

    ProgressCancelListener(BaseFragment fragment, NetworkParam param) {
        this.fragment = fragment;
        this.param = param;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The end message still follows, so the progress is hidden as usual.
        NetworkRequester.cancel(param);
    }
}
