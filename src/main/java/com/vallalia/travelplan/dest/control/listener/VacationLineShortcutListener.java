package com.vallalia.travelplan.dest.control.listener;

/**
 * The same listener as dest.control.controller.VacationLineShortcutListener, under the name the DEST page implements.
 */
public interface VacationLineShortcutListener extends com.vallalia.travelplan.dest.control.controller.VacationLineShortcutListener {
}
