package com.vallalia.travelplan.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scrolling the audio list down hides the other-cities bar, scrolling back up shows it again.
 */
public class AudioListScrollListener extends RecyclerView.OnScrollListener {
    private final DtAudioListFragment fragment;

    public AudioListScrollListener(DtAudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!fragment.hasOtherCities) {
            return;
        }
        if (dy > 0) {
            fragment.otherCityContainer.setVisibility(View.GONE);
        } else if (dy < 0) {
            fragment.otherCityContainer.setVisibility(View.VISIBLE);
        }
    }
}
