/*
 * Carries a target type, a target id and a paging offset for a city playlist request, with fixed
 * codes for the target type.
 */
package com.vallalia.travelplan.network.api.param;

import java.io.Serializable;

public class CityPlaylistParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public int id;
    public int offset = 0;

    public interface TYPE{
        public static final int CITY = 1;
        public static final int POI = 2;
        public static final int MEMORY = 11;
    }
}
