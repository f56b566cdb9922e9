/*
 * Mutable request parameters for a POI list query. The constructor fixes city id, city type and
 * list type, and callers then set public fields for paging, location, filters and search text
 * directly. Several int fields start at -111 rather than 0, so an unset value differs from any
 * zero a caller assigns. clone hands out a separate shallow copy, so one base parameter set can be
 * varied per request without changing the original.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtPoiListParam implements Serializable, Cloneable {
    
    public int cityId = -111;
    static final String TAG = DtPoiListParam.class.getSimpleName();
    private static final long serialVersionUID = 1L;
    
    public boolean isRequestApiPoiSearch = true;
    public boolean isRequestApiPoiSearchFacet = true;
    public boolean isRequestApiCityAlbumList = false;
    
    public String needHotel;
    /** poi列表的城市类型 **/
    public int cityType = -111;
    /** poi列表类型 **/
    public int type;
    public int extra = 3;

    public String dir;

    public double lng;
    public double lat;

    /** poi所属区域类型 **/
    public int poiAreaType = -111;
    /** poi所属区域id **/
    public int poiAreaId;

    public int concurrent = 1;

    /** 品牌id **/
    public String brand;

    public int meishilin;

    /** 偏移量 **/
    public int offset = -111;

    /** 大约返回结果的数量 **/
    public int limit = -111;

    public String poiCategory;

    /** 搜索词 **/
    public String query;

    /** 搜索结果的排序方式 **/
    public int sort;

    /**
     * 距离参数
     */
    public String distance = "";

    public String locationName;
    public String tag;
    public String exclude_list;
    public String from;
    public int distType;
    
    public DtPoiListParam(int cityId, int cityType, int type) {
        this.cityId = cityId;
        this.cityType = cityType;
        this.type = type;
    }
    
    public int getCityId() {
        return cityId;
    }
    
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Accepts every instance: returns true without inspecting any field.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Uses Object.clone, a field-by-field copy. Primitives are duplicated, while the String fields
     * refer to the same objects, which causes no sharing problems because strings are immutable.
     * The catch would only run if Cloneable were absent; this class implements it, so super.clone
     * succeeds.
     */
    @Override
    public DtPoiListParam clone() {
        DtPoiListParam param = null;

        try {
            param = (DtPoiListParam) super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return param;
    }
}
