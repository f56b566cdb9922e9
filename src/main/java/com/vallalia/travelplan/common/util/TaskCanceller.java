package com.vallalia.travelplan.common.util;

import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;

/**
 * Stops the running request of a delegate and drops the references an object holds. Null is
 * ignored.
 */
public class TaskCanceller {

    /** Cancels the request of a delegate, then releases the object. */
    public static void cancel(Object target) {
        if (target instanceof CmBaseDelegateDC) {
            ((CmBaseDelegateDC) target).cancel();
        } else if (target instanceof AbstractTPDelegateDC) {
            ((AbstractTPDelegateDC) target).cancel();
        }
        release(target);
    }

    public static void release(Object target) {
        if (target instanceof Releasable) {
            ((Releasable) target).release();
        } else if (target instanceof com.vallalia.travelplan.travelplan.util.Releasable) {
            ((com.vallalia.travelplan.travelplan.util.Releasable) target).release();
        }
    }
}
