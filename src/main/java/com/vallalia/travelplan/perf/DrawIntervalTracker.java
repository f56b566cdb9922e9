package com.vallalia.travelplan.perf;

/**
 * The same draw-time measuring as stats.DrawIntervalTracker, under the name the destination base
 * activity uses.
 */
public class DrawIntervalTracker {

    public static void markStart(String id) {
        com.vallalia.travelplan.stats.DrawIntervalTracker.markStart(id);
    }

    public static void markEnd(String id) {
        com.vallalia.travelplan.stats.DrawIntervalTracker.markEnd(id);
    }
}
