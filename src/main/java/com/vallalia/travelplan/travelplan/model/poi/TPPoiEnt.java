/*
 * Entertainment POI: picks its own avatar and type name and fills the detail rows with average
 * price, type name, phone and address.
 */
package com.vallalia.travelplan.travelplan.model.poi;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;

/**
 * An entertainment POI of a plan.
 */
public class TPPoiEnt extends TPPoi {
	@Override
	public int avtor() {
		return R.drawable.tp_poi_avtor_event;
	}

	@Override
	public void columns(TPPoiColumnDelegateVC columnDelegate) {
		// Rows are added in this order; an exception stops the remaining rows and is only printed,
		// and the finally block releases the delegate either way, so it can't be reused after this
		// call.
		try {
			columnDelegate.adapter(R.string.tp_poi_detail_avg_price, getPrice());
			columnDelegate.adapter(R.string.tp_poi_detail_type_name, getStyle());
			columnDelegate.adapterTel(R.string.tp_poi_detail_tel, getTel());
			columnDelegate.adapterAddr(R.string.tp_poi_detail_addr, getAddr(), this);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (columnDelegate != null) {
				columnDelegate.release();
			}
		}
	}

	@Override
	public int typeName() {
		return R.string.tp_poi_entertainment;
	}
}
