/*
 * Ends the link screen when the synLoginForTouch request fails, after logging the message under
 * the screen's tag.
 */
package com.vallalia.travelplan.home.control.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * The synLoginForTouch request failed: logged, the link screen closes.
 */
class SchemeLoginErrorSubscriber implements Action1<Throwable> {
    private final SchemaActivity activity;

    SchemeLoginErrorSubscriber(SchemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable e) {
        Logger.logError(activity.tag, "synLoginForTouch failed: " + e.getMessage());
        // With no setResult here, the caller gets the default cancelled result rather than the 211
        // set on success.
        activity.finish();
    }
}
