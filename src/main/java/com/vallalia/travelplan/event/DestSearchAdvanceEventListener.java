package com.vallalia.travelplan.event;

import com.vallalia.travelplan.model.DestSuggest;

/**
 * What the suggest list tells the search page holding it.
 */
public interface DestSearchAdvanceEventListener {
    void destUIEventKeywordContentChanged(String keyword);

    void destUIEventSuggestItemClick(DestSuggest suggest, String from);
}
