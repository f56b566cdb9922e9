/*
 * Plain holder of one JSON string, set by the constructor or the setter; release sets it to null.
 */
package com.vallalia.travelplan.travelplan.model.data;

public class TPRemoteJsonData extends AbstractTPResourceData {
	private String jsonString;
	
	public TPRemoteJsonData() {
		
	}
	
	public TPRemoteJsonData(String jsonString) {
		this.jsonString = jsonString;
	}
	
	@Override
	public String getJsonData() {
		return this.jsonString;
	}
	
	@Override
	public void release() {
		jsonString = null;
	}
	
	@Override
	public void setJsonData(String jsonData) {
		this.jsonString = jsonData;
	}
	
	/**
	 * Returns the raw JSON text, which is null before it is set or after release.
	 */
	public String toString() {
		return jsonString;
	}
}
