package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

/**
 * Player information on SmallPlayerActivity: left to the player (false: not handled here).
 */
public class PlayerInfoListener implements TVK_IMediaPlayer.OnInfoListener {

	private final Activity activity;

	public PlayerInfoListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onInfo(TVK_IMediaPlayer player, int what, Object extra) {
		return false;
	}
}
