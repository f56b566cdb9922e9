package com.vallalia.travelplan.network.api.param;

/**
 * Nothing in CityPlaylistParam checks that type holds one of these.
 */
public interface CityPlaylistParam$TYPE{
        public static final int CITY = 1;
        public static final int POI = 2;
        public static final int MEMORY = 11;
    }
