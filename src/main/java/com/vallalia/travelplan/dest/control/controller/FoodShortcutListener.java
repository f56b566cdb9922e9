/*
 * Callback for a food shortcut tap, given the tapped view and its key.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;

public interface FoodShortcutListener {
    void onFoodShortcutClick(View view, String key);
}
