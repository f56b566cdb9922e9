package com.vallalia.travelplan.travelplan.util;

import java.util.Collection;
import java.util.Map;

/**
 * Releases an object that holds references: a Releasable of either package is released, and the
 * entries of a collection, map or array are released one by one. Null is ignored.
 */
public class ReleaseUtil {

    public static void release(Object target) {
        if (target instanceof Releasable) {
            ((Releasable) target).release();
        } else if (target instanceof com.vallalia.travelplan.common.util.Releasable) {
            ((com.vallalia.travelplan.common.util.Releasable) target).release();
        } else if (target instanceof Collection) {
            for (Object item : (Collection<?>) target) {
                release(item);
            }
        } else if (target instanceof Map) {
            for (Object item : ((Map<?, ?>) target).values()) {
                release(item);
            }
        } else if (target instanceof Object[]) {
            for (Object item : (Object[]) target) {
                release(item);
            }
        }
    }
}
