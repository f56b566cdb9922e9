package com.vallalia.travelplan.scenicarea.model.data;

/**
 * Told by AnimationFactory when a map/list flip has ended, so the side now shown can refresh.
 */
public interface DisplayModeListener {
    void refresh();
}
