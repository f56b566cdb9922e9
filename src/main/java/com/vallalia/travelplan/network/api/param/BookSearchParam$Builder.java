package com.vallalia.travelplan.network.api.param;

import android.text.TextUtils;

/**
 * Builder for BookSearchParam
 * Using default param while not setting.
 * If BookSearchParam is null,using builder will make no effect
 **/
public class BookSearchParam$Builder {

    /**
     * Edited in place, not copied. The param given to the constructor is the one build() returns,
     * so setters also change the caller's object. With a null param every setter does nothing and
     * build() throws.
     */
    private BookSearchParam param;
    //不限
    private static final String ANY_KEY_WORD = "不限";
    /**
     * Compared with equals, so only this exact text maps to OVER_15_VALUE. ANY_KEY_WORD is matched
     * anywhere in the input via contains.
     */
    private static final String OVER_15_KEY = "15天以上";
    private static final String OVER_15_VALUE = "16tom";


    /**
     * Builder for BookSearchParam
     */
    public BookSearchParam$Builder(BookSearchParam param) {
        this.param = param;
    }

    /**
     * Creating new Builder with BookSearchParam created in this class.
     */
    public BookSearchParam$Builder() {
        this.param = new BookSearchParam();
    }

    public BookSearchParam$Builder setType(int type) {
        // Values other than the four BK_TYPE constants are ignored, and the previous type is kept.
        if (this.param != null) {
            switch (type) {
                case BookSearchParam$BookType.BK_TYPE_ALL:
                case BookSearchParam$BookType.BK_TYPE_NOTE:
                case BookSearchParam$BookType.BK_TYPE_SMART:
                case BookSearchParam$BookType.BK_TYPE_TRIP:
                    this.param.type = type;
                    break;
            }
        }
        return this;
    }

    public BookSearchParam$Builder setFrom(String from) {
        if (this.param != null) {
            this.param.from = from;
        }
        return this;
    }


    public BookSearchParam$Builder setOffset(int offset) {
        if (this.param != null) {
            this.param.offset = offset;
        }
        return this;
    }

    public BookSearchParam$Builder setLimit(int limit) {
        if (this.param != null) {
            this.param.limit = limit;
        }
        return this;
    }

    public BookSearchParam$Builder setShowSticky(boolean showSticky) {
        if (this.param != null) {
            this.param.showSticky = showSticky;
        }
        return this;
    }

    public BookSearchParam$Builder setSort(int sort) {
        if (this.param != null) {
            int oldSort = this.param.sort;
            this.param.sort = sort;
            if (!this.param.isSortValid()) {
                this.param.sort = oldSort;
            }
        }
        return this;
    }

    public BookSearchParam$Builder setElite(boolean isElite) {
        if (this.param != null) {
            this.param.isElite = isElite;
        }
        return this;
    }

    public BookSearchParam$Builder setMultiCity(boolean isMultiCity) {
        if (this.param != null) {
            this.param.isMultiCity = isMultiCity;
        }
        return this;
    }

    public BookSearchParam$Builder setRecentStart(boolean recentStart) {
        if (this.param != null) {
            this.param.isRecentStart = recentStart;
        }
        return this;
    }


    public BookSearchParam$Builder setKeyword(String keyword) {
        if (this.param != null) {
            this.param.keyword = keyword;
        }
        return this;
    }

    public BookSearchParam$Builder setCity(String city) {
        if (this.param != null) {
            this.param.city = city;
        }
        return this;
    }

    public BookSearchParam$Builder setLabel(String label) {
        if (this.param != null) {
            this.param.label = label;
        }
        return this;
    }

    public BookSearchParam$Builder setDays(String days) {
        if (this.param != null) {
            // Stored after normalizing through getDays, not as passed. setMonth does the same
            // through getMonth.
            this.param.days = getDays(days);
        }
        return this;
    }

    /**
     * @param month 格式1月-12月 or 不限
     *              服务器数据格式 [6]
     */
    public BookSearchParam$Builder setMonth(String month) {
        if (this.param != null) {
            this.param.month = getMonth(month);
        }
        return this;
    }

    public BookSearchParam$Builder setPrice(String price) {
        if (this.param != null) {
            this.param.price = price;
        }
        return this;
    }

    public BookSearchParam$Builder setTripType(String tripType) {
        if (this.param != null) {
            this.param.tripType = tripType;
        }
        return this;
    }

    public BookSearchParam$Builder setActorType(String actorType) {
        if (this.param != null) {
            this.param.actorType = actorType;
        }
        return this;
    }

    public BookSearchParam$Builder setTip(String tips) {
        if (this.param != null) {
            this.param.tip = tips;
        }
        return this;
    }

    public BookSearchParam$Builder setDest(String vs) {
        if (this.param != null) {
            this.param.dest = vs;
        }
        return this;
    }

    public BookSearchParam$Builder addDistId(String vs) {
        // Builds a comma list: addDistId("12") then addDistId("34") gives "12,34". Null or empty
        // ids are skipped, and duplicates are kept. addPoiId follows the same rule.
        if (this.param != null && !TextUtils.isEmpty(vs)) {
            if (!TextUtils.isEmpty(this.param.distIds)) {
                this.param.distIds += ",";
            }
            this.param.distIds += vs;
        }
        return this;
    }

    public BookSearchParam$Builder addPoiId(String vs) {
        if (this.param != null && !TextUtils.isEmpty(vs)) {
            if (!TextUtils.isEmpty(this.param.poiIds)) {
                this.param.poiIds += ",";
            }
            this.param.poiIds += vs;
        }
        return this;
    }

    /**
     * "6月" becomes "6". Null, "" or any text containing "不限" becomes "". Only 月 is removed, so
     * other text passes through unchanged.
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
     * "3-5天" becomes "3to5", and exactly "15天以上" becomes OVER_15_VALUE. Null, "" or any text
     * containing "不限" becomes "". That check runs before the others, so it always takes
     * precedence.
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

    public BookSearchParam$Builder setShowElement(int showElement) {
        if (this.param != null) {
            this.param.showElement = showElement;
        }
        return this;
    }

    public BookSearchParam$Builder setStartCityId(int startCityId) {
        if (this.param != null) {
            this.param.startCityId = startCityId;
        }
        return this;
    }

    public BookSearchParam build() {
        // Throws IllegalStateException when there is no param or its type or sort is outside the
        // known constants. Otherwise it returns the same instance the setters edited.
        if (this.param == null || !this.param.isTypeValid() || !this.param.isSortValid()) {
            throw new IllegalStateException("param == null");
        }
        return param;
    }

}
