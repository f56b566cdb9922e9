/*
 * Holds a destination search response on top of BaseResult: resultType carries one of the
 * RESULT_TYPE constants, and the payload fields poi, district, list and poiList sit beside it for
 * the different kinds of result. All state is plain fields with getters and setters, so nothing
 * here ties resultType to which payload is filled.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import com.vallalia.travelplan.network.BaseResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.util.List;

/**
 * 攻略目的地搜索，通用解析结果类
 */
public class DestSearchResult extends BaseResult {
    /**
     * 返回结果-无结果
     */
    public static final int RESULT_TYPE_NONE = 0;
    /**
     * 返回结果-返回单个景点
     */
    public static final int RESULT_TYPE_SINGLE_POI = 1;
    /**
     * 返回结果-返回景点列表
     */
    public static final int RESULT_TYPE_MULTI_POI = 2;
    /**
     * 返回结果-返回城市
     */
    public static final int RESULT_TYPE_CITY = 3;
    /**
     * 返回结果-返回国家
     */
    public static final int RESULT_TYPE_COUNTRY = 4;

    /**
     * 结果类型
     */
    private int resultType;

    /**
     * 结果-单个景点
     */
    private SaMapSightPoi poi;

    /**
     * 结果-景点管理城市
     */
    private DestCity district;

    /**
     * 结果-城市/国家列表
     */
    private List<DestCity> list;

    /**
     * 结果-多个景点列表
     */
    private List<SaMapSightPoi> poiList;

    /**
     * 景点列表接口返回全部景点数量
     */
    private int totalCount;

    /**
     * Reads 0, RESULT_TYPE_NONE, when never set, since int fields default to zero.
     */
    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public SaMapSightPoi getPoi() {
        return poi;
    }

    public void setPoi(SaMapSightPoi poi) {
        this.poi = poi;
    }

    public DestCity getDistrict() {
        return district;
    }

    public void setDistrict(DestCity district) {
        this.district = district;
    }

    public List<DestCity> getList() {
        return list;
    }

    public void setList(List<DestCity> list) {
        this.list = list;
    }

    /**
     * Null unless set; no empty-list default is created.
     */
    public List<SaMapSightPoi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<SaMapSightPoi> poiList) {
        this.poiList = poiList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
