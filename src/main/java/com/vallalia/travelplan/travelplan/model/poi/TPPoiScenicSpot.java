/*
 * Scenic spot point of interest, adding open time, hours and tag strings to the common fields. Its
 * columns method fills a column delegate with price, an optional special row, opening time, phone
 * and address, printing any exception and always releasing the delegate. Its release clears the
 * parent's fields first and then its own strings.
 */
package com.vallalia.travelplan.travelplan.model.poi;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPPoiScenicSpot extends TPPoi {
	/**
	 * Shown as the opening-time row in columns.
	 */
	private String openTime;
	/**
	 * Stored and returned by accessors; columns does not show it.
	 */
	private String hours;
	/**
	 * Stored and returned by accessors; columns does not show it.
	 */
	private String tag;
	
	@Override
	public int avtor() {
		return R.drawable.tp_poi_avtor_scenic;
	}
	
	@Override
	public void columns(TPPoiColumnDelegateVC columnDelegate) {
		try {
			// An empty touch URL gives a plain price row, otherwise a touch-URL price row.
			if (StringUtil.isEmpty(getTouchUrl())) {
				columnDelegate.adapter(R.string.tp_poi_detail_scenic_spot_price, getPrice());
			} else {
				columnDelegate.adapterTouchUrl(R.string.tp_poi_detail_scenic_spot_price, getPrice());
			}
			// The special row is added only when getType() returns -1.
			if (getType() == -1) {
				columnDelegate.adapter(R.string.tp_poi_detail_food_special, getSpecial());
			}
			columnDelegate.adapter(R.string.tp_poi_detail_scenic_spot_open_ime, getOpenTime());
			columnDelegate.adapterTel(R.string.tp_poi_detail_tel, getTel());
			columnDelegate.adapterAddr(R.string.tp_poi_detail_addr, getAddr(), this);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Released even when a row throws, ending this delegate's use.
			if (columnDelegate != null) {
				columnDelegate.release();
			}
		}
	}
	
	public String getHours() {
		return hours;
	}
	
	public String getOpenTime() {
		return openTime;
	}
	
	public String getTag() {
		return tag;
	}
	
	@Override
	public void release() {
		// Clears the parent's fields before this class's hours and tag.
		super.release();
		hours = null;
		tag = null;
	}
	
	public void setHours(String hours) {
		this.hours = hours;
	}
	
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	@Override
	public int typeName() {
		return R.string.tp_poi_scenic_spot;
	}
}
