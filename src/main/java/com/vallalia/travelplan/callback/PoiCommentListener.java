package com.vallalia.travelplan.callback;

/**
 * listener.PoiCommentListener under the name the POI detail page implements.
 */
public interface PoiCommentListener extends com.vallalia.travelplan.listener.PoiCommentListener {
}
