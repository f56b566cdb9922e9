/*
 * Base for resource data holding JSON text and an image offset; subclasses choose where the JSON
 * lives and what release clears.
 */
package com.vallalia.travelplan.travelplan.model.data;

import com.vallalia.travelplan.travelplan.util.Releasable;

public abstract class AbstractTPResourceData implements Releasable {
	/**
	 * Stays -1 until setImgDataOffset is called.
	 */
	private int imgDataOffset = -1;
	
	public int getImgDataOffset() {
		return imgDataOffset;
	}
	
	public abstract String getJsonData();
	
	public void setImgDataOffset(int imgDataOffset) {
		this.imgDataOffset = imgDataOffset;
	}
	
	public abstract void setJsonData(String jsonData);
}
