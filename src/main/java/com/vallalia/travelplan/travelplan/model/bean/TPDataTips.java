/*
 * Holds a single tips URL; setTips and setUrl both write the same field, and release() nulls it.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPDataTips implements Releasable {

	private String url;

	public String getUrl() {
		return url;
	}

	@Override
	public void release() {
		this.url = null;
	}

	public void setTips(String url) {
		this.url = url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
