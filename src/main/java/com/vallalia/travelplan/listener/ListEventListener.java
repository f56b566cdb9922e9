package com.vallalia.travelplan.listener;

/**
 * The plan list events of a destination screen (ResultListener's), under the name the keyword
 * places page (DestPoiActivity) implements; the same listener as callback.ListEventListener.
 */
public interface ListEventListener extends com.vallalia.travelplan.callback.ListEventListener {
}
