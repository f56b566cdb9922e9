package com.vallalia.travelplan.event;

import com.vallalia.travelplan.model.DestSuggest;

import java.util.List;

/**
 * Answers of the destination suggest requests (suggest/dest).
 */
public interface DestSuggestNetworkEventListener {
    void destSuggestNetworkEventDataStreamSuccess(String keyword, List<DestSuggest> dataList);

    void destSuggestNetworkEventDataStreamError(int errorCode);
}
