package com.vallalia.travelplan.common;

/**
 * The same counters as StatisticsLogger, under the name the city picker uses.
 */
public class Statistics {

    public static void log(int module, String key, int count) {
        StatisticsLogger.log(module, key, count);
    }
}
