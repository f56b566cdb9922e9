package com.vallalia.travelplan.travelplan.view;

/**
 * Marks a screen that sends requests of its own and takes their answers (through its
 * NetworkDelegateInterface or LoadListener callbacks).
 */
public interface NetworkListener {
}
