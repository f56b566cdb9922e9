package com.vallalia.travelplan.fragment;

/**
 * Receives the tag confirmed in MiTagDialogFragment.
 */
public interface TagUpdateCallback {

    void OnInputCompleted(String input);
}
