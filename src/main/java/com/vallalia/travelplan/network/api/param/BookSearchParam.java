/*
 * Holds the filter, sort and paging values for a book search, and is Serializable so it can be
 * written out as a whole. Values reach it either through its few direct setters or through the
 * nested Builder. The Builder writes fields directly, normalizes month and day strings, joins
 * district and POI ids into comma lists, and ignores unknown type and sort codes. build() checks
 * type and sort again and returns the same instance the builder filled, not a copy. Getters return
 * the stored values, except that the boolean flags come back as 1 or 0 and null trip and actor
 * types come back as empty strings.
 */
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

    /**
     * Stays null unless it is set through the Builder, in which case getKeyword returns null as
     * stored.
     */
    String keyword;

    /**
     * Set by both the public setter and the Builder; it stays 0 if neither runs.
     */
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
     * Starts as an empty string, but both setters accept null.
     */
    String from = "";

    /**
     * Paging starts at offset 0 with pages of 20. Sort and type both start at code 0, which both
     * validity checks accept, so a Builder with no setters called builds successfully.
     */
    int offset;
    int limit = 20;
    int sort = BookSearchParam.BookSort.DEFAULT;
    int type = BookSearchParam.BookType.DEFAULT;

    //显示吸顶按钮
    boolean showSticky = true;

    //展示什么数据  0-不需要返回攻略数据  1-需要返回攻略数据
    int showElement = 0;

    /**
     * Every field keeps its declared default. An instance created directly never passes through
     * the checks in Builder.build.
     */
    public BookSearchParam() {

    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Unlike Builder.setType, this accepts any int, so isTypeValid can return false afterwards.
     */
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
     * Null maps to an empty string here, while getTip, getDest and the other string getters return
     * null as stored.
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
        // Converts the flag to an int, for example true becomes 1; the other is-prefixed flag
        // getters do the same.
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
     * True only for codes 0 to 3; for example 2 is valid, while 4 or -1 is not.
     */
    public boolean isTypeValid() {
        switch (type) {
            case BookSearchParam.BookType.BK_TYPE_ALL:
            case BookSearchParam.BookType.BK_TYPE_NOTE:
            case BookSearchParam.BookType.BK_TYPE_TRIP:
            case BookSearchParam.BookType.BK_TYPE_SMART:
                return true;
        }
        return false;
    }

    /**
     * HOT has the same value as DEFAULT, so codes 0 to 5 are valid and any other code, such as 6,
     * is not.
     */
    public boolean isSortValid() {
        switch (sort) {
            case BookSearchParam.BookSort.HOT:
            case BookSearchParam.BookSort.CREATE_TIME:
            case BookSearchParam.BookSort.COPY_REFERENCE:
            case BookSearchParam.BookSort.DOWNLOAD:
            case BookSearchParam.BookSort.STARTTIME_ASC:
            case BookSearchParam.BookSort.SCORE:
                return true;
        }
        return false;
    }

    /**
     * Null and the empty string both count as invalid.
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

    /**
     * HOT shares DEFAULT's value 0, so a default sort and a hot sort send the same code.
     */
    public interface BookSort {
        static final int DEFAULT = 0;

        static final int HOT = DEFAULT;
        static final int CREATE_TIME = 1;
        static final int COPY_REFERENCE = 2;
        static final int DOWNLOAD = 3;

        static final int STARTTIME_ASC = 4;
        static final int SCORE = 5;
    }

    /**
     * BK_TYPE_ALL shares DEFAULT's value 0.
     */
    public interface BookType {
        static final int DEFAULT = 0;

        static final int BK_TYPE_ALL = DEFAULT;
        static final int BK_TYPE_TRIP = 1;
        static final int BK_TYPE_NOTE = 2;
        static final int BK_TYPE_SMART = 3;
    }

    /**
     * Builder for BookSearchParam
     * Using default param while not setting.
     * If BookSearchParam is null,using builder will make no effect
     **/
    public static class Builder {

        /**
         * This is null when the Builder was constructed with a null param; every setter then does
         * nothing and build throws.
         */
        private BookSearchParam param;
        //不限
        private static final String ANY_KEY_WORD = "不限";
        /**
         * getDays matches OVER_15_KEY only as a whole string and replaces it with OVER_15_VALUE.
         */
        private static final String OVER_15_KEY = "15天以上";
        private static final String OVER_15_VALUE = "16tom";


        /**
         * Builder for BookSearchParam
         */
        public Builder(BookSearchParam param) {
            // Wraps the given instance rather than copying it, so each setter changes the caller's
            // object at once.
            this.param = param;
        }

        /**
         * Creating new Builder with BookSearchParam created in this class.
         */
        public Builder() {
            this.param = new BookSearchParam();
        }

        /**
         * An unknown code is ignored and the previous type stays; for example, setType(9) on a
         * fresh Builder leaves type at 0.
         */
        public Builder setType(int type) {
            if (this.param != null) {
                switch (type) {
                    case BookSearchParam.BookType.BK_TYPE_ALL:
                    case BookSearchParam.BookType.BK_TYPE_NOTE:
                    case BookSearchParam.BookType.BK_TYPE_SMART:
                    case BookSearchParam.BookType.BK_TYPE_TRIP:
                        this.param.type = type;
                        break;
                }
            }
            return this;
        }

        public Builder setFrom(String from) {
            if (this.param != null) {
                this.param.from = from;
            }
            return this;
        }


        public Builder setOffset(int offset) {
            if (this.param != null) {
                this.param.offset = offset;
            }
            return this;
        }

        public Builder setLimit(int limit) {
            if (this.param != null) {
                this.param.limit = limit;
            }
            return this;
        }

        public Builder setShowSticky(boolean showSticky) {
            if (this.param != null) {
                this.param.showSticky = showSticky;
            }
            return this;
        }

        /**
         * Writes the new sort, checks it with isSortValid and restores the old value if the check
         * fails; for example, with sort at 1, setSort(8) leaves it at 1.
         */
        public Builder setSort(int sort) {
            if (this.param != null) {
                int oldSort = this.param.sort;
                this.param.sort = sort;
                if (!this.param.isSortValid()) {
                    this.param.sort = oldSort;
                }
            }
            return this;
        }

        public Builder setElite(boolean isElite) {
            if (this.param != null) {
                this.param.isElite = isElite;
            }
            return this;
        }

        public Builder setMultiCity(boolean isMultiCity) {
            if (this.param != null) {
                this.param.isMultiCity = isMultiCity;
            }
            return this;
        }

        public Builder setRecentStart(boolean recentStart) {
            if (this.param != null) {
                this.param.isRecentStart = recentStart;
            }
            return this;
        }


        public Builder setKeyword(String keyword) {
            if (this.param != null) {
                this.param.keyword = keyword;
            }
            return this;
        }

        public Builder setCity(String city) {
            if (this.param != null) {
                this.param.city = city;
            }
            return this;
        }

        public Builder setLabel(String label) {
            if (this.param != null) {
                this.param.label = label;
            }
            return this;
        }

        public Builder setDays(String days) {
            if (this.param != null) {
                // Stores the normalized form from getDays, not the raw label.
                this.param.days = getDays(days);
            }
            return this;
        }

        /**
         * @param month 格式1月-12月 or 不限
         *              服务器数据格式 [6]
         */
        public Builder setMonth(String month) {
            if (this.param != null) {
                this.param.month = getMonth(month);
            }
            return this;
        }

        public Builder setPrice(String price) {
            if (this.param != null) {
                this.param.price = price;
            }
            return this;
        }

        public Builder setTripType(String tripType) {
            if (this.param != null) {
                this.param.tripType = tripType;
            }
            return this;
        }

        public Builder setActorType(String actorType) {
            if (this.param != null) {
                this.param.actorType = actorType;
            }
            return this;
        }

        public Builder setTip(String tips) {
            if (this.param != null) {
                this.param.tip = tips;
            }
            return this;
        }

        public Builder setDest(String vs) {
            if (this.param != null) {
                this.param.dest = vs;
            }
            return this;
        }

        /**
         * Appends to a comma-separated list and adds a comma only when the list already has
         * content: starting from empty, adding 12 and then 34 gives 12,34. Null or empty ids are
         * skipped, and duplicates are kept.
         */
        public Builder addDistId(String vs) {
            if (this.param != null && !TextUtils.isEmpty(vs)) {
                if (!TextUtils.isEmpty(this.param.distIds)) {
                    this.param.distIds += ",";
                }
                this.param.distIds += vs;
            }
            return this;
        }

        /**
         * Uses the same joining rule as addDistId, applied to poiIds.
         */
        public Builder addPoiId(String vs) {
            if (this.param != null && !TextUtils.isEmpty(vs)) {
                if (!TextUtils.isEmpty(this.param.poiIds)) {
                    this.param.poiIds += ",";
                }
                this.param.poiIds += vs;
            }
            return this;
        }

        /**
         * Null, empty, or any text containing ANY_KEY_WORD becomes an empty string; otherwise
         * every 月 character is removed, so 6月 becomes 6.
         */
        public static String getMonth(final String month) {
            if (month == null || month.equals("")) {
                return "";
            }
            if (month.contains(ANY_KEY_WORD)) {
                return "";
            }
            return month.replace("月", "");
        }

        /**
         * The checks run in order: null or empty, then ANY_KEY_WORD, then an exact OVER_15_KEY
         * match, and only then the step that strips 天 and turns each hyphen into to, so 3-5天
         * becomes 3to5. The exact match must come before stripping, because stripping would
         * otherwise change that label before it could be matched.
         */
        public static String getDays(final String days) {
            if (days == null || days.equals("")) {
                return "";
            }
            if (days.contains(ANY_KEY_WORD)) {
                return "";
            }
            if (days.equals(OVER_15_KEY)) {
                return OVER_15_VALUE;
            }
            return days.replace("天", "")
                    .replace("-", "to");
        }

        public Builder setShowElement(int showElement) {
            if (this.param != null) {
                this.param.showElement = showElement;
            }
            return this;
        }

        public Builder setStartCityId(int startCityId) {
            if (this.param != null) {
                this.param.startCityId = startCityId;
            }
            return this;
        }

        /**
         * Throws the same exception for a null param, an invalid type or an invalid sort.
         * Otherwise it returns the held instance itself, so later Builder calls still change the
         * returned object.
         */
        public BookSearchParam build() {
            if (this.param == null || !this.param.isTypeValid() || !this.param.isSortValid()) {
                throw new IllegalStateException("param == null");
            }
            return param;
        }

    }
}
