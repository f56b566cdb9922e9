package com.vallalia.travelplan.network.api.module;

/**
 * Compile-time constants are inlined into callers, so changing a value needs those callers
 * rebuilt.
 */
public interface SuggestModule$API$SUGGEST_DEST_TYPE {
    static final int ALL        = 0;
    static final int CURRENT_CITY    = 1;
    static final int LOCATE_CITY = 2;
}
