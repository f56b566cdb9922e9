/*
 * A WebResourceResponse with the same three-argument constructor and nothing added.
 */
package com.lantalio.hy.util;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

public class QunarWebResourceResponse extends WebResourceResponse {

	public QunarWebResourceResponse(String mimeType, String encoding, InputStream data) {
		super(mimeType, encoding, data);
	}
}
