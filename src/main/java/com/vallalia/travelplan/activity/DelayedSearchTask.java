/*
 * Reruns a round-trip flight search with a fixed parameter object.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.param.FlightRoundwaySearchParam;

/**
 * One of the delayed repeats of an international round-trip search.
 */
final class DelayedSearchTask implements Runnable {
    private final DtReserveFlightActivity activity;
    private final FlightRoundwaySearchParam param;

    DelayedSearchTask(DtReserveFlightActivity activity, FlightRoundwaySearchParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void run() {
        // Checked when the task runs, not when it is built, so a run after the screen closes or
        // loses its loader does nothing.
        if (activity.flightLoader != null && !activity.isFinishing()) {
            activity.flightLoader.searchRoundway(param);
        }
    }
}
