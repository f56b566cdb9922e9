/*
 * Holds one HTTP job: URL, method, optional POST entity, a delegate, a retry count, a free tag,
 * and the response data filled in after execution. HttpQueueProcess reads the URL, method and
 * entity and writes the response data back. release nulls every reference field, including the
 * method, so a released bean must not be queued again.
 */
package com.vallalia.travelplan.travelplan.socket.http.core.process;

import com.vallalia.travelplan.travelplan.socket.http.core.HttpDelegate;
import com.vallalia.travelplan.travelplan.socket.http.constants.HttpContants.HTTP_REQUEST_METHOD;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

import org.apache.http.HttpEntity;

public class HttpProcessBean implements Releasable {

	private Object yResponseData;

	private int retry;

	private Object tag;

	private String yURL;

	private HttpEntity yEntity;

	/**
	 * GET is the default, so a bean built from a URL alone is sent as a GET by HttpQueueProcess.
	 */
	private HTTP_REQUEST_METHOD yMethod = HTTP_REQUEST_METHOD.GET;

	private HttpDelegate yCoreHttpDelegate;

	public HttpProcessBean() {

	}

	public HttpProcessBean(String aURL) {
		yURL = aURL;
	}

	public HttpDelegate getCoreHttpDelegate() {
		return yCoreHttpDelegate;
	}

	public HttpEntity getEntity() {
		return yEntity;
	}

	public HTTP_REQUEST_METHOD getMethod() {
		return yMethod;
	}

	public Object getResponseData() {
		return yResponseData;
	}

	public int getRetry() {
		return retry;
	}

	public Object getTag() {
		return tag;
	}

	public String getURL() {
		return yURL;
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

	public void setCoreHttpDelegate(HttpDelegate aCoreHttpDelegate) {
		yCoreHttpDelegate = aCoreHttpDelegate;
	}

	public void setEntity(HttpEntity aEntity) {
		yEntity = aEntity;
	}

	public void setMethod(HTTP_REQUEST_METHOD aMethod) {
		yMethod = aMethod;
	}

	public void setResponseData(Object aResponseData) {
		yResponseData = null;

		yResponseData = aResponseData;
	}

	public void setRetry(int aRetry) {
		retry = aRetry;
	}

	public void setTag(Object aTag) {
		tag = aTag;
	}

	public void setURL(String aURL) {
		yURL = aURL;
	}

	@Override
	public String toString() {
		return StringUtil.concat("yURL::", yURL, ", yResponseData::"
				+ yResponseData);
	}
}
