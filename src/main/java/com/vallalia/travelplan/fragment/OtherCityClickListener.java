package com.vallalia.travelplan.fragment;

import android.view.View;

import com.vallalia.travelplan.model.DtCityAudio;

/**
 * Tap on another city of the audio guide (its DtCityInfo is the view's tag): that city's playlist
 * is loaded in place.
 */
public class OtherCityClickListener implements View.OnClickListener {
    private final DtAudioListFragment fragment;

    public OtherCityClickListener(DtAudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof DtCityAudio.DtCityInfo)) {
            return;
        }
        DtCityAudio.DtCityInfo info = (DtCityAudio.DtCityInfo) v.getTag();
        fragment.cityId = info.id;
        fragment.cityName = info.name;
        fragment.onRefresh();
    }
}
