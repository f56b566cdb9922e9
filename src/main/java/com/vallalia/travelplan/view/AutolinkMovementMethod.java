package com.vallalia.travelplan.view;

import android.text.method.LinkMovementMethod;

/**
 * The movement method that lets the links of AutolinkTextView take taps; one is shared.
 */
class AutolinkMovementMethod extends LinkMovementMethod {

    private static AutolinkMovementMethod instance;

    public static AutolinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new AutolinkMovementMethod();
        }
        return instance;
    }
}
