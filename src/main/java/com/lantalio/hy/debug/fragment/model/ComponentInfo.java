package com.lantalio.hy.debug.fragment.model;

/**
 * A native component of the app, as listed by the debug tools.
 */
public class ComponentInfo {

	public String name;
	public String type;
	/** Whether a data folder of this component exists on the device. */
	public boolean hasData;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
