/*
 * Shows the about screen with the app version, a bundled HTML page and a button that asks the
 * server for an upgrade. A click disables the button and starts a LoadTask. The LoadListener
 * callbacks clear upgradeTask and, on success, show either an upgrade prompt or a no-upgrade note.
 * onDestroy detaches this listener from a task still running, so no callback reaches the closed
 * screen.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.common.SelectorUtility;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.travelplan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends Activity implements View.OnClickListener, LoadListener {

	/**
	 * Set while an upgrade check runs and cleared in every callback, so onDestroy only detaches
	 * from a task that has not answered yet.
	 */
	private LoadTask upgradeTask;

	private CustomTitleView titleView;
	private TextView versionText;
	private WebView webView;
	private TextView upgradeButton;

	@Override
	public void onClick(View view) {
		// Disabling the button before the request keeps a second check from starting until a
		// callback re-enables it.
		if (view.getId() == upgradeButton.getId()) {
			upgradeButton.setEnabled(false);
			Map<String, Object> params = new HashMap<String, Object>();
			// The request target is given by the t parameter; LoadTask.load returns the task that
			// is kept for onDestroy.
			params.put("t", "/upgrade/check");
			upgradeTask = LoadTask.load(this, params, this);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.mi_about);

		titleView = (CustomTitleView) this.findViewById(R.id.title_view);
		titleView.getTitleTextView().setText(R.string.mi_about);

		versionText = (TextView) this.findViewById(R.id.about_txt);
		upgradeButton = (TextView) this.findViewById(R.id.about_upgrade);
		upgradeButton.setBackgroundDrawable(SelectorUtility.createSelector(this, R.drawable.about_upgrade_unclicked,
				R.drawable.about_upgrade_clicked, R.drawable.about_upgrade_clicked));

		// The version line is the about_version text plus the version name, then a line break and
		// the summary text.
		versionText.setText(getResources().getString(R.string.about_version) + ScreenUtil.getVersionName(this) + "\n"
				+ getResources().getString(R.string.about_summary));

		webView = (WebView) this.findViewById(R.id.about_web);
		webView.loadUrl("file:///android_asset/about.html");
		webView.getSettings().setSupportZoom(false);

		upgradeButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (upgradeTask != null) {
			upgradeTask.removeListener(this);
		}
	}

	@Override
	public void onLoadCancel(Context context, LoadTask task) {
		upgradeTask = null;
		upgradeButton.setEnabled(true);
	}

	@Override
	public void onLoadFailed(Context context, LoadTask task) {
		upgradeTask = null;
		ToastUtil.show(getApplicationContext(), R.string.check_upgrade_error);
		upgradeButton.setEnabled(true);
	}

	@Override
	public boolean onLoadFileExisting(Context context, LoadTask task) {
		upgradeTask = null;
		return false;
	}

	@Override
	public void onLoadFinish(Context context, LoadTask task) {
		upgradeTask = null;
		String result = task.getResponse();
		JSONObject jsonObject = LoadTask.parseJson(result);
		// Missing needUpgrade and needForceUpgrade read as 0, so an answer without them ends in
		// the no-upgrade dialog.
		int needUpgrade = JsonUtil.getInt(jsonObject, "needUpgrade", 0);
		String downloadUrl = JsonUtil.getString(jsonObject, "downloadUrl", null);
		String evaluateUrl = JsonUtil.getString(jsonObject, "evaluateUrl", null);
		String newVersion = JsonUtil.getString(jsonObject, "newVersion", null);
		String upgradeInfo = JsonUtil.getString(jsonObject, "upgradeInfo", null);
		int needForceUpgrade = JsonUtil.getInt(jsonObject, "needForceUpgrade", 0);
		String upgradeTitle = JsonUtil.getString(jsonObject, "upgradeTitle", null);
		if (needUpgrade == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(upgradeTitle);
			builder.setMessage(upgradeInfo);
			// With needForceUpgrade equal to 1 the dialog has no cancel button, only the confirm
			// button, which gets the download URL and the force flag.
			if (needForceUpgrade != 1) {
				builder.setNegativeButton(R.string.filter_cancel, new CancelClickListener(this));
			}
			builder.setPositiveButton(R.string.filter_ok, new UpgradeClickListener(this, downloadUrl, needForceUpgrade));
			AlertDialog alert = builder.create();
			alert.show();
			// Made non-cancelable after show(), so a touch outside cannot dismiss it; key presses
			// go to KeyDismissListener.
			alert.setCancelable(false);
			alert.setOnKeyListener(new KeyDismissListener(this));
		} else {
			new AlertDialog.Builder(AboutActivity.this).setTitle(getResources().getString(R.string.info_title))
					.setMessage(getResources().getString(R.string.no_upgrade))
					.setPositiveButton(R.string.filter_ok, new NoUpgradeOkListener(this)).show();
		}
		upgradeButton.setEnabled(true);
	}

}
