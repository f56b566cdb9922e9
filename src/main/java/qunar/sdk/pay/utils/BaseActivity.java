/*
 * Base activity for the payment screens that turns network request callbacks into UI: one progress
 * dialog shared by overlapping blocking requests, an error dialog offering retry or cancel, and
 * fixed-style alert dialogs. Requests reach it through handler, whose NetworkHandlerCallback is
 * given this activity. Arguments live in savedArgs, filled in onCreate and written back in
 * onSaveInstanceState, so subclasses read them the same way after a recreate. On API 23 and up,
 * enter and back also hide the soft keyboard and navigation bar.
 */
package qunar.sdk.pay.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import qunar.sdk.pay.PayResources;
import qunar.sdk.pay.net.NetworkCallback;
import qunar.sdk.pay.net.NetworkHandlerCallback;
import qunar.sdk.pay.net.NetworkParam;
import qunar.sdk.pay.net.NetworkRequester;

/**
 * Activity的基类，进行ui显示相关操作
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, NetworkCallback {

	/** ui线程接收消息 **/
	protected Handler handler = new Handler(new NetworkHandlerCallback(this));

	/** 需要保存的参数 **/
	protected Bundle savedArgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored state wins over intent extras; if both are absent an empty Bundle is used, so
		// savedArgs is never null once onCreate has run.
		savedArgs = savedInstanceState == null ? getIntent().getExtras()
				: savedInstanceState;
		if (savedArgs == null) {
			savedArgs = new Bundle();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (savedArgs != null) {
			// Copying savedArgs into outState is what lets onCreate find them again as
			// savedInstanceState after the activity is recreated.
			outState.putAll(savedArgs);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 显示网络加载弹层
	 */
	@Override
	public final void showProgress(NetworkParam qNetworkParam) {
		// Non-blocking requests show nothing and leave progressCount alone; the block checks in
		// the end and error callbacks keep the count matched.
		if (qNetworkParam.block) {
			// A finishing activity gets no new dialog and no count increment; dialogs tracked by
			// DialogUtils are dismissed instead.
			if (isFinishing()) {
				DialogUtils.dismissAll();
				return;
			}
			if (progressDialog == null) {
				Window window = getWindow();
				if (window != null) {
					DialogUtils.dismissAll();
					window.makeActive();
				}
				progressDialog = new ProgressDialog(BaseActivity.this);
				if (!TextUtils.isEmpty(qNetworkParam.progressMessage)) {
					progressDialog.setMessage(qNetworkParam.progressMessage);
				}
				progressDialog.setCancelable(qNetworkParam.cancelAble);
				progressDialog
						.setOnCancelListener(new ProgressCancelListener(
								BaseActivity.this, qNetworkParam));
				progressDialog.show();
			}
			// Counts open blocking requests: two started requests give 2, the first end brings it
			// to 1 and keeps the dialog, the second brings it to 0 and dismisses it.
			progressCount++;
		}

	}

	/**
	 * Created by showProgress and cleared by hideProgress once progressCount falls to zero.
	 */
	ProgressDialog progressDialog = null;
	int progressCount = 0;

	/**
	 * 隐藏弹层
	 */
	@Override
	public final void hideProgressOnEnd(NetworkParam qNetworkParam) {
		if (qNetworkParam.block) {
			hideProgress();
		}
	}

	/**
	 * service请求错误提示
	 * 
	 * @param errorCode
	 *            错误代码1002：网络错误 其他：失败
	 */
	@Override
	public final void onRequestError(NetworkParam qNetworkParam, int errorCode) {
		if (qNetworkParam.block) {
			// The error prompt is shown before the progress count drops, so the failed request
			// still releases its share of the progress dialog.
			showErrorDialog(qNetworkParam, errorCode);
			hideProgress();
		}
	}

	@Override
	public void onRequestFinish(NetworkParam request) {

	}

	private void hideProgress() {
		// Without a dialog there is nothing to count down, so the count is reset instead of going
		// negative.
		if (progressDialog == null) {
			progressCount = 0;
			return;
		}
		progressCount--;
		if (progressCount > 0) {
			return;
		}
		progressCount = 0;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * 自己设置标题与内容，可扩展
	 */

	public final void showDialog(String title, String content,
			android.content.DialogInterface.OnClickListener onClickListener) {
		AlertDialog alertDialog = null;
		// Honeycomb and later get the holo light theme, older versions the default builder. The
		// single negative button carries the caller's listener, and neither back nor an outside
		// touch closes the dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(title)
					.setMessage(content)
					.setNegativeButton(
							getResources().getString(
									PayResources.qmp_sdk_tips_sure),
							onClickListener).setCancelable(false).create();
		} else {
			alertDialog = new AlertDialog.Builder(this)
					.setTitle(title)
					.setMessage(content)
					.setNegativeButton(
							getResources().getString(
									PayResources.qmp_sdk_tips_sure),
							onClickListener).setCancelable(false).create();
		}
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * 确认弹窗，只进行弹窗的设置
	 */
	public final void showConfirmDialog(String title, String content) {
		AlertDialog alertDialog = null;
		// Unlike showDialog, the listener depends on the version: ConfirmClickListener on
		// Honeycomb and later, FallbackClickListener below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alertDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(title)
					.setMessage(content)
					.setNegativeButton(
							getResources().getString(
									PayResources.qmp_sdk_tips_sure),
							new ConfirmClickListener(this)).setCancelable(false)
					.create();
		} else {
			alertDialog = new AlertDialog.Builder(this)
					.setTitle(title)
					.setMessage(content)
					.setNegativeButton(
							getResources().getString(
									PayResources.qmp_sdk_tips_sure),
							new FallbackClickListener(this)).setCancelable(false)
					.create();
		}
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	public final void showErrorDialog(
			final NetworkParam qNetworkParam, int errorCode) {
		AlertDialog.Builder builder;
		String message;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		// Only ERROR_NETWORK gets the network error text. Every other code gets the service error
		// text.
		if (errorCode == NetworkRequester.ERROR_NETWORK) {
			message = getResources().getString(
					PayResources.qmp_sdk_tips_net_error);
		} else {
			message = getResources().getString(
					PayResources.qmp_sdk_tips_service_error);
		}
		// Retry hands the failed request to RetryClickListener and cancel goes to
		// CancelClickListener; the dialog can only be left through these buttons.
		builder.setTitle(
				getResources().getString(PayResources.qmp_sdk_tips_tip))
				.setMessage(message)
				.setPositiveButton(
						getResources().getString(
								PayResources.qmp_sdk_tips_retry),
						new RetryClickListener(this, qNetworkParam))
				.setNegativeButton(
						getResources().getString(
								PayResources.qmp_sdk_tips_cancel),
						new CancelClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void finishWithResult(String name, int value, int resultCode) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		// The result carries exactly one int extra under the given name; setResult runs before
		// finish so the caller receives it.
		bundle.putInt(name, value);
		resultIntent.putExtras(bundle);
		setResult(resultCode, resultIntent);
		finish();
	}

	public final void confirmExit() {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		// Continue pay has no listener, so it only closes the dialog; only the exit button runs
		// ExitClickListener.
		builder.setTitle(
				getResources().getString(PayResources.qmp_sdk_tips_tip))
				.setMessage(
						getResources().getString(
								PayResources.qmp_sdk_sure_exit_cashier))
				.setPositiveButton(
						getResources().getString(
								PayResources.qmp_sdk_continue_pay), null)
				.setNegativeButton(
						getResources().getString(
								PayResources.qmp_sdk_exit_cashier),
						new ExitClickListener(this)).setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 按下回车或返回键时隐藏软键盘并隐藏导航栏
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Runs for both press and release of these keys, and the event is always passed on to
		// super afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// getCurrentFocus returns null when no view has focus; that exception is
					// swallowed like any input method failure, and the navigation bar is still
					// hidden below.
					IBinder windowToken = getCurrentFocus().getWindowToken();
					imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
