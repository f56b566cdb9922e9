/*
 * Builds a statistics key from a page name and an action number, then logs one count of it under
 * module 25. The Activity-taking methods use the activity's simple class name as the page and go
 * through the same String methods.
 */
package com.vallalia.travelplan.stats;

import android.app.Activity;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Counts the title bar and tab taps of the note and album screens (module 25), keyed
 * "<page>-<action>".
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    private static void log(String page, int action) {
        // The count is always 1 and the action lives in the key, so shareClick("Foo") logs key
        // "Foo-12".
        StatisticsLogger.log(25, page + "-" + action, 1);
    }

    public static void shareClick(String page) {
        log(page, 12);
    }

    public static void commentClick(String page) {
        log(page, 13);
    }

    public static void voteClick(String page) {
        log(page, 14);
    }

    public static void mapClick(String page) {
        log(page, 15);
    }

    public static void trackShare(Activity activity) {
        shareClick(activity.getClass().getSimpleName());
    }

    public static void trackComment(Activity activity) {
        commentClick(activity.getClass().getSimpleName());
    }

    public static void trackVote(Activity activity) {
        voteClick(activity.getClass().getSimpleName());
    }

    public static void trackMap(Activity activity) {
        mapClick(activity.getClass().getSimpleName());
    }
}
