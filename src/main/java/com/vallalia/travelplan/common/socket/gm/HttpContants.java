package com.vallalia.travelplan.common.socket.gm;

/**
 * Declares no members of its own.
 */
public interface HttpContants {
}
