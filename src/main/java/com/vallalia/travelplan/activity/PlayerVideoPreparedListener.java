package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

/**
 * The video of SmallPlayerActivity is ready: the player starts it itself.
 */
public class PlayerVideoPreparedListener implements TVK_IMediaPlayer.OnVideoPreparedListener {

	private final Activity activity;

	public PlayerVideoPreparedListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoPrepared(TVK_IMediaPlayer player) {
	}
}
