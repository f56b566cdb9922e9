/*
 * Callback for a tapped live shortcut, given the tapped view and its key.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;

public interface LiveShortcutListener {
    void onLiveShortcutClick(View view, String key);
}
