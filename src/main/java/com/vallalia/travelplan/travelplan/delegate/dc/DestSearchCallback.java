package com.vallalia.travelplan.travelplan.delegate.dc;

import com.vallalia.travelplan.travelplan.delegate.DestSearchDelegate;

/**
 * Takes the answer of a destination search (DestSearchTask): the same callback as
 * DestSearchDelegate.DestSearchCallback.
 */
public interface DestSearchCallback extends DestSearchDelegate.DestSearchCallback {
}
