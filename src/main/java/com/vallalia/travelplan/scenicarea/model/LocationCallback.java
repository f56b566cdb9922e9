package com.vallalia.travelplan.scenicarea.model;

/**
 * Hears once whether a location request got a fix.
 */
public interface LocationCallback {
    void location(boolean success);
}
