package com.vallalia.travelplan.common.util;

import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;

/**
 * Null-safe cancel and release of delegates, views and models that hold resources.
 */
public class TaskUtility {

	public static void cancel(CmBaseDelegateDC delegate) {
		if (delegate != null) {
			delegate.cancel();
		}
	}

	public static void release(Releasable releasable) {
		if (releasable != null) {
			releasable.release();
		}
	}

	public static void release(com.vallalia.travelplan.travelplan.util.Releasable releasable) {
		if (releasable != null) {
			releasable.release();
		}
	}

}
