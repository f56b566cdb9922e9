package com.vallalia.travelplan.callback;

/**
 * Told when the delete key is pressed in the tag input; the same listener as
 * listener.TagDeleteListener.
 */
public interface TagDeleteListener extends com.vallalia.travelplan.listener.TagDeleteListener {

    void onDeleteKey();
}
