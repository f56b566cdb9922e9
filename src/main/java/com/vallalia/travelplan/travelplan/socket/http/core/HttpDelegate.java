package com.vallalia.travelplan.travelplan.socket.http.core;

import com.vallalia.travelplan.travelplan.socket.http.core.process.HttpProcessBean;

/**
 * Told when a queued HTTP request (the offline web cache) is done: result 0 on success (the answer
 * is in bean.getResponseData()), a negative code of CoreHttpRequestExecutor otherwise.
 */
public interface HttpDelegate {
	void done(int result, HttpProcessBean bean);
}
