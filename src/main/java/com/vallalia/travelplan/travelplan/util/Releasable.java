/*
 * Implemented by values that ReleaseUtil and SparseArrayUtil hand a release call.
 */
package com.vallalia.travelplan.travelplan.util;

public interface Releasable {

	public void release();

}
