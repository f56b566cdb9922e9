package com.vallalia.travelplan.common.socket.core.impl;

import com.vallalia.travelplan.common.socket.core.CoreHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Reads the answer body as bytes (whatever the status), or an empty array when there is none.
 */
public class ByteHttpResponseHandler extends CoreHttpResponseHandler<byte[]> {

	@Override
	public byte[] handleResponseImpl(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
	}
}
