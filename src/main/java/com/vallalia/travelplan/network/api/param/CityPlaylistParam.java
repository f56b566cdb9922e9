package com.vallalia.travelplan.network.api.param;

import java.io.Serializable;

public class CityPlaylistParam implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public int type;
    public int id;
    public int offset = 0;

}
