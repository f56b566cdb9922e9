/*
 * Callback for a tapped vacation line shortcut, given the view and its key.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;

public interface VacationLineShortcutListener {
    void onVacationLineShortcutClick(View view, String key);
}
