/*
 * Response handler that turns the body into a String through Apache's BasicResponseHandler, which
 * throws HttpResponseException for status codes of 300 and above.
 */
package com.vallalia.travelplan.travelplan.socket.http.core.impl;

import com.vallalia.travelplan.travelplan.socket.http.core.CoreHttpResponseHandler;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.BasicResponseHandler;

import java.io.IOException;

public class BaseHttpResponseHandler extends CoreHttpResponseHandler {

	private BasicResponseHandler yDefResponseHandler;

	public BaseHttpResponseHandler() {
		yDefResponseHandler = new BasicResponseHandler();
	}

	@Override
	public String handleResponseImpl(HttpResponse aHttpResponse) {
		String ret = null;

		try {
			ret = yDefResponseHandler.handleResponse(aHttpResponse);
		} catch (IOException e) {
			// passes the I/O error on to the caller unchanged
			throw BaseHttpResponseHandler.<RuntimeException>sneakyThrow(e);
		}

		return ret;
	}

	/**
	 * The cast to T is erased at runtime, so the checked IOException escapes a method that
	 * declares none; the RuntimeException return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
