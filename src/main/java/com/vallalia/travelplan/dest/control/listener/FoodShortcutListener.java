package com.vallalia.travelplan.dest.control.listener;

/**
 * The same listener as dest.control.controller.FoodShortcutListener, under the name the DEST page implements.
 */
public interface FoodShortcutListener extends com.vallalia.travelplan.dest.control.controller.FoodShortcutListener {
}
