package com.vallalia.travelplan.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.model.DtCityAudio.DtAudio;

import java.util.ArrayList;
import java.util.List;

/**
 * The one audio player of the app (city audio guides). It plays one DtAudio at a time from a
 * playlist, remembers where each audio was paused (seekMsc), moves on to the next audio of the
 * playlist when one finishes, and tells its PlaybackListeners.
 */
public class AudioPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public static final String TAG = "AudioPlayerManager";

    private static AudioPlayerManager instance;

    private final List<DtAudio> playlist = new ArrayList<DtAudio>();
    private final List<PlaybackListener> listeners = new ArrayList<PlaybackListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private MediaPlayer.OnErrorListener errorListener;
    private DtAudio currentAudio;
    private boolean prepared;
    private boolean loading;
    private String sourceCityId;
    private int sourceType;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                currentAudio.seekMsc = player.getCurrentPosition();
                for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
                    listener.updatePlayback(currentAudio);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void addPlaybackListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlaybackListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /** Told, after the PlaybackListeners, when the current audio fails to load or play; its answer is the player's. */
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /** Where the playlist came from: the city and the audio type shown there. */
    public void setPlaylistSource(String cityId, int type) {
        sourceCityId = cityId;
        sourceType = type;
    }

    public String getPlaylistCityId() {
        return sourceCityId;
    }

    public int getPlaylistType() {
        return sourceType;
    }

    /** Replaces the playlist; with play true its first playable audio starts from the beginning. */
    public void setPlaylist(List<DtAudio> audios, boolean play) {
        playlist.clear();
        if (audios != null) {
            playlist.addAll(audios);
        }
        if (play) {
            for (DtAudio audio : playlist) {
                DtAudio playable = playable(audio);
                if (playable != null) {
                    play(playable, true);
                    break;
                }
            }
        }
    }

    public List<DtAudio> getPlaylist() {
        return playlist;
    }

    private static DtAudio playable(DtAudio audio) {
        if (audio == null) {
            return null;
        }
        if (audio.url != null && audio.url.length() > 0) {
            return audio;
        }
        if (audio.subList != null && !audio.subList.isEmpty()) {
            return playable(audio.subList.get(0));
        }
        return null;
    }

    /**
     * Plays audio: the paused current audio resumes (the listeners are told onPrepared again);
     * another audio is loaded and starts where it was left (seekMsc), or from the beginning when
     * fromStart is true.
     */
    public void play(DtAudio audio, boolean fromStart) {
        if (audio == null) {
            return;
        }
        if (audio == currentAudio && prepared && !fromStart) {
            start(player);
            return;
        }
        stopCurrent();
        if (fromStart) {
            audio.seekMsc = 0;
        }
        currentAudio = audio;
        prepared = false;
        loading = true;
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
            } else {
                player.reset();
            }
            player.setDataSource(audio.url);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            // told later, as the player tells its errors, so callers that show loading after play are answered
            final DtAudio failed = audio;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loading && currentAudio == failed) {
                        onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    /** Pauses, keeping the position in the audio's seekMsc. */
    public void pause() {
        if (isPlaying()) {
            player.pause();
            currentAudio.seekMsc = player.getCurrentPosition();
            handler.removeCallbacks(progressTask);
            for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
                listener.onPlaybackStopped(currentAudio);
            }
        }
    }

    private void stopCurrent() {
        handler.removeCallbacks(progressTask);
        if (player != null && prepared && player.isPlaying()) {
            currentAudio.seekMsc = player.getCurrentPosition();
            player.stop();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** True when no audio is loading (none picked yet, or the current one loaded or failed). */
    public boolean isIdle() {
        return !loading;
    }

    public DtAudio getCurrentAudio() {
        return currentAudio;
    }

    /** Length of the current audio in milliseconds, 0 before it is prepared. */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        loading = false;
        if (currentAudio.seekMsc > 0 && currentAudio.seekMsc < mp.getDuration()) {
            mp.seekTo(currentAudio.seekMsc);
        }
        start(mp);
    }

    /** Starts the prepared player, tells the listeners onPrepared and runs the progress updates. */
    private void start(MediaPlayer mp) {
        mp.start();
        for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
            listener.onPrepared(mp);
        }
        handler.post(progressTask);
    }

    /** The finished audio starts over next time; the next audio of the playlist plays. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        DtAudio finished = currentAudio;
        finished.seekMsc = 0;
        for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
            listener.onPlaybackStopped(finished);
        }
        int index = playlist.indexOf(finished);
        for (int i = 0; index < 0 && i < playlist.size(); i++) {
            if (playable(playlist.get(i)) == finished) {
                index = i;
            }
        }
        if (index >= 0) {
            for (int i = index + 1; i < playlist.size(); i++) {
                DtAudio next = playable(playlist.get(i));
                if (next != null) {
                    play(next, true);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(TAG, "play error " + what + "/" + extra);
        prepared = false;
        loading = false;
        handler.removeCallbacks(progressTask);
        if (currentAudio != null) {
            for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
                listener.onPlaybackStopped(currentAudio);
            }
        }
        return errorListener == null || errorListener.onError(mp, what, extra);
    }
}
