/*
 * A list of filter facets, each holding a name, an id, an int type code, a selected flag and a
 * localValue. isValid decides whether a facet is usable from its type code and its name and id.
 */
package com.vallalia.travelplan.network.api.result;

import android.text.TextUtils;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class BookFacetResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public List<PlanFacetValue> facetList;

    public static class PlanFacetValue extends BaseResult {

        private static final long serialVersionUID = 1L;
        /**
         * Negative codes sit beside the non-negative ones.
         */
        public static final int TYPE_ELITE = -1;
        public static final int TYPE_NEWEST = -2;

        public static final int TYPE_ALL = 0;
        public static final int TYPE_TRIP = 1;
        public static final int TYPE_ACTOR = 2;
        public static final int TYPE_TIPS = 3;
        public static final int TYPE_START_CITY = 4;
        public static final int TYPE_MONTH = 111;
        public static final int TYPE_DAYS = 112;
        public static final int TYPE_CITY = 113;

        public String name;
        public String id;
        public int type;
        /**
         * Starts false, and nothing in this class changes it.
         */
        public boolean isSelected = false;

        public String localValue;

        /**
         * Accepts nine type codes: ALL, TRIP, ACTOR, TIPS, START_CITY, ELITE, MONTH, DAYS and
         * CITY. TYPE_NEWEST (-2), 5 or 110 all return false, even with a name and an id set. For
         * an accepted code, name must be non-empty, while id is only checked for null.
         */
        public boolean isValid() {
            if (type == TYPE_ALL || type == TYPE_TRIP ||
                    type == TYPE_ACTOR || type == TYPE_TIPS ||
                    type == TYPE_START_CITY || type == TYPE_ELITE ||
                    type == TYPE_MONTH || type == TYPE_DAYS ||
                    type == TYPE_CITY) {
                return !TextUtils.isEmpty(name) && id != null;
            }

            return false;
        }
    }
}
