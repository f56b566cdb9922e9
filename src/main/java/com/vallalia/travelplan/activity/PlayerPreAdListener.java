package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

/**
 * The ad before the video of SmallPlayerActivity is ready: the player shows it itself.
 */
public class PlayerPreAdListener implements TVK_IMediaPlayer.OnPreAdListener {

	private final Activity activity;

	public PlayerPreAdListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreAdPrepared(TVK_IMediaPlayer player, long adDuration) {
	}
}
