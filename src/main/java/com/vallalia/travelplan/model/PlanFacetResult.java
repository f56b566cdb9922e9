/*
 * Holds the list of facet values from a plan result. Each value has an id, a name and a type plus
 * a selection flag, and isValid tells which entries can be used.
 */
package com.vallalia.travelplan.model;

import android.text.TextUtils;

import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

public class PlanFacetResult implements IBaseResultData {

    private static final long serialVersionUID = 1L;
    
    public List<PlanFacetValue> facetList;

    public static class PlanFacetValue implements IBaseResultData {

        /**
         * 全部选项
         */
        public static final int TYPE_ALL = 0;
        /**
         * 精选选项
         */
        public static final int TYPE_ELITE = -1;
        /**
         * 出行方式
         */
        public static final int TYPE_TRIP = 1;
        /**
         * 同行人
         */
        public static final int TYPE_ACTOR = 2;

        private static final long serialVersionUID = 1L;
        public int id;
        public String name;
        public int type;

        /**
         * Starts false; nothing in this class changes it.
         */
        public boolean isSelected = false;

        /**
         * True only for one of the four type constants, a non-empty name and a non-negative id, so
         * type 3 or id -1 gives false.
         */
        public boolean isValid() {
            if(type != TYPE_ALL && type != TYPE_TRIP && type != TYPE_ACTOR && type != TYPE_ELITE) {
                return false;
            }
            if(TextUtils.isEmpty(name)) {
                return false;
            }
            if(id < 0) {
                return false;
            }
            return true;
        }
    }
}
