package com.vallalia.travelplan.event;

import com.vallalia.travelplan.model.DestSuggest;

/**
 * Taps on the rows of the destination suggestions, one event per kind of target.
 */
public interface DestSuggestUIEventListener {
    void destSuggestUIEventOnUserClick(DestSuggest item, String keyword);

    void destSuggestUIEventOpenMore(DestSuggest item, String keyword);

    void destSuggestUIEventOpenNationPage(DestSuggest item, String keyword);

    void destSuggestUIEventOpenDestCity(DestSuggest item);

    void destSuggestUIEventOpenPoi(DestSuggest item, DestSuggest.SuggestExtra suggestExtra);

    void destSuggestUIEventOpenNote(DestSuggest item);

    void destSuggestUIEventOpenSmart(DestSuggest item);

    void destSuggestUIEventOpenFlight(DestSuggest item);

    void destSuggestUIEventOpenHotelList(DestSuggest item, DestSuggest.SuggestExtra suggestExtra);

    void destSuggestUIEventOpenPoiAround(DestSuggest item);

    void destSuggestUIEventDiscovery(DestSuggest item);

    void destSuggestUIEventPoiCreate(DestSuggest item, String keywords);

    void destSuggestUIEventFeedback(DestSuggest item);

    void destSuggestUIEventCallCenter(DestSuggest item);

    void destSuggestUIEventOpenPoiList(DestSuggest item, DestSuggest.SuggestExtra suggestExtra);

    void destSuggestUIEventOpenFlightSells(DestSuggest item);

    void destSuggestUIEventOpenWebLink(DestSuggest item);
}
