/*
 * Holds a Context only weakly, so the holder does not keep it alive; getContext returns null once
 * it is collected, and reset stores a new one only then.
 */
package com.vallalia.travelplan.travelplan.util;

import android.content.Context;

import java.lang.ref.WeakReference;

public class WeakContext implements Releasable {

	private WeakReference yWeakContext;

	public WeakContext(Context context) {
		put(context);
	}

	private void put(Context context) {
		this.yWeakContext = new WeakReference(context);
	}

	public Context getContext() {
		return (Context) yWeakContext.get();
	}

	public boolean isEmptyRef() {
		return getContext() == null;
	}

	@Override
	public void release() {
		yWeakContext.clear();
		yWeakContext = null;
	}

	public void reset(Context context) {
		if (isEmptyRef()) {
			put(context);
		}
	}

}
