/*
 * Holds the query of a round-trip flight search in private fields with getters only, so the nested
 * Builder, which writes those fields directly, is the one way to fill it. A caller chains the
 * setters it needs and then calls build(). Fields never set keep their defaults, so the strings
 * stay null and cityId stays 0. The class is Serializable with a fixed serialVersionUID.
 */
package com.vallalia.travelplan.network.api.param;

import java.io.Serializable;

/**
 * Round-trip flight search (flight/roundwaySearch): the one-way search's fields plus the return
 * day endTime.
 */
public class FlightRoundwaySearchParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityName;
    private String dest;
    private String startTime;
    private String endTime;
    /**
     * Defaults used when the Builder leaves them alone: a builder with only setLimit(20) yields
     * offset 0, limit 20, sort 1, type 0 and abroad 0.
     */
    private int offset = 0;
    private int limit = 10;
    private int sort = 1;
    private int type = 0;
    private int abroad = 0;
    private String from;
    private int cityId;

    public String getCityName() {
        return cityName;
    }

    public String getDest() {
        return dest;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public int getAbroad() {
        return abroad;
    }

    public String getFrom() {
        return from;
    }

    public int getCityId() {
        return cityId;
    }

    public static class Builder {
        /**
         * The builder creates one param up front and writes into it. build() hands out that same
         * instance, so setters called after build() still change it, and two build() calls return
         * one object.
         */
        private final FlightRoundwaySearchParam param = new FlightRoundwaySearchParam();

        public Builder setCityName(String cityName) {
            param.cityName = cityName;
            return this;
        }

        public Builder setDest(String dest) {
            param.dest = dest;
            return this;
        }

        public Builder setStartTime(String startTime) {
            param.startTime = startTime;
            return this;
        }

        public Builder setEndTime(String endTime) {
            param.endTime = endTime;
            return this;
        }

        public Builder setOffset(int offset) {
            param.offset = offset;
            return this;
        }

        public Builder setLimit(int limit) {
            param.limit = limit;
            return this;
        }

        public Builder setSort(int sort) {
            param.sort = sort;
            return this;
        }

        public Builder setType(int type) {
            param.type = type;
            return this;
        }

        public Builder setAbroad(int abroad) {
            param.abroad = abroad;
            return this;
        }

        public Builder setFrom(String from) {
            param.from = from;
            return this;
        }

        public Builder setCityId(int cityId) {
            param.cityId = cityId;
            return this;
        }

        public FlightRoundwaySearchParam build() {
            return param;
        }
    }
}
