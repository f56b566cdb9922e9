package com.vallalia.travelplan.view;

import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.model.DtCityAudio.DtAudio;
import com.vallalia.travelplan.poi.model.PoiValue;

/**
 * A tap on the name or intro of the playing audio opens the place the audio is about, when it
 * names one (poiId above 0).
 */
final class AudioViewInfoClickListener implements View.OnClickListener {

    private final AudioPlayerView view;
    private final Context context;

    AudioViewInfoClickListener(AudioPlayerView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        DtAudio audio = view.currentAudio;
        if (audio != null && audio.poiId > 0) {
            PoiMainFragment.from(context, new PoiValue(audio.poiId));
        }
    }
}
