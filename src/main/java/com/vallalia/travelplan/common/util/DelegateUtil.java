package com.vallalia.travelplan.common.util;

/**
 * Releases a delegate that may not have been created.
 */
public final class DelegateUtil {
    private DelegateUtil() {
    }

    public static void release(Releasable delegate) {
        if (delegate != null) {
            delegate.release();
        }
    }
}
