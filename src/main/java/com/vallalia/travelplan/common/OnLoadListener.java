package com.vallalia.travelplan.common;

/**
 * Network callbacks of a screen that loads with a delegate; the same four callbacks as
 * NetworkDelegateInterface, so such a screen can be passed to setNetworkDelegateInterface.
 */
public interface OnLoadListener extends NetworkDelegateInterface {
}
