/*
 * Ties each pending permission request code to the code that should run on its result, through one
 * shared instance.
 */
package com.lantalio.atom.browser.patch.permission;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks waiting for a permission request's result, by request code.
 */
public class PermissionCallbacks {

	public interface Callback {
		void onResult(int[] grantResults);
	}

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static PermissionCallbacks instance = new PermissionCallbacks();

	private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

	public static PermissionCallbacks getInstance() {
		return instance;
	}

	/**
	 * Returns the live map, so changes made by callers affect dispatch.
	 */
	public Map<Integer, Callback> getCallbacks() {
		return callbacks;
	}

	public void register(Integer requestCode, Callback callback) {
		// A second registration under the same code replaces the first.
		callbacks.put(requestCode, callback);
	}

	/** Each callback runs once. */
	public void dispatchResult(int requestCode, int[] grantResults) {
		// Removing before the call makes each callback run at most once; an unknown code does
		// nothing.
		Callback callback = callbacks.remove(requestCode);
		if (callback != null) {
			callback.onResult(grantResults);
		}
	}
}
