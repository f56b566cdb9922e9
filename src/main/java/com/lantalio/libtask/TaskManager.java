package com.lantalio.libtask;

/**
 * The maker's task runner, as far as this app uses it: pages cancel the tasks of their callback
 * when they close. No task is started through it in this app, so there is nothing to cancel.
 */
public class TaskManager {

    private static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    /**
     * Cancels the tasks started for the callback; without force they are kept running.
     */
    public void cancelTask(Object callback, boolean force) {
    }
}
