/*
 * Holds one queued HTTP request: its URL, its method (GET unless set), an optional entity for the
 * request body, a delegate, a retry count, a tag and, after execution, the response data.
 * HttpQueueProcess reads the method, URL and entity to send the request and stores the result back
 * here.
 */
package com.vallalia.travelplan.common.socket.core.process;

import com.vallalia.travelplan.common.socket.core.CoreHttpDelegate;
import com.vallalia.travelplan.common.socket.gm.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;

import org.apache.http.HttpEntity;

public class HttpProcessBean implements Releasable{
	
	private String yURL;
	/**
	 * processUnderByteHandler sends a POST only when this equals POST; any other value, null
	 * included, goes out as a GET.
	 */
	private HTTP_REQUEST_METHOD yMethod = HTTP_REQUEST_METHOD.GET;
	private HttpEntity yEntity;
	
	private Object yResponseData;

	private int retry;
	private Object tag;
	
	private CoreHttpDelegate yCoreHttpDelegate;
	
	public HttpProcessBean(){}
	
	public HttpProcessBean(String url){
		this.yURL = url;
	}

	@Override
	public void release() {
		yURL = null;
		yMethod = null;
		yEntity = null;
		yResponseData = null;
		yCoreHttpDelegate = null;
		tag = null;
	}
	
	@Override
	public String toString(){
		return StringUtil.concat("yURL::", yURL, ", yResponseData::" + yResponseData);
	}
	
	public String getURL() {
		return yURL;
	}

	public void setURL(String URL) {
		this.yURL = URL;
	}

	public HTTP_REQUEST_METHOD getMethod() {
		return yMethod;
	}

	public void setMethod(HTTP_REQUEST_METHOD method) {
		this.yMethod = method;
	}

	public HttpEntity getEntity() {
		return yEntity;
	}

	public void setEntity(HttpEntity entity) {
		this.yEntity = entity;
	}

	public Object getResponseData() {
		return yResponseData;
	}

	public void setResponseData(Object responseData) {
		this.yResponseData = null;
		this.yResponseData = responseData;
	}

	public CoreHttpDelegate getCoreHttpDelegate() {
		return yCoreHttpDelegate;
	}

	public void setCoreHttpDelegate(CoreHttpDelegate coreHttpDelegate) {
		this.yCoreHttpDelegate = coreHttpDelegate;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}
}
