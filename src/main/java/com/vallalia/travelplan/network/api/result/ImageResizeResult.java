/*
 * Holds one location string, split into parts on request.
 */
package com.vallalia.travelplan.network.api.result;

import android.text.TextUtils;

import com.vallalia.travelplan.network.BaseResult;

public class ImageResizeResult extends BaseResult {
    private static final long serialVersionUID = 1629780678240848435L;

    public String location;

    public String[] getLocations(String delimiter) {
        // A null or empty location gives null, not an empty array. TextUtils.split treats
        // delimiter as a regular expression, so a location "a,b" with "," gives ["a", "b"], while
        // "|" must be escaped.
        return TextUtils.isEmpty(location) ? null : TextUtils.split(location, delimiter);
    }
}
