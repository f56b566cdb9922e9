/*
 * Callbacks a destination search list receives: the keyword's rows with their total count, or an
 * error code.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.model.DestSuggest;

import java.util.List;

/**
 * Answers of the search list requests (suggest/destList).
 */
public interface DestSearchListNetworkListener {
    void destSearchListNetworkEventSuccess(String keyword, List<DestSuggest> suggests, int total);

    void destSearchListNetworkEventError(int errorCode);
}
