/*
 * Transport point of interest that overrides hint and title to return the city and location names,
 * and whose detail rows leave out price and special. The column delegate is released after the
 * rows, even if one throws.
 */
package com.vallalia.travelplan.travelplan.model.poi;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;

public class TPPoiTransport extends TPPoi {
	@Override
	public int avtor() {
		return R.drawable.tp_poi_avtor_bus;
	}
	
	@Override
	public void columns(TPPoiColumnDelegateVC columnDelegate) {
		try {
			// Only style, detail, phone and address rows are added; an exception stops later rows
			// and is printed.
			columnDelegate.adapter(R.string.tp_poi_detail_transport_style, getStyle());
			columnDelegate.adapter(R.string.tp_poi_detail_transport_detail, getDetail());
			columnDelegate.adapterTel(R.string.tp_poi_detail_tel, getTel());
			columnDelegate.adapterAddr(R.string.tp_poi_detail_addr, getAddr(), this);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Released whether or not a row failed.
			if (columnDelegate != null) {
				columnDelegate.release();
			}
		}
	}
	
	@Override
	public String hint() {
		return getCityName();
	}
	
	@Override
	public String title(Resources resources) {
		return getLocationName();
	}
	
	@Override
	public int typeName() {
		return R.string.tp_poi_transport;
	}
}
