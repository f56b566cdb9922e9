/*
 * A list of area items, each with an int id and name, intro and detail text. It also has two
 * top-level strings, tip and tipDesc.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;
import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

public class HotelAreaResult extends BaseResult {

    public List<HotelAreaResult.HotelAreaItem> list;

    public String tip;

    public String tipDesc;

    public static class HotelAreaItem implements IBaseResultData {

        public int id;
        public String name;
        public String intro;
        public String detail;

    }
}
