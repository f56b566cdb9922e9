package com.vallalia.travelplan.common;

/**
 * Extends Throwable directly, so catch (Exception) blocks miss it; callers must catch
 * TravelException or Throwable.
 */
public class TravelException extends Throwable {

	private static final long serialVersionUID = -7663995231957285088L;

	public TravelException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TravelException(String detailMessage) {
		super(detailMessage);
	}

}
