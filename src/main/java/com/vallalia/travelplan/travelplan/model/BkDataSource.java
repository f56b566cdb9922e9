/*
 * Holds a JSON string with an image data offset; release drops the string, and toString returns it
 * as is, so it yields null after release.
 */
package com.vallalia.travelplan.travelplan.model;

import com.vallalia.travelplan.common.util.Releasable;

public class BkDataSource implements Releasable {

	private String jsonString;
	/**
	 * Starts at -1 and changes only through the setter.
	 */
	private int imgDataOffset = -1;

	public BkDataSource() {}
	public BkDataSource(String jsonString) {
		this.jsonString = jsonString;
	}

	@Override
	public void release() {
		jsonString = null;
	}

	@Override
	public String toString() {
		return jsonString;
	}

	public int getImgDataOffset() {
		return imgDataOffset;
	}
	public void setImgDataOffset(int imgDataOffset) {
		this.imgDataOffset = imgDataOffset;
	}
	public String getJsonString() {
		return jsonString;
	}
	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}
}
