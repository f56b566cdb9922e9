/*
 * Holds the inputs of a flight search: destination name and code, start time, paging, sort,
 * transfer type, abroad flag, source tag, departure city id and cabin class. It is a plain
 * Serializable bean with getters and setters. Its nested Builder forwards each value to those
 * setters unchanged, so no value is range-checked. build() throws only when the wrapped instance
 * is null, and otherwise returns that same instance rather than a copy.
 */
package com.vallalia.travelplan.network.api.param;

import java.io.Serializable;

public class FlightSearchParam implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5450818183509388644L;
    //目的城市名称, @Nullable
    private String cityName;
    //目的城市简码, @Nullable
    private String dest;

    //出发时间, @Nullable
    private String startTime;

    /**
     * By default the search asks for the first page of 10 results.
     */
    private int offset = 0;
    private int limit = 10;

    //排序,1-最低价格，2-最快路程
    private int sort = 1;
    //    0-可中转 1-不中转
    private int type = 0;
    /**
     * Stored as given, and 0 unless it is set.
     */
    private int abroad = 0;

    private String from;

    // 出发城市的Id
    private int cityId;

    //0-经济舱 1-超级经济舱 2-商务舱 3-头等舱
    private int cabinType = 0;

    /**
     * Fields keep their declared defaults: sort 1, type 0, cabin 0, offset 0 and limit 10; the
     * string fields start as null and cityId starts at 0.
     */
    public FlightSearchParam() {

    }

    public String getCityName() {
        return cityName;
    }

    public String getDest() {
        return dest;
    }

    public String getStartTime() {
        return startTime;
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

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCabinType() {
        return cabinType;
    }

    public void setCabinType(int cabinType) {
        this.cabinType = cabinType;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Starts from a fresh instance or wraps an existing one; with a null instance every setter is
     * skipped and build throws.
     */
    public static class Builder {

        private FlightSearchParam param;


        public Builder() {
            param = new FlightSearchParam();
        }


        /**
         * Wraps the instance rather than copying it, so the setters change the caller's object
         * immediately.
         */
        public Builder(FlightSearchParam param) {
            this.param = param;


        }

        /**
         * Setters pass values through unchecked. FlightSearchParam.Type holds the values for setType.
         */
        public Builder setCityName(String cityName) {
            if (param != null) {
                param.setCityName(cityName);
            }
            return this;
        }


        public Builder setDest(String dest) {
            if (param != null) {
                param.setDest(dest);
            }
            return this;
        }


        public Builder setStartTime(String startTime) {
            if (param != null) {
                param.setStartTime(startTime);
            }
            return this;
        }


        public Builder setOffset(int offset) {
            if (param != null) {
                param.setOffset(offset);
            }
            return this;
        }


        public Builder setLimit(int limit) {
            if (param != null) {
                param.setLimit(limit);
            }
            return this;
        }


        public Builder setSort(int sort) {
            if (param != null) {
                param.setSort(sort);
            }
            return this;
        }


        public Builder setType(int type) {
            if (param != null) {
                param.setType(type);
            }
            return this;
        }


        public Builder setAbroad(int abroad) {
            if (param != null) {
                param.setAbroad(abroad);
            }
            return this;
        }


        public Builder setFrom(String from) {
            if (param != null) {
                param.setFrom(from);
            }
            return this;
        }

        public Builder setCityId(int cityId) {
            if (param != null) {
                param.setCityId(cityId);
            }
            return this;
        }


        public Builder setCabinType(int cabinType) {
            if (param != null) {
                param.setCabinType(cabinType);
            }
            return this;
        }


        /**
         * The null check is the only check, so a negative limit or an unknown sort passes straight
         * through.
         */
        public FlightSearchParam build() {
            if (param == null) {
                throw new IllegalStateException("parma == null");
            } else {
                return param;
            }
        }


    }

    /**
     * CAN_STOP equals type's default of 0, so a parameter that never had setType called carries
     * CAN_STOP.
     */
    public interface Type{
        int CAN_STOP = 0;
        int NO_STOP = 1;
    }
}
