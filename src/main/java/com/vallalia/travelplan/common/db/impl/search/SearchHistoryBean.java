/*
 * A serializable record of one search history or suggestion entry. It holds the keyword, the
 * search time, which list the search came from, the city id and name, the suggestion type, the
 * display text, the next sub-category, a URL, a hybrid flag and a search id. Every field is public
 * and most also have getter and setter pairs, so both forms read and write the same storage. The
 * HISTORY_TYPE_* and SUGGEST_TYPE_* constants are plain ints, and nothing in this class checks
 * that a field holds one of them.
 */
package com.vallalia.travelplan.common.db.impl.search;

import com.vallalia.travelplan.common.db.base.BaseDbBean;

import java.io.Serializable;

public class SearchHistoryBean extends BaseDbBean implements Serializable {

    private static final long serialVersionUID = -3333290326406930329L;

    //类型
    public static final int HISTORY_TYPE_DEST = 0;// 目的地
    public static final int HISTORY_TYPE_POI = 1; //景点
    public static final int HISTORY_TYPE_POI_SCENIC = 2; //景点搜索的景点
    public static final int HISTORY_TYPE_POI_SHOPPING = 3; //购物店
    public static final int HISTORY_TYPE_POI_HOTEL = 4; //住宿
    public static final int HISTORY_TYPE_POI_FOOD = 5; //美食
    public static final int HISTORY_TYPE_POI_ENTERTAIN = 6; //游玩娱乐

    /**
     * 搜索建议单独类型
     */
    public static final int SUGGEST_TYPE_POI = -1; //搜索POI
    /**
     * The suggestion values are sparse (-1 and 15), not a running sequence, so compare against the
     * named constants rather than ranges.
     */
    public static final int SUGGEST_TYPE_DIBIAO = 15;

    /**
     * 搜索历史关键字
     */
    public String keyword;

    /**
     * 搜索时间
     */
    public long searchTime;

    /**
     * 当前搜索是在哪一个列表中
     */
    public int searchType;

    /**
     * 此历史记录属于哪个城市
     */
    public int cityId;
    /**
     * Set independently of cityId, and nothing here keeps the two consistent.
     */
    public String cityName;

    /**
     * 目的地搜索建议类型
     */
    public int suggestType;

    /**
     * 搜索词
     */
    public String display;

    /**
     * 下一级搜索分类
     */
    public int subType;

    public String url;

    /**
     * Defaults to false, so entries built without setUseHybrid report false from isUseHybrid.
     */
    public boolean useHybrid = false;

    /**
     * Left at 0 unless setSearchId or direct assignment changes it.
     */
    public int searchId;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * A static accessor that returns the class's serialization constant and reads no instance
     * state.
     */
    public static long getSerialversionuid() {
        return SearchHistoryBean.serialVersionUID;
    }

    public int getSearchId() {
        return searchId;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public int getSuggestType() {
        return suggestType;
    }

    public void setSuggestType(int suggestType) {
        this.suggestType = suggestType;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUseHybrid() {
        return useHybrid;
    }

    public void setUseHybrid(boolean useHybrid) {
        this.useHybrid = useHybrid;
    }

}
