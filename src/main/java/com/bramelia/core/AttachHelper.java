package com.bramelia.core;

import android.view.View;

/**
 * Forwards the attach and detach of an icon view to its listener; a null listener is allowed.
 */
public class AttachHelper {

    private final View view;
    private OnViewAttachListener listener;

    public AttachHelper(View view) {
        this.view = view;
    }

    public void setListener(OnViewAttachListener listener) {
        this.listener = listener;
    }

    public void onAttach() {
        if (listener != null) {
            listener.onAttach();
        }
    }

    public void onDetach() {
        if (listener != null) {
            listener.onDetach();
        }
    }
}
