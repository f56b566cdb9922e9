/*
 * List adapter for point-of-interest categories backed by a SaMapListPoi bean. Each entry's id
 * selects its icon and a description with the entry's count formatted in. The ITPOwner overloads
 * cast to SaMapListPoi and forward to the typed methods, so a bean of another type throws
 * ClassCastException. release clears the context through the base class, then releases and drops
 * the bean.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.abs.SaMapListAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListPoi;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;

import java.util.List;

public class SaMapListPoiAdapter extends SaMapListAdapter {
	private SaMapListPoi yMapListPoi;

	public SaMapListPoiAdapter(Context context, SaMapListPoi pAdapterResrouce) {
		super(context, pAdapterResrouce);
	}

	@Override
	public List getAdapterResource() {
		return yMapListPoi == null ? null : yMapListPoi.getMapListPoiList();
	}

	/**
	 * Ids 4, 5, 2, 6 and 3 map to the scenic, food, hotel, entertainment and shopping icons. A
	 * null item or any other id, including 21, falls back to the scenic icon.
	 */
	protected int getAvatarResource(SaMapListPoi item) {
		int result = R.drawable.sa_map_list_poi_scenic;
		if (item == null) {
			return result;
		}

		switch (item.getId()) {
		/* 景点 */
		case 4:
			result = R.drawable.sa_map_list_poi_scenic;
			break;
		/* 餐厅 */
		case 5:
			result = R.drawable.sa_map_list_poi_food;
			break;
		/* 酒店 */
		case 2:
			result = R.drawable.sa_map_list_poi_hotel;
			break;
		/* 娱乐 */
		case 6:
			result = R.drawable.sa_map_list_poi_ent;
			break;
		/* 购物 */
		case 3:
			result = R.drawable.sa_map_list_poi_shopping;
			break;
		}
		return result;
	}

	@Override
	protected int getAvatarResource(ITPOwner item) {
		return getAvatarResource((SaMapListPoi) item);
	}

	@Override
	public int getCount() {
		// With no bean set the list is empty rather than failing.
		return yMapListPoi == null ? 0 : yMapListPoi.size();
	}

	/**
	 * Covers the same five ids plus 21, which gets a transport description while its icon stays
	 * the scenic default. For example, id 5 with count 12 puts 12 into the food string. Unknown
	 * ids or a null item give null.
	 */
	protected String getDescString(SaMapListPoi item) {
		String result = null;
		if (item != null) {
			switch (item.getId()) {
			/* 景点 */
			case 4:
				result = getString(R.string.sa_map_list_poi_scenic,
						item.getCount());
				break;
			/* 餐厅 */
			case 5:
				result = getString(R.string.sa_map_list_poi_food,
						item.getCount());
				break;
			/* 酒店 */
			case 2:
				result = getString(R.string.sa_map_list_poi_hotel,
						item.getCount());
				break;
			/* 娱乐 */
			case 6:
				result = getString(R.string.sa_map_list_poi_ent,
						item.getCount());
				break;
			/* 购物 */
			case 3:
				result = getString(R.string.sa_map_list_poi_shopping,
						item.getCount());
				break;
			/* 交通 */
			case 21:
				result = getString(R.string.sa_map_list_poi_transport,
						item.getCount());
				break;
			}
		}
		return result;
	}

	@Override
	protected String getDescString(ITPOwner item) {
		return getDescString((SaMapListPoi) item);
	}

	@Override
	public SaMapListPoi getItem(int position) {
		return yMapListPoi == null ? null : yMapListPoi.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ADAPTER_POI as its id, whatever the position.
		return ADAPTER_POI;
	}

	protected String getNameString(SaMapListPoi item) {
		return item == null ? null : item.getName();
	}

	@Override
	protected String getNameString(ITPOwner item) {
		return getNameString((SaMapListPoi) item);
	}

	@Override
	public void release() {
		super.release();
		// Context is cleared by the base first; the bean is then released and nulled, after which
		// getItem returns null.
		ReleaseUtil.release(yMapListPoi);
		yMapListPoi = null;
	}

	@Override
	public SaMapListAdapter setAdapterResource(ITPOwner pAdapterResource) {
		return setAdapterResource((SaMapListPoi) pAdapterResource);
	}

	/**
	 * Replaces the bean and returns this; it does not call notifyDataSetChanged.
	 */
	public SaMapListPoiAdapter setAdapterResource(SaMapListPoi pAdapterResource) {
		yMapListPoi = pAdapterResource;
		return this;
	}
}
