package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

/**
 * The video of SmallPlayerActivity played to its end: the screen stays open.
 */
public class PlayerCompletionListener implements TVK_IMediaPlayer.OnCompletionListener {

	private final Activity activity;

	public PlayerCompletionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(TVK_IMediaPlayer player) {
	}
}
