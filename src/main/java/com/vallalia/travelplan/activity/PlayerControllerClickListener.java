/*
 * Closes the activity it was given when the player's controller reports a tap on its back button;
 * nothing else is done with the player here.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

/**
 * The back button of the player's controller closes SmallPlayerActivity.
 */
public class PlayerControllerClickListener implements TVK_IMediaPlayer.OnControllerClickListener {

	private final Activity activity;

	public PlayerControllerClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackClick(TVK_IMediaPlayer player) {
		activity.finish();
	}
}
