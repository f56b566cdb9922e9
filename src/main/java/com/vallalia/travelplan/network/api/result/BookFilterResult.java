/*
 * Filter menu data: a list of facets, each with a display name, a paramName string and a list of
 * display/value string pairs.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class BookFilterResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public List<BookFilterResult.BookFilterFacet> list;

    public static class BookFilterFacet extends BaseResult {
        private static final long serialVersionUID = 1L;

        public String name;
        public String paramName;
        public List<BookFilterResult.BookFilterValue> list;

        /**
         * The paramName strings this type knows about. paramName itself is a plain String, so
         * other values are not rejected here.
         */
        public interface ParamName {
            String TripType = "tripType";
            String ActorType = "actorType";
            String StartCityId = "startCityId";
            String Tip = "tip";
            String Days = "days";
            String Month = "month";
        }
    }

    public static class BookFilterValue extends BaseResult {
        private static final long serialVersionUID = 1L;

        public String display;
        public String value;
    }
}
