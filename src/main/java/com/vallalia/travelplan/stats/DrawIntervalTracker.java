package com.vallalia.travelplan.stats;

import com.vallalia.travelplan.dest.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a screen takes to draw: the start and end times are kept per screen id, and
 * once both are known the interval is logged and kept for getInterval.
 */
public class DrawIntervalTracker {

    private static final Map<String, Long> starts = new HashMap<String, Long>();
    private static final Map<String, Long> intervals = new HashMap<String, Long>();

    public static void markStart(String id) {
        recordStart(id, System.currentTimeMillis());
    }

    public static void markEnd(String id) {
        recordEnd(id, System.currentTimeMillis());
    }

    public static synchronized void recordStart(String id, long time) {
        starts.put(id, time);
    }

    /** An end without a start for the same id is ignored. */
    public static synchronized void recordEnd(String id, long time) {
        Long start = starts.remove(id);
        if (start != null) {
            long interval = time - start;
            intervals.put(id, interval);
            Logger.debug("draw interval %s: %d ms", id, interval);
        }
    }

    public static void recordStartTime(String id, long time) {
        recordStart(id, time);
    }

    public static void recordEndTime(String id, long time) {
        recordEnd(id, time);
    }

    /** The last interval measured for id in milliseconds, or -1. */
    public static synchronized long getInterval(String id) {
        Long interval = intervals.get(id);
        return interval == null ? -1 : interval;
    }
}
