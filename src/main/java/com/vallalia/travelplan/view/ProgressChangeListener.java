package com.vallalia.travelplan.view;

import android.widget.SeekBar;

import com.vallalia.travelplan.utils.AudioPlayerManager;

/**
 * Moves playback to where the user lets go of the progress bar of an AudioPlayerView.
 */
final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final AudioPlayerView view;

    ProgressChangeListener(AudioPlayerView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AudioPlayerManager.getInstance().seekTo(seekBar.getProgress());
    }
}
