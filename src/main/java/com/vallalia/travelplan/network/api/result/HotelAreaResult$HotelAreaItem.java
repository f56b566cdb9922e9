package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.IBaseResultData;

public class HotelAreaResult$HotelAreaItem implements IBaseResultData {

    /**
     * One area: an id and a name, with intro and detail text.
     */
    public int id;
    public String name;
    public String intro;
    public String detail;

}
