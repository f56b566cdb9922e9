/*
 * Base Apache HttpClient response handler that stores the raw HttpResponse before passing it to
 * the subclass's handleResponseImpl. After HttpClient.execute returns, the caller can still read
 * the status line through getHttpResponse, and release drops that reference.
 */
package com.vallalia.travelplan.common.socket.core;

import com.vallalia.travelplan.common.util.Releasable;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public abstract class CoreHttpResponseHandler<T> implements Releasable,
		ResponseHandler<T> {

	protected HttpResponse httpResponse;

	@Override
	public void release() {
		httpResponse = null;
	}

	public HttpResponse getHttpResponse() {
		return httpResponse;
	}

	@Override
	public T handleResponse(HttpResponse response) throws IOException {
		this.httpResponse = response;
		return handleResponseImpl(response);
	}

	public abstract T handleResponseImpl(HttpResponse response)
			throws IOException;
}
