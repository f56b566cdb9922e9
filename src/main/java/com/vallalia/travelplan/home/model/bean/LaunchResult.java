/*
 * Serializable holder for a set of URL strings, a location and flags, all kept as public fields;
 * the nested Refresh class pairs an int type with a UserInfo.
 */
package com.vallalia.travelplan.home.model.bean;

import com.vallalia.travelplan.myinfo.model.UserInfo;

import java.io.Serializable;

public class LaunchResult implements Serializable{
    public String appUrl;
    public String loginUrl;
    public String orderUrl;
    public String smartUrl;
    public String smartTravelerUrl;
    public String smartTravelerTitle;
    public String contactUrl;
    public String passagerUrl;
    public String registerUrl;
    public String location;
    public String locationUrl;
    public String cardUrl;
    public String loginHyOrderUrl;
    public String guestHyOrderUrl;
    /**
     * Stays null unless something assigns it; it holds the type code and its UserInfo.
     */
    public LaunchResult.Refresh refresh;
    public boolean flightUseTouch = false;

    public static class Refresh implements Serializable{
        public int type;
        public UserInfo info;
    }
}
