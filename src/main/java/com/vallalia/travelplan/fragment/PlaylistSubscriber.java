package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.model.DtCityAudio;

import rx.Subscriber;

/**
 * Shows a received playlist page; the first page without audios shows the "no data" masker, a
 * failed request the error masker.
 */
public class PlaylistSubscriber extends Subscriber<DtCityAudio> {
    private final DtAudioListFragment fragment;

    public PlaylistSubscriber(DtAudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.setMaskerState(3);
    }

    @Override
    public void onNext(DtCityAudio result) {
        if (result != null && !ArrayUtility.isEmpty(result.list)) {
            fragment.showAudio(result);
        } else if (fragment.offset == 0) {
            fragment.setMaskerState(9);
        } else {
            fragment.setMaskerState(1);
        }
    }
}
