/*
 * An order list with a total count and Order records. Each Order has city and POI fields, a price
 * number, two separate pairs of double values and a list of OrderContent lines.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.IBaseResultData;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class CityOrderListResult extends BaseResult {
    public int totalCount;
    public List<Order> orders;

    public static class Order implements IBaseResultData {
        public int cityId;
        public String cityName;
        public String title;
        public String statusDesc;
        /**
         * A plain String. IBusinessType lists flight, hotel, train and ticket, but nothing here
         * limits the field to those values.
         */
        public String businessType;
        public List<OrderContent> content;
        public String detailUrl;
        /**
         * glat/glng and blat/blng are separate pairs. Each value is 0.0 until set.
         */
        public double glat;
        public double glng;
        public double blat;
        public double blng;

        public boolean isBack;
        public String poiName;
        public int poiId;
        public int poiType;
        public int priceNumber;
        public String typeName;
    }

    public static class OrderContent implements IBaseResultData {
        public String content;
        /**
         * timeDay is an int. This class gives it no unit.
         */
        public int timeDay;
        public String arrivalCity;
        public String beginCity;
        public String extContent;

    }

    public interface IBusinessType {
        String FLIGHT = "flight";
        String HOTEL = "hotel";
        String TRAIN = "train";
        String TICKET = "ticket";
    }
}
