package com.lantalio.atom.browser.util;

/**
 * State of the title bar animation: "none", "willShow", "show", "willHide" or "hide".
 */
public class AnimationStatus {

	private String status = "none";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
