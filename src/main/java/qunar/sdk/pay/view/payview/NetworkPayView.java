/*
 * A pay-screen layout that shows one progress dialog while blocking requests run and hands
 * failures and results to the hosting CashierActivity. onRequestStart opens the dialog for the
 * first blocking request and counts each blocking start in pendingCount. onRequestEnd and
 * onRequestError lower the count through dismissProgress, which closes the dialog at zero.
 * Requests with param.block false are ignored by the start, error and end handlers, and the
 * constructing context must be a CashierActivity.
 */
package qunar.sdk.pay.view.payview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import qunar.sdk.pay.activity.CashierActivity;
import qunar.sdk.pay.net.NetworkCallback;
import qunar.sdk.pay.net.NetworkHandlerCallback;
import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.utils.DialogUtils;

public class NetworkPayView extends LinearLayout implements View.OnClickListener, NetworkCallback
{

    public NetworkPayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Throws ClassCastException if the context is not a CashierActivity; every dialog call
        // below goes through this reference.
        cashierActivity = (CashierActivity) context;
    }

    public NetworkPayView(Context context)
    {
        super(context);
        cashierActivity = (CashierActivity) context;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void onRequestStart(final NetworkParam param)
    {
        if (!param.block)
        {
            return;
        }

        if (cashierActivity.isFinishing())
        {
            DialogUtils.trace();
            return;
        }

        // Overlapping blocking requests share this one dialog, configured from the first request's
        // param.
        if (progressDialog == null)
        {
            Window window = cashierActivity.getWindow();
            if (window != null)
            {
                DialogUtils.trace();
                window.makeActive();
            }

            progressDialog = new ProgressDialog(cashierActivity);
            if (!TextUtils.isEmpty(param.progressMessage))
            {
                progressDialog.setMessage(param.progressMessage);
            }
            progressDialog.setCancelable(param.cancelAble);
            progressDialog.setOnCancelListener(new NetworkProgressCancelListener(this, param));
            progressDialog.show();
        }
        // Each blocking start is counted, whether or not it created the dialog, so each needs its
        // own end or error call.
        pendingCount++;
    }

    @Override
    public final void onRequestError(final NetworkParam param, int errorId)
    {
        if (!param.block)
        {
            return;
        }
        // Error presentation is delegated to the activity, unlike the alert built in BasePayView.
        cashierActivity.showErrorDialog(param, errorId);
        dismissProgress();
    }

    /**
     * Not final, unlike the other callbacks, so subclasses can handle successful responses here.
     */
    @Override
    public void onRequestSuccess(NetworkParam param)
    {
    }

    @Override
    public final void onRequestEnd(NetworkParam param)
    {
        if (!param.block)
        {
            return;
        }

        dismissProgress();
    }

    // Decrements the pending request count and dismisses the dialog once none remain
    private void dismissProgress()
    {
        // No open dialog means nothing is pending, so the count is reset to zero.
        if (progressDialog == null)
        {
            pendingCount = 0;
        }
        else
        {
            pendingCount--;
            // Clamped so extra end or error calls cannot push the count below zero.
            if (pendingCount <= 0)
            {
                pendingCount = 0;
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        }
    }

    ProgressDialog progressDialog = null;
    int            pendingCount   = 0;

    /**
     * Field initializers run after super() and before the constructor body, so the handler exists
     * before cashierActivity is assigned.
     */
    protected Handler handler = new Handler(new NetworkHandlerCallback(this));

	public CashierActivity cashierActivity;

	/**
	 * Passes the given name and message straight to the activity's confirm dialog.
	 */
	public final void forwardResult(String name, String msg) {
		cashierActivity.showConfirmDialog(name, msg);
	}

}
