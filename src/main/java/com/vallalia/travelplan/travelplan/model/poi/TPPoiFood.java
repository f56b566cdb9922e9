/*
 * Food point of interest: supplies its avatar drawable, its type name string and the detail rows
 * it hands to a column delegate.
 */
package com.vallalia.travelplan.travelplan.model.poi;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;

public class TPPoiFood extends TPPoi {
	@Override
	public int avtor() {
		return R.drawable.tp_poi_avtor_food;
	}
	
	@Override
	public void columns(TPPoiColumnDelegateVC columnDelegate) {
		// Rows go in fixed order: average price, the special row only when getType() is -1, style,
		// phone, then address; an exception from any call stops the remaining rows and is only
		// printed.
		try {
			columnDelegate.adapter(R.string.tp_poi_detail_avg_price, getPrice());
			if (getType() == -1) {
				columnDelegate.adapter(R.string.tp_poi_detail_food_special, getSpecial());
			}
			columnDelegate.adapter(R.string.tp_poi_detail_type_name, getStyle());
			columnDelegate.adapterTel(R.string.tp_poi_detail_tel, getTel());
			columnDelegate.adapterAddr(R.string.tp_poi_detail_addr, getAddr(), this);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The delegate is released even after an exception, so each delegate serves one call;
			// a null delegate fails on the first row and is skipped here.
			if (columnDelegate != null) {
				columnDelegate.release();
			}
		}
	}
	
	@Override
	public int typeName() {
		return R.string.tp_poi_food;
	}
}
