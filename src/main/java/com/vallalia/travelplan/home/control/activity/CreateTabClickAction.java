package com.vallalia.travelplan.home.control.activity;

import rx.functions.Action1;

/**
 * A (throttled) click on the create tab in debug and beta builds: the create tab is shown.
 */
class CreateTabClickAction implements Action1<Void> {
    private final HomeActivity activity;

    CreateTabClickAction(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void v) {
        activity.selectTab(HomeTab.CREATE.ordinal());
    }
}
