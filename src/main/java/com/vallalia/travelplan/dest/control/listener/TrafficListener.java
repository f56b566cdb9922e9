package com.vallalia.travelplan.dest.control.listener;

/**
 * The same listener as dest.control.controller.TrafficListener, under the name the DEST page implements.
 */
public interface TrafficListener extends com.vallalia.travelplan.dest.control.controller.TrafficListener {
}
