/*
 * Turns an Apache HttpClient response into a String by delegating to a BasicResponseHandler, which
 * returns the entity body as text or throws for status codes of 300 and above.
 */
package com.vallalia.travelplan.common.socket.core.impl;

import com.vallalia.travelplan.common.socket.core.CoreHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.BasicResponseHandler;

public class BaseHttpResponseHandler extends CoreHttpResponseHandler<String>{
	
	private BasicResponseHandler yDefResponseHandler = new BasicResponseHandler();

	@Override
	public String handleResponseImpl(HttpResponse response) throws IOException {
		return yDefResponseHandler.handleResponse(response);
	}

}
