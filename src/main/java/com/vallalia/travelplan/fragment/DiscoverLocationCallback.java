package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.scenicarea.model.LocationCallback;

/**
 * First location of the discover tab: once the user's city is known and the feed has loaded, the
 * local play list is asked for that city.
 */
final class DiscoverLocationCallback implements LocationCallback {
    private final DcDiscoverFragment fragment;

    DiscoverLocationCallback(DcDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void location(boolean isSuccess) {
        if (isSuccess && fragment.searchResultFinish) {
            fragment.getExploreLocal();
        }
    }
}
