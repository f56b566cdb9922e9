package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.event.DestSuggestUIEventListener;

/**
 * The suggestion row taps, under the name the search list page implements.
 */
public interface DestSuggestUIListener extends DestSuggestUIEventListener {
}
