package com.vallalia.travelplan.common.socket.core;

import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;

/**
 * Told when a queued HTTP request is done: result 0 on success (the answer is in
 * bean.getResponseData()), a negative code of CoreHttpRequestExecutor otherwise.
 */
public interface CoreHttpDelegate {
	void done(int result, HttpProcessBean bean);
}
