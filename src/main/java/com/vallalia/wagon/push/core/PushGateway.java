package com.vallalia.wagon.push.core;

/**
 * Hands push messages to a page that listens for them (a hybrid page registers a Listener while
 * it shows). Without a listener it is disabled and the messages go to PushDispatcher.
 */
public class PushGateway {

    /** Takes the message JSON ({"activeFlag":..., "data":{...}}). */
    public interface Listener {
        void onPush(String message);
    }

    private static volatile Listener listener;

    public static void setListener(Listener l) {
        listener = l;
    }

    public static boolean isEnabled() {
        return listener != null;
    }

    public static void send(String message) {
        Listener l = listener;
        if (l != null) {
            l.onPush(message);
        }
    }
}
