package com.vallalia.travelplan.listener;

/**
 * Told when the delete key is pressed in the tag input (AddTagEditText).
 */
public interface TagDeleteListener {

    void onDeleteKey();
}
