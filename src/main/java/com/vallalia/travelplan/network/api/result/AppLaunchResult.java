/*
 * Plain data holder with public fields and no methods. It carries many URL strings, a set of
 * per-area feedback description texts, a host array, a distance, a template number and several
 * flags. The nested Refresh pairs an int status code with a UserInfo.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.network.BaseResult;

public class AppLaunchResult extends BaseResult {
    public int distance;
    public String cardUrl;
    /**
     * Field initializers set the starting values when the object is built: false here, 0 for
     * template, and true for replaceBDSource and activityUseNative. Incoming data can overwrite
     * any of them.
     */
    public boolean flightUseTouch = false;
    /**
     * This public array may be null, and callers share the same array object.
     */
    public String[] validHosts;
    public String tipList;
    public String contactUrl;
    public String passagerUrl;
    public String hotelActivityUrl;
    public String locationUrl;
    public String appUrl;
    public String loginUrl;
    public String registerUrl;
    public String modifyPasswordUrl;
    public String smartUrl;
    public String smartTravelerUrl;
    public String smartTravelerTitle;
    public int template = 0;
    public String guestHyOrderUrl;
    public String loginHyOrderUrl;
    public AppLaunchResult.Refresh  refresh;

    public boolean replaceBDSource = true;
    public String couponUrl;
    public boolean activityUseNative = true;// 添加活动是否使用原生方式
    public String location;
    public String hotelFeedbackDesc;
    public String smartFeedbackDesc;
    public String defaultFeedbackDesc;
    public String youjiFeedbackDesc;
    public String poiFeedbackDesc;
    public String searchFeedbackDesc;
    public String elementFeedbackDesc;
    public String commentFeedbackDesc;
    public String createUrl;
    public String payUrl;
    public String orderUrl;

    /**
     * Refresh.type is a plain int. TYPE lists the codes 0, 1 and 2, but nothing here restricts
     * type to those codes.
     */
    public static class Refresh extends BaseResult{
        public int type;
        public UserInfo info;

        public interface TYPE {
            int OK = 0;                 // 数据有效
            int ILLEGAL = 1;            // 数据非法
            int REFRESH = 2;            // 需要刷新账户数据
        }
    }
}
