/*
 * Base for response handlers that stores the HttpResponse it receives before delegating to
 * handleResponseImpl, so the executor can read the status line after HttpClient.execute returns;
 * release drops the stored response.
 */
package com.vallalia.travelplan.travelplan.socket.http.core;

import com.vallalia.travelplan.travelplan.util.Releasable;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * HTTP Response Handler
 */
public abstract class CoreHttpResponseHandler implements Releasable,
		ResponseHandler {

	protected HttpResponse yResponse;

	public HttpResponse getHttpResponse() {
		return yResponse;
	}

	public Object handleResponse(HttpResponse aHttpResponse) {
		yResponse = aHttpResponse;

		return handleResponseImpl(aHttpResponse);
	}

	public abstract Object handleResponseImpl(HttpResponse aHttpResponse);

	@Override
	public void release() {
		yResponse = null;
	}
}
