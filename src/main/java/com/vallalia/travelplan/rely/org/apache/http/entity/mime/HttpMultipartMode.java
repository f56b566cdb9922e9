package com.vallalia.travelplan.rely.org.apache.http.entity.mime;

/**
 * Enumeration of possible MIME encoding modes.
 */
public enum HttpMultipartMode { STRICT, BROWSER_COMPATIBLE }
