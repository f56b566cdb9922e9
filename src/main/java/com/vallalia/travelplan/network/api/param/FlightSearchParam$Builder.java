package com.vallalia.travelplan.network.api.param;

public class FlightSearchParam$Builder {

    /**
     * Null only when the second constructor is given null. Then every setter does nothing and
     * build() throws IllegalStateException.
     */
    private FlightSearchParam param;


    public FlightSearchParam$Builder() {
        param = new FlightSearchParam();
    }


    /**
     * Wraps the given instance without copying, so setters change the caller's object too.
     */
    public FlightSearchParam$Builder(FlightSearchParam param) {
        this.param = param;


    }

    /**
     * Setters pass values through unchecked. FlightSearchParam$Type holds the values for setType.
     */
    public FlightSearchParam$Builder setCityName(String cityName) {
        if (param != null) {
            param.setCityName(cityName);
        }
        return this;
    }


    public FlightSearchParam$Builder setDest(String dest) {
        if (param != null) {
            param.setDest(dest);
        }
        return this;
    }


    public FlightSearchParam$Builder setStartTime(String startTime) {
        if (param != null) {
            param.setStartTime(startTime);
        }
        return this;
    }


    public FlightSearchParam$Builder setOffset(int offset) {
        if (param != null) {
            param.setOffset(offset);
        }
        return this;
    }


    public FlightSearchParam$Builder setLimit(int limit) {
        if (param != null) {
            param.setLimit(limit);
        }
        return this;
    }


    public FlightSearchParam$Builder setSort(int sort) {
        if (param != null) {
            param.setSort(sort);
        }
        return this;
    }


    public FlightSearchParam$Builder setType(int type) {
        if (param != null) {
            param.setType(type);
        }
        return this;
    }


    public FlightSearchParam$Builder setAbroad(int abroad) {
        if (param != null) {
            param.setAbroad(abroad);
        }
        return this;
    }


    public FlightSearchParam$Builder setFrom(String from) {
        if (param != null) {
            param.setFrom(from);
        }
        return this;
    }

    public FlightSearchParam$Builder setCityId(int cityId) {
        if (param != null) {
            param.setCityId(cityId);
        }
        return this;
    }


    public FlightSearchParam$Builder setCabinType(int cabinType) {
        if (param != null) {
            param.setCabinType(cabinType);
        }
        return this;
    }


    public FlightSearchParam build() {
        // Throws instead of returning null to the caller.
        if (param == null) {
            throw new IllegalStateException("parma == null");
        } else {
            return param;
        }
    }


}
