package com.vallalia.travelplan.dest.control.module;

/**
 * What the plan list controller tells its screen.
 */
public interface BkListCallback {
    /**
     * The list state: 5 loading, 1 shown, 9 nothing found, other values an error.
     */
    void pShowStateMasker(int viewShownType);

    /**
     * The list was emptied for a new search.
     */
    void onReset();
}
