package com.vallalia.travelplan.scenicarea.control.activity;

/**
 * The page load that last failed, kept so that Retry can load it again. url stays null until an
 * error is recorded.
 */
public class FailingEvent {
    public String url;
}
