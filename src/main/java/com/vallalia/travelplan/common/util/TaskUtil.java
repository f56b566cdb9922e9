package com.vallalia.travelplan.common.util;

/**
 * Stops a delegate's request; the work is TaskUtils'.
 */
public class TaskUtil {

    public static void cancel(Object task) {
        TaskUtils.cancel(task);
    }
}
