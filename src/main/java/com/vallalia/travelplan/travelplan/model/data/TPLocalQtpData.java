/*
 * Local record of a resource's header values (version, compress flag, JSON and image lengths,
 * update time) plus its JSON text. The JSON is not held here but passed through to an inner
 * TPRemoteJsonData, so getJsonData and setJsonData act on that object. The lengths are stored as
 * set and are never checked against the JSON text.
 */
package com.vallalia.travelplan.travelplan.model.data;

import com.vallalia.travelplan.travelplan.util.ReleaseUtil;

public class TPLocalQtpData extends AbstractTPResourceData {
	private int version;
	private int compress;
	private int jsonDataLength;
	private int imgDataLength;
	private long updateTime;
	private TPRemoteJsonData remoteJsonData;
	
	public TPLocalQtpData() {
		// Compress starts at 0 until setCompress is called.
		compress = 0;
		remoteJsonData = new TPRemoteJsonData();
	}
	
	public int getCompress() {
		return compress;
	}
	
	public int getImgDataLength() {
		return imgDataLength;
	}
	
	public String getJsonData() {
		return remoteJsonData.getJsonData();
	}
	
	public int getJsonDataLength() {
		return jsonDataLength;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	public int getVersion() {
		return version;
	}
	
	/**
	 * Releases the inner JSON holder and drops it; afterwards getJsonData and setJsonData have no
	 * object to use, so release must come last.
	 */
	public void release() {
		ReleaseUtil.release(remoteJsonData);
		remoteJsonData = null;
	}
	
	public void setCompress(int compress) {
		this.compress = compress;
	}
	
	public void setImgDataLength(int imgDataLength) {
		this.imgDataLength = imgDataLength;
	}
	
	public void setJsonData(String jsonData) {
		this.remoteJsonData.setJsonData(jsonData);
	}
	
	public void setJsonDataLength(int jsonDataLength) {
		this.jsonDataLength = jsonDataLength;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
}
