package com.vallalia.travelplan.network.api.param;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Used for replacing input param
 * if using builder,you mush making sure param is not null, otherwise , putting param  will make no effect
 **/
public class BookSearchParam implements Serializable {

    //攻略类型
    String tripType;
    //价格，一维数组  [0-500]
    String price;
    //标签，二维数组 [[0],[1,2,3]],二维数组的第一维是分类id，二维数组的第二维是标签id
    String label;
    //天数，一维数组  [3-5]等
    String days;

    //月份，一维数组  [6]
    String month;
    //出发城市 [1]
    String city;

    String keyword;

    int startCityId;

    //此时为情侣同游、家庭亲子等剧透内容
    String tip;

    //攻略主角类型
    String actorType;

    //搜索词 和 keyword的区别是 keyword一般是手动输入，而dest则不是
    String dest;
    //目的地区县的搜索
    String distIds = "";
    //poi搜索
    String poiIds = "";
    //精品游记
    boolean isElite = false;
    //刚刚出炉
    boolean isRecentStart = false;
    //多城
    boolean isMultiCity = false;

    /**
     * distIds and poiIds above start as "" and have no setter, so the builder's += never meets
     * null and never produces the text "null".
     */
    String from = "";

    /**
     * Defaults are offset 0 and limit 20. sort and type start at 0, which is HOT and BK_TYPE_ALL,
     * so a fresh param already passes isSortValid and isTypeValid.
     */
    int offset;
    int limit = 20;
    int sort = BookSearchParam$BookSort.DEFAULT;
    int type = BookSearchParam$BookType.DEFAULT;

    //显示吸顶按钮
    boolean showSticky = true;

    //展示什么数据  0-不需要返回攻略数据  1-需要返回攻略数据
    int showElement = 0;

    public BookSearchParam() {

    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStartCityId(int cityId) {
        this.startCityId = cityId;
    }

    public String getFrom() {
        return from;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getType() {
        return type;
    }

    public int getSort() {
        return sort;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }

    public String getLabel() {
        return label;
    }

    public String getDays() {
        return days;
    }

    public String getMonth() {
        return month;
    }

    public String getPrice() {
        return price;
    }


    /**
     * A null tripType or actorType reads back as "". isTripTypeValid and isActorTypeValid still
     * report whether it was set.
     */
    public String getTripType() {
        return tripType != null ? tripType : "";
    }

    public String getActorType() {
        return actorType != null ? actorType : "";
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getDest() {
        return dest;
    }

    public String getDistIds() {
        return distIds;
    }

    public String getPoiIds() {
        return poiIds;
    }

    /**
     * @return 1 true, 0 false
     */
    public int isShowSticky() {
        // Returned as 1/0 rather than boolean. isElite, isRecentStart and isMultiCity follow the
        // same rule.
        return showSticky ? 1 : 0;
    }

    public void setShowSticky(boolean showSticky) {
        this.showSticky = showSticky;
    }

    /**
     * @return 1 true, 0 false
     */
    public int isElite() {
        return isElite ? 1 : 0;
    }

    public int isRecentStart() {
        return isRecentStart ? 1 : 0;
    }

    public int isMultiCity() {
        return isMultiCity ? 1 : 0;
    }

    public void setMultiCity(boolean multiCity) {
        isMultiCity = multiCity;
    }

    public int getStartCityId() {
        return startCityId;

    }

    /**
     * Only the four BK_TYPE values pass. setType on this class stores any int, so an out-of-range
     * type is caught only by the builder's build().
     */
    public boolean isTypeValid() {
        switch (type) {
            case BookSearchParam$BookType.BK_TYPE_ALL:
            case BookSearchParam$BookType.BK_TYPE_NOTE:
            case BookSearchParam$BookType.BK_TYPE_TRIP:
            case BookSearchParam$BookType.BK_TYPE_SMART:
                return true;
        }
        return false;
    }

    /**
     * Accepts 0 to 5. HOT shares 0 with DEFAULT, so the default sort is valid.
     */
    public boolean isSortValid() {
        switch (sort) {
            case BookSearchParam$BookSort.HOT:
            case BookSearchParam$BookSort.CREATE_TIME:
            case BookSearchParam$BookSort.COPY_REFERENCE:
            case BookSearchParam$BookSort.DOWNLOAD:
            case BookSearchParam$BookSort.STARTTIME_ASC:
            case BookSearchParam$BookSort.SCORE:
                return true;
        }
        return false;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either counts as unset.
     */
    public boolean isTripTypeValid() {
        return !(TextUtils.isEmpty(tripType));
    }

    public boolean isActorTypeValid() {
        return !(TextUtils.isEmpty(actorType));
    }

    public int getShowElement() {
        return showElement;
    }
}
