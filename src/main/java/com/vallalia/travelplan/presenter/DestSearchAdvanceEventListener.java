package com.vallalia.travelplan.presenter;

/**
 * The same events as event.DestSearchAdvanceEventListener, under the name the search page implements.
 */
public interface DestSearchAdvanceEventListener extends com.vallalia.travelplan.event.DestSearchAdvanceEventListener {
}
