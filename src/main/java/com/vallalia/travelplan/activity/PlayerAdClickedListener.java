package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

/**
 * The player's ad was clicked on SmallPlayerActivity: the player handles it, nothing more happens.
 */
public class PlayerAdClickedListener implements TVK_IMediaPlayer.OnAdClickedListener {

	private final Activity activity;

	public PlayerAdClickedListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClicked(TVK_IMediaPlayer player) {
	}
}
