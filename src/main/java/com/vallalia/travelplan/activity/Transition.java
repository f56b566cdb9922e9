package com.vallalia.travelplan.activity;

/**
 * How a downloaded image of type R is brought on screen (none here: it is shown at once).
 */
public interface Transition<R> {
}
