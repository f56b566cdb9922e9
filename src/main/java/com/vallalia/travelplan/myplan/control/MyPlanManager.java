package com.vallalia.travelplan.myplan.control;

/**
 * How many of the user's plans changed (added, removed or updated) at the last refresh of the plan
 * list; the comment windows of "my plans" reload their comments while it is above zero.
 */
public class MyPlanManager {

    private static int changedCount;

    public static int getChangedCount() {
        return changedCount;
    }

    public static void setChangedCount(int count) {
        changedCount = count;
    }
}
