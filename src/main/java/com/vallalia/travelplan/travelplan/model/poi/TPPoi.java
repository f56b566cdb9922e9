/*
 * Holds the fields common to every plan POI and answers AbstractTPPoi's display methods from them:
 * title(Resources) returns the stored title, intro() the stored intro and hint() the city name.
 * Each field has a plain getter and setter for binding, alongside those display methods, which
 * read the same fields. Numeric fields are 0 and text fields null until set.
 */
package com.vallalia.travelplan.travelplan.model.poi;

import android.content.res.Resources;

import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;

/**
 * Base of the plan POIs (hotel, shopping, scenic spot, food, entertainment, transport), bound by
 * fastjson from an object carrying "poiId". Subclasses choose the avatar, type name and rows.
 */
public abstract class TPPoi extends AbstractTPPoi {

	private int poiId;
	private int poiType;
	private String title;
	private String intro;
	private String cityName;
	private String locationName;
	/**
	 * Kept as text and shown as given, with no parsing into a number.
	 */
	private String price;
	private String special;
	private String style;
	private String tel;
	private String detail;
	/**
	 * startTime and endTime are 0 when the data has none.
	 */
	private long startTime;
	private long endTime;

	@Override
	public int getPoiId() {
		return poiId;
	}

	public void setPoiId(int poiId) {
		this.poiId = poiId;
	}

	@Override
	public int getPoiType() {
		return poiType;
	}

	public void setPoiType(int poiType) {
		this.poiType = poiType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The Resources argument is not used here; the stored title is returned as is, possibly null.
	 */
	@Override
	public String title(Resources resource) {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * Returns the same field as getIntro(); this one serves the base class, the getter serves
	 * binding.
	 */
	@Override
	public String intro() {
		return intro;
	}

	/**
	 * The city the POI is in.
	 */
	@Override
	public String hint() {
		return cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
