package com.vallalia.travelplan.listener;

/**
 * Another name for callback.CtEventListener: the actions on a comment row and the text sent from a
 * comment input bar.
 */
public interface CtEventListener extends com.vallalia.travelplan.callback.CtEventListener {
}
