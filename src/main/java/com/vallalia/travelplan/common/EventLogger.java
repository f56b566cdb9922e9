package com.vallalia.travelplan.common;

/**
 * Logs a user event (module, key, count) to the app's statistics log.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(int module, String key, int count) {
        StatisticsLogger.log(module, key, count);
    }
}
