/*
 * Callback for a tapped sight shortcut view, given the view and its key.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;

public interface SightShortcutListener {
    void onSightShortcutClick(View view, String key);
}
