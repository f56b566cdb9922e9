package com.bramelia.core;

/**
 * Told when an icon view is attached to or detached from its window.
 */
public interface OnViewAttachListener {

    void onAttach();

    void onDetach();
}
