/*
 * One row of a hot-city list: type marks it as a title (TYPE_TITLE) or a city (TYPE_CITY), and
 * hotCityName holds its text.
 */
package com.vallalia.travelplan.travelplan.model.bean;

/**
 * 热门城市bean 此bean含有title和item
 *
 */
public class HotcityBean{
	/**
	 * 标题类型
	 */
	public static final int TYPE_TITLE = 0;
	/**
	 * 城市类型
	 */
	public static final int TYPE_CITY = 1;
	/**
	 * 城市名称
	 */
	private String hotCityName;
	/**
	 * 城市类型
	 */
	private int type;
	
	public String getHotCityName() {
		return hotCityName;
	}
	public void setHotCityName(String hotCityName) {
		this.hotCityName = hotCityName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * No no-argument constructor is declared, so callers supply both values.
	 */
	public HotcityBean(String hotCityName, int type) {
		super();
		this.hotCityName = hotCityName;
		this.type = type;
	}
}
