package com.vallalia.travelplan.travelplan.view;

import rx.functions.Action1;

/**
 * The error was handled by ImageErrorAction already; nothing more to do.
 */
class ImageLoadErrorAction implements Action1<Throwable> {

    private final PlanItemView view;

    ImageLoadErrorAction(PlanItemView view) {
        this.view = view;
    }

    @Override
    public void call(Throwable throwable) {
    }
}
