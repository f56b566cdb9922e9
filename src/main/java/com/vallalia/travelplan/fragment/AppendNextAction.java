package com.vallalia.travelplan.fragment;

import rx.functions.Action1;

/**
 * Runs shortly after the picker opened, once the photos are shown.
 */
class AppendNextAction implements Action1<Long> {

    private final OctopusAppendFragment fragment;

    AppendNextAction(OctopusAppendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long tick) {
        if (fragment.octopusUIPresenter != null && fragment.octopusUIContextIsAvailable()) {
            fragment.octopusUIPresenter.onStarted();
        }
    }
}
