package com.vallalia.travelplan.callback;

/**
 * listener.PoiWrapperClickListener under the name the POI detail page implements.
 */
public interface PoiWrapperClickListener extends com.vallalia.travelplan.listener.PoiWrapperClickListener {
}
