package com.vallalia.travelplan.common.util;

/**
 * Stops a delegate's request and drops what it holds; the work is TaskCanceller's.
 */
public class TaskUtils {

    public static void cancel(Object task) {
        TaskCanceller.cancel(task);
    }
}
