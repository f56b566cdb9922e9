package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.model.DtCityAudio.DtAudio;
import com.vallalia.travelplan.utils.AudioPlayerManager;

/**
 * A tap on a sub-audio cell of an AudioPlayerView plays that audio (kept in the cell's tag) from
 * its beginning.
 */
final class SubItemClickListener implements View.OnClickListener {

    private final AudioPlayerView view;

    SubItemClickListener(AudioPlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof DtAudio) {
            AudioPlayerManager.getInstance().play((DtAudio) v.getTag(), true);
        }
    }
}
