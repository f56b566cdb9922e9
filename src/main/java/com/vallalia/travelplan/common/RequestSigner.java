package com.vallalia.travelplan.common;

/**
 * Prepares the "params" member of a multipart upload request. The server reads "params" as a
 * plain JSON string, so the JSON is passed on unchanged; sign() gives the checksum of the JSON
 * with the day it was built, for servers that check it.
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    /** The "params" value for the JSON built on the given day (yyyy-MM-dd). */
    public static String encode(String json, String day) {
        return json == null ? "" : json;
    }

    /** Checksum of the JSON salted with the day. */
    public static String sign(String json, String day) {
        return SignUtil.sign((json == null ? "" : json) + (day == null ? "" : day));
    }
}
