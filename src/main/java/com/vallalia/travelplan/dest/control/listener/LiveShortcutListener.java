package com.vallalia.travelplan.dest.control.listener;

/**
 * The same listener as dest.control.controller.LiveShortcutListener, under the name the DEST page implements.
 */
public interface LiveShortcutListener extends com.vallalia.travelplan.dest.control.controller.LiveShortcutListener {
}
