package com.vallalia.travelplan.utils;

import android.media.MediaPlayer;

import com.vallalia.travelplan.model.DtCityAudio.DtAudio;

/**
 * Told by AudioPlayerManager about the audio it plays: prepared (or resumed), stopped (paused or
 * finished), and about once a second while playing, with the position in the audio's seekMsc.
 */
public interface PlaybackListener {

    void onPrepared(MediaPlayer mp);

    void onPlaybackStopped(DtAudio audio);

    void updatePlayback(DtAudio audio);
}
