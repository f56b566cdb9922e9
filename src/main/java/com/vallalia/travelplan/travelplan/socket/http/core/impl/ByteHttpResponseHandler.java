/*
 * Turns an HTTP answer into its body bytes: an answer without an entity gives an empty array, a
 * read failure gives null, so callers can tell the two apart.
 */
package com.vallalia.travelplan.travelplan.socket.http.core.impl;

import com.vallalia.travelplan.travelplan.socket.http.core.CoreHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Reads the answer body as bytes, or null when it can't be read.
 */
public class ByteHttpResponseHandler extends CoreHttpResponseHandler {

	@Override
	public byte[] handleResponseImpl(HttpResponse aHttpResponse) {
		try {
			HttpEntity entity = aHttpResponse.getEntity();
			return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
