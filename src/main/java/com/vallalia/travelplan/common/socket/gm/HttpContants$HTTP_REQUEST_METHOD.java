package com.vallalia.travelplan.common.socket.gm;

public enum HttpContants$HTTP_REQUEST_METHOD {
	/**
	 * Ordinals follow declaration order, so POST is 0 and GET is 1.
	 */
	POST,GET;
}
