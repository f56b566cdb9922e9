/*
 * A base layout for pay screens that turns request lifecycle callbacks into dialogs: one progress
 * dialog while blocking requests run, and a retry/cancel alert when one fails. onRequestStart
 * opens the dialog for the first blocking request and counts every blocking start in pendingCount.
 * onRequestEnd and onRequestError each lower that count through dismissProgress, and the dialog
 * closes once it reaches zero. Requests whose param.block is false are ignored by the start, error
 * and end handlers, and the context given to either constructor must be an Activity.
 */
package qunar.sdk.pay.view.payview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import qunar.sdk.pay.PayResources;
import qunar.sdk.pay.net.NetworkCallback;
import qunar.sdk.pay.net.NetworkHandlerCallback;
import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.utils.DialogUtils;

public abstract class BasePayView extends LinearLayout implements View.OnClickListener, NetworkCallback
{
    protected final LayoutInflater layoutInflater;
    protected Handler              handler;
    protected Activity             activity;

    public BasePayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
        // The handler's callback wraps this view, so messages it handles can reach this view's
        // NetworkCallback methods.
        handler = new Handler(new NetworkHandlerCallback(this));
        // Throws ClassCastException at construction if the view is inflated with a context that is
        // not an Activity.
        this.activity = (Activity) context;
    }

    public BasePayView(Context context)
    {
        super(context);
        layoutInflater = LayoutInflater.from(context);
        handler = new Handler(new NetworkHandlerCallback(this));
        this.activity = (Activity) context;
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public final void onRequestStart(final NetworkParam param)
    {
        if (!param.block)
        {
            return;
        }
        // No dialog may be shown for a finishing activity, so the request is not counted either.
        if (activity.isFinishing())
        {
            DialogUtils.trace();
            return;
        }

        // Only the first of several overlapping blocking requests creates the dialog; later ones
        // only raise the count, so each settings value comes from the first request's param.
        if (progressDialog == null)
        {
            Window window = activity.getWindow();
            if (window != null)
            {
                DialogUtils.trace();
                window.makeActive();
            }

            progressDialog = new ProgressDialog(activity);
            if (!TextUtils.isEmpty(param.progressMessage))
            {
                progressDialog.setMessage(param.progressMessage);
            }
            progressDialog.setCancelable(param.cancelAble);
            // The cancel listener is given the first request's param, even if more requests join
            // this dialog later.
            progressDialog.setOnCancelListener(new ProgressCancelListener(this, param));
            progressDialog.show();
        }
        // Counted even when the dialog already exists, so three overlapping starts need three
        // matching dismissProgress calls before it closes.
        pendingCount++;
    }

    @Override
    public final void onRequestError(final NetworkParam param, final int errorId)
    {
        if (!param.block)
        {
            return;
        }

        AlertDialog.Builder builder;
        // The themed Builder constructor exists only from Honeycomb on; older devices get the
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
        }
        else
        {
            builder = new AlertDialog.Builder(getContext());
        }
        // error code 1002 is shown as a network error, anything else as a service error
        builder.setTitle(getResources().getString(PayResources.qmp_sdk_tips_tip)).setMessage(errorId == 1002 ? getResources().getString(PayResources.qmp_sdk_tips_net_error) : getResources().getString(PayResources.qmp_sdk_tips_service_error)).setPositiveButton(getResources().getString(PayResources.qmp_sdk_tips_retry), new RetryClickListener(this, param)).setNegativeButton(getResources().getString(PayResources.qmp_sdk_tips_cancel), new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        // Touching outside must not close the alert, so the user has to choose retry or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The failed request no longer counts toward the progress dialog, which closes once this
        // was the last one pending.
        dismissProgress();

    }

    /**
     * Final and empty, so subclasses cannot react to success through this callback.
     */
    @Override
    public final void onRequestSuccess(NetworkParam param)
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
        // With no dialog open, nothing can be pending, so the count is reset instead of going
        // negative.
        if (progressDialog == null)
        {
            pendingCount = 0;
        }
        else
        {
            pendingCount--;
            // Clamped at zero so surplus calls cannot leave a negative count that would absorb a
            // later start.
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

    /**
     * Shared by onRequestStart and dismissProgress: non-null exactly while a blocking request is
     * counted.
     */
    ProgressDialog progressDialog = null;
    int            pendingCount   = 0;
}
