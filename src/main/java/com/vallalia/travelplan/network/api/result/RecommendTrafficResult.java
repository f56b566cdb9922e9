/*
 * The transport answer for a city as four entries (bus, ship, visa and Wi-Fi), each of the same
 * shape: a link to open and a useHybrid flag. Jackson fills them by name, so an entry absent from
 * the answer stays null.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

/**
 * How to get to and around a city (recommend/traffic): bus, ship, visa and Wi-Fi entries, each a
 * page to open.
 */
public class RecommendTrafficResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    /**
     * The outer class has no getters, so callers read these four fields directly and must allow
     * for each of them being null.
     */
    public BusBean bus;
    public ShipBean ship;
    public VisaBean visa;
    public WiFiBean wifi;

    public static class BusBean extends BaseData {
        private static final long serialVersionUID = 1L;
        public String url;
        public boolean useHybrid;

        public String getUrl() {
            return url;
        }

        public boolean isUseHybrid() {
            return useHybrid;
        }
    }

    public static class ShipBean extends BaseData {
        private static final long serialVersionUID = 1L;
        public String url;
        public boolean useHybrid;

        public String getUrl() {
            return url;
        }

        public boolean isUseHybrid() {
            return useHybrid;
        }
    }

    public static class VisaBean extends BaseData {
        private static final long serialVersionUID = 1L;
        public String url;
        public boolean useHybrid;

        public String getUrl() {
            return url;
        }

        public boolean isUseHybrid() {
            return useHybrid;
        }
    }

    public static class WiFiBean extends BaseData {
        private static final long serialVersionUID = 1L;
        public String url;
        public boolean useHybrid;

        public String getUrl() {
            return url;
        }

        public boolean isUseHybrid() {
            return useHybrid;
        }
    }
}
