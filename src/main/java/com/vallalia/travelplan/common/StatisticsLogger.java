package com.vallalia.travelplan.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Records user actions (module, key, count) until StatisticsDelegateDC sends them to the
 * statistics endpoint. The actions handed out by getActions stay pending until the upload reports
 * success through setUploadFailed(false); a failed upload keeps them for the next one.
 */
public class StatisticsLogger {

    private static final List<String> pending = new ArrayList<String>();
    private static int sentCount;
    private static boolean uploadFailed;

    public static void log(int module, String key, int count) {
        synchronized (pending) {
            pending.add("{\"m\":" + module + ",\"k\":\"" + escape(key) + "\",\"c\":" + count
                    + ",\"t\":" + System.currentTimeMillis() + "}");
        }
    }

    public static void logEvent(int module, String key, int count) {
        log(module, key, count);
    }

    /** The pending actions as a JSON array, or null when there are none. */
    public static String getActions() {
        synchronized (pending) {
            sentCount = pending.size();
            if (sentCount == 0) {
                return null;
            }
            StringBuilder builder = new StringBuilder("[");
            for (int i = 0; i < sentCount; i++) {
                if (i > 0) {
                    builder.append(',');
                }
                builder.append(pending.get(i));
            }
            return builder.append(']').toString();
        }
    }

    public static void setUploadFailed(boolean failed) {
        synchronized (pending) {
            uploadFailed = failed;
            if (!failed) {
                pending.subList(0, Math.min(sentCount, pending.size())).clear();
            }
            sentCount = 0;
        }
    }

    public static boolean isUploadFailed() {
        return uploadFailed;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
