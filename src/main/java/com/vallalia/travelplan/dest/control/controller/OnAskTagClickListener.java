/*
 * Callback for a tapped ask tag, given its dest type, region id and tag text.
 */
package com.vallalia.travelplan.dest.control.controller;

public interface OnAskTagClickListener {
    void onTagClick(int destType, int regionId, String tag);
}
