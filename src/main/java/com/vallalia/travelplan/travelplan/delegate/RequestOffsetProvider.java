package com.vallalia.travelplan.travelplan.delegate;

/**
 * A scrolling view that reports how far it has scrolled, so a following header can track it.
 */
public interface RequestOffsetProvider {

    int getLastRequestOffset();

    int getRequestOffset();

    void setLastRequestOffset(int offset);

    void setOnTouchEventEnabled(boolean isOnTouchEventEnabled);
}
