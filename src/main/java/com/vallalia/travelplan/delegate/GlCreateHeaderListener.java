package com.vallalia.travelplan.delegate;

/**
 * The create-guide screen's taps together with the list's item taps and long presses.
 */
public interface GlCreateHeaderListener extends GlCreateClickListener, ItemClickListener {
}
