/*
 * Keeps one listener per hybrid id in a process-wide map.
 */
package com.lantalio.hy.res.Listener;

import java.util.HashMap;
import java.util.Map;

/**
 * Listeners waiting for a hybrid project's offline package, by hybrid id.
 */
public class QpDownloadManager {

	public interface QpDownloadListener {
		void onDownloaded(String hybridId);
	}

	private static QpDownloadManager instance = new QpDownloadManager();

	private final Map<String, QpDownloadListener> listeners = new HashMap<String, QpDownloadListener>();

	public static QpDownloadManager getInstance() {
		return instance;
	}

	public void registerQpDownloadListener(String hybridId, QpDownloadListener listener) {
		// A second registration for the same id replaces the first listener.
		listeners.put(hybridId, listener);
	}

	public void unRegisterQpDownloadListener(String hybridId) {
		// Removing an id that was never registered does nothing.
		listeners.remove(hybridId);
	}
}
