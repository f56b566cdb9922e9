/*
 * Starts downloading the plan given by the "plan_id" extra through ItemDownloader, with this
 * activity as its DownloadListener. An animated icon shows while the download is waiting or
 * running. The animation stops and the icon hides on success, failure or cancel. The OK button
 * gets a DownloadSuggestOkListener bound to this activity.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.ItemDownloader;

public class DownloadSuggestActivity extends DtBaseActivity implements DownloadListener {
	CheckBox checkBox;
	private ImageButton okButton;
	private ImageView downloadingIcon;
	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_suggest);

		Bundle bundle = getIntent().getExtras();

		// Without the extra no download starts, and the icon keeps its layout state.
		if (bundle != null && bundle.containsKey("plan_id")) {
			int planId = bundle.getInt("plan_id");
			ItemDownloader.download(planId, this);
		}

		downloadingIcon = (ImageView) findViewById(R.id.download_suggest_downloading);
		checkBox = (CheckBox) findViewById(R.id.download_suggest_checkbox);
		okButton = (ImageButton) findViewById(R.id.download_suggest_ok);
		okButton.setOnClickListener(new DownloadSuggestOkListener(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The animation starts on window focus rather than in onCreate, because an
			// AnimationDrawable started before its window is attached may not run. The cast
			// requires the icon's drawable to be an AnimationDrawable, and the animation restarts
			// each time focus returns.
			animationDrawable = (AnimationDrawable) downloadingIcon.getDrawable();
			animationDrawable.start();
		}

	}

	@Override
	public void onWaiting(Context context, NetworkTask task) {
		downloadingIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDownloading(Context context, NetworkTask task) {
		downloadingIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Progress updates are ignored; only the icon state changes.
	 */
	@Override
	public void onDownloadProgressRate(Context context, NetworkTask task,
									   int id, float curSpeed, float percent) {
	}

	@Override
	public void onDownloadSuccess(Context context, NetworkTask task) {
		// A finishing callback can arrive before the window has focus, when the animation has not
		// been assigned yet, hence the null check.
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		downloadingIcon.setVisibility(View.GONE);
	}

	@Override
	public void onDownloadFail(Context context, NetworkTask task) {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		downloadingIcon.setVisibility(View.GONE);
	}

	@Override
	public void onDownloadCancel(Context context, NetworkTask task) {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		downloadingIcon.setVisibility(View.GONE);
	}
}
