/*
 * Reports a fixed favourite cap of 200 through one shared instance; nothing in this class checks
 * that cap.
 */
package com.vallalia.travelplan.common.db.impl.favor;

/**
 * Limits of the favoured plan POIs.
 */
public class FavorConfig {

    private static final int FAVOR_LIMIT = 200;

    private static final FavorConfig INSTANCE = new FavorConfig();

    public static FavorConfig getInstance() {
        return INSTANCE;
    }

    public int getFavorLimit() {
        return FAVOR_LIMIT;
    }
}
