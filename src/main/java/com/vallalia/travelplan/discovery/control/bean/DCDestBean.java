/*
 * Holds one titled group of destination entries, as parsed from the hot-topic response, plus type
 * codes that item views compare against each entry's destination type.
 */
package com.vallalia.travelplan.discovery.control.bean;

import com.vallalia.travelplan.common.util.Releasable;

import java.util.List;

/**
 * 目的地实体
 */
public class DCDestBean implements Releasable{

    /**
     * Code values matched against DCDestItemBean.getDestType(); in DCDestItemView only the
     * country, province, city and POI codes lead anywhere when an entry is tapped.
     */
    public static final int RESULT_TYPE_LANDS = 1;//大陆
    public static final int RESULT_TYPE_LAND = 2;//大洲
    public static final int RESULT_TYPE_COUNTRY = 3;//国家
    public static final int RESULT_TYPE_DISTRICT = 4;//区县
    public static final int RESULT_TYPE_PROVINCE = 5;//省份
    public static final int RESULT_TYPE_CITY = 6;//城市
    public static final int RESULT_TYPE_COUNTY = 7;//区县
    public static final int RESULT_TYPE_POI = 20; // POI

	private List<DCDestItemBean> list;
	
	private String title;

    @Override
    public void release() {
        title = null;
        list = null;
    }

    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<DCDestItemBean> getList() {
		return list;
	}

	public void setList(List<DCDestItemBean> list) {
		this.list = list;
	}

}
