package com.bramelia.core;

/**
 * An icon view that reports its window attachment to an OnViewAttachListener.
 */
public interface AttachableView {

    void setOnViewAttachListener(OnViewAttachListener listener);
}
