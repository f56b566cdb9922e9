package com.vallalia.travelplan.common;

/**
 * Records a user action (module, key, count) for the statistics upload; the work is
 * StatisticsLogger's.
 */
public class ActionStatistics {

    public static void record(int module, String key, int count) {
        StatisticsLogger.log(module, key, count);
    }

    public static void logEvent(int module, String key, int count) {
        StatisticsLogger.logEvent(module, key, count);
    }
}
