/*
 * Retry button handler: it dismisses the error dialog first, then resends the same NetworkParam
 * through NetworkRequester.request with the activity's handler as the receiver.
 */
package qunar.sdk.pay.utils;

import android.content.DialogInterface;

import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.NetworkRequester;

/**
 * "Retry" sends the failed request again.
 */
class RetryClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    final NetworkParam param;

    RetryClickListener(BaseActivity activity, NetworkParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NetworkRequester.request(param, activity.handler);
    }
}
