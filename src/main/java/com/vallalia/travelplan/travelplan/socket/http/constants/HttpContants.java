/*
 * Declares the two request methods, POST and GET, as an enum nested in a constants interface.
 */
package com.vallalia.travelplan.travelplan.socket.http.constants;

/**
 * 请求内容默认参数设定
 * 
 */
public interface HttpContants {
	/**
	 * 请求方法
	 */
	static enum HTTP_REQUEST_METHOD {
		POST, GET
	}
}
