package com.lantalio.patch.task;

/**
 * Ties the requests a page starts to that page's NetworkListener; the page cancels them by it.
 */
public class PatchTaskCallback {

    private final NetworkListener listener;

    public PatchTaskCallback(NetworkListener listener) {
        this.listener = listener;
    }

    public NetworkListener getListener() {
        return listener;
    }
}
