package com.vallalia.travelplan.dest.control.listener;

/**
 * The same listener as dest.control.controller.SightShortcutListener, under the name the DEST page implements.
 */
public interface SightShortcutListener extends com.vallalia.travelplan.dest.control.controller.SightShortcutListener {
}
