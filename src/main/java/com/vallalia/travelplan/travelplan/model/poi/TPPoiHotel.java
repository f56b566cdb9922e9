/*
 * Hotel point of interest: gives its avatar drawable and type name, and fills a column delegate
 * with price, an optional special row, start and end times, phone and address. Any exception while
 * adding rows is printed, and the delegate is released at the end either way.
 */
package com.vallalia.travelplan.travelplan.model.poi;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPPoiHotel extends TPPoi {
	@Override
	public int avtor() {
		return R.drawable.tp_poi_avtor_hotel;
	}
	
	@Override
	public void columns(TPPoiColumnDelegateVC columnDelegate) {
		try {
			// When StringUtil.isEmpty reports no touch URL the price is a plain row; otherwise
			// adapterTouchUrl builds the price row instead.
			if (StringUtil.isEmpty(getTouchUrl())) {
				columnDelegate.adapter(R.string.tp_poi_detail_price, getPrice());
			} else {
				columnDelegate.adapterTouchUrl(R.string.tp_poi_detail_price, getPrice());
			}
			// The special row appears only when getType() returns -1.
			if (getType() == -1) {
				columnDelegate.adapter(R.string.tp_poi_detail_food_special, getSpecial());
			}
			// Both times are formatted as year-month-day and 24-hour hour:minute by the pattern
			// given here.
			columnDelegate.adapter(R.string.tp_poi_detail_hotel_begin_time, 
					DateUtils.format(getStartTime(), "yyyy-MM-dd HH:mm"));
			columnDelegate.adapter(R.string.tp_poi_detail_hotel_end_time, 
					DateUtils.format(getEndTime(), "yyyy-MM-dd HH:mm"));
			columnDelegate.adapterTel(R.string.tp_poi_detail_tel, getTel());
			columnDelegate.adapterAddr(R.string.tp_poi_detail_addr, getAddr(), this);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Released in every case, so the delegate is not reused after this call.
			if (columnDelegate != null) {
				columnDelegate.release();
			}
		}
	}
	
	@Override
	public int typeName() {
		return R.string.tp_poi_hotel;
	}
}
