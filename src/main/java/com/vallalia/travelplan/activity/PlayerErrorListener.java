package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

/**
 * A playing error on SmallPlayerActivity: left to the player (false: not handled here).
 */
public class PlayerErrorListener implements TVK_IMediaPlayer.OnErrorListener {

	private final Activity activity;

	public PlayerErrorListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(TVK_IMediaPlayer player, int model, int what, int position, String extra, Object info) {
		return false;
	}
}
