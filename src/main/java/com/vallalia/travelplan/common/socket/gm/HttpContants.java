/*
 * Enumerates the two HTTP request methods, POST and GET, as a nested enum.
 */
package com.vallalia.travelplan.common.socket.gm;

public interface HttpContants {
	public enum HTTP_REQUEST_METHOD {
		POST,GET;
	}
}
