package com.vallalia.travelplan.network.api.result;

/**
 * Plain holder; unlike the results here it is not Serializable.
 */
public class PoiImageListResult$ImageLabel {

    public int count;
    public String name;
}
