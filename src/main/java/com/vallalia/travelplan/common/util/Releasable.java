/*
 * Result data type with a release() hook, also extending the Releasable interface of the
 * travelplan util package.
 */
package com.vallalia.travelplan.common.util;

import com.vallalia.travelplan.network.IBaseResultData;

public interface Releasable extends IBaseResultData, com.vallalia.travelplan.travelplan.util.Releasable {

	public void release();
	
}
