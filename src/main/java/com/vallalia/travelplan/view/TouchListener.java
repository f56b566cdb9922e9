package com.vallalia.travelplan.view;

import android.text.method.LinkMovementMethod;

/**
 * The movement method that lets the links of AutolinkTextView take taps; one is shared.
 */
class TouchListener extends LinkMovementMethod {

    private static TouchListener instance;

    public static TouchListener getInstance() {
        if (instance == null) {
            instance = new TouchListener();
        }
        return instance;
    }
}
