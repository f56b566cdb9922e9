package com.vallalia.travelplan.listener;

/**
 * callback.DcTagHorizontalListener under the name the discover and top list screens implement.
 */
public interface DcTagHorizontalListener extends com.vallalia.travelplan.callback.DcTagHorizontalListener {
}
