package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.param.FlightSearchParam;

import rx.functions.Action1;

/**
 * One of the timed repeats of an international one-way search: searches again when its timer
 * fires, while the screen is open.
 */
final class TimerSearchSubscriber implements Action1<Long> {
    private final DtReserveFlightActivity activity;
    private final FlightSearchParam param;

    TimerSearchSubscriber(DtReserveFlightActivity activity, FlightSearchParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void call(Long tick) {
        if (activity.flightLoader != null && !activity.isFinishing()) {
            activity.flightLoader.search(param);
        }
    }
}
