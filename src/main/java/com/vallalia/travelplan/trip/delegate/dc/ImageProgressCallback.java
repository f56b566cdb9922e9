package com.vallalia.travelplan.trip.delegate.dc;

import com.alibaba.fastjson.JSONObject;

/**
 * Progress of a book's image upload: each image answered (with its request), then the end.
 */
public interface ImageProgressCallback {

    void onOnceDone(boolean isSuccess, int elementRequestExistID, int requestSimpleCode, JSONObject requestObject);

    void onDone();
}
