package com.vallalia.travelplan.dest.control.presenter;

/**
 * The page showing a plan list of the older DEST page.
 */
public interface BkListCallback {
}
