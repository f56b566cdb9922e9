/*
 * List adapter for travel-utility topics backed by a SaMapListUtility bean. Each entry's id
 * selects an icon and the entry supplies its name; no description is ever produced. The ITPOwner
 * overloads cast and forward to the typed methods, so a bean of another type throws
 * ClassCastException. release clears the context through the base, then releases and drops the
 * bean.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.abs.SaMapListAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;

import java.util.List;

public class SaMapListUtilityAdapter extends SaMapListAdapter {
	private SaMapListUtility yMapListUtility;

	public SaMapListUtilityAdapter(Context context, SaMapListUtility pAdapterResrouce) {
		super(context, pAdapterResrouce);
	}

	@Override
	public List getAdapterResource() {
		// Exposes the bean's underlying list, or null when no bean is set.
		return yMapListUtility == null ? null : yMapListUtility.getMapListUtility();
	}

	/**
	 * Ids 1 through 9 each map to their own icon. Id 1, the overview icon, is also the fallback
	 * for a null item or an unknown id; for example, id 8 shows visa and id 10 shows overview.
	 */
	protected int getAvatarResource(SaMapListUtility item) {
		int result = R.drawable.sa_map_list_utility_overview;
		if (item == null) {
			return result;
		}

		switch (item.getId()) {
		/* 概况 */
		case 1:
			result = R.drawable.sa_map_list_utility_overview;
			break;
		/* 人文 */
		case 2:
			result = R.drawable.sa_map_list_utility_culture;
			break;
		/* 节日 */
		case 3:
			result = R.drawable.sa_map_list_utility_festival;
			break;
		/* 气候 */
		case 4:
			result = R.drawable.sa_map_list_utility_season;
			break;
		/* 注意 */
		case 5:
			result = R.drawable.sa_map_list_utility_warn;
			break;
		/* 签证 */
		case 8:
			result = R.drawable.sa_map_list_utility_visa;
			break;
		/* 紧急 */
		case 6:
			result = R.drawable.sa_map_list_utility_emergency;
			break;
		/* 跨境 */
		case 9:
			result = R.drawable.sa_map_list_utility_border;
			break;
		/* 交通 */
		case 7:
			result = R.drawable.sa_map_list_utility_transport;
			break;
		}
		return result;
	}

	@Override
	protected int getAvatarResource(ITPOwner item) {
		return getAvatarResource((SaMapListUtility) item);
	}

	@Override
	public int getCount() {
		// A missing bean counts as zero rows.
		return yMapListUtility == null ? 0 : yMapListUtility.size();
	}

	/**
	 * Returns null for every entry, whatever its id.
	 */
	protected String getDescString(SaMapListUtility item) {
		return null;
	}

	@Override
	protected String getDescString(ITPOwner item) {
		return getDescString((SaMapListUtility) item);
	}

	@Override
	public SaMapListUtility getItem(int position) {
		return yMapListUtility == null ? null : yMapListUtility.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the ADAPTER_UTILITY constant as its id.
		return ADAPTER_UTILITY;
	}

	protected String getNameString(SaMapListUtility item) {
		return item == null ? null : item.getName();
	}

	@Override
	protected String getNameString(ITPOwner item) {
		return getNameString((SaMapListUtility) item);
	}

	@Override
	public void release() {
		super.release();
		// Runs after the base release has cleared the context; afterwards getCount returns 0.
		ReleaseUtil.release(yMapListUtility);
		yMapListUtility = null;
	}

	@Override
	public SaMapListAdapter setAdapterResource(ITPOwner pAdapterResource) {
		return setAdapterResource((SaMapListUtility) pAdapterResource);
	}

	/**
	 * Stores the bean without notifying observers and returns this for chaining.
	 */
	public SaMapListUtilityAdapter setAdapterResource(SaMapListUtility pAdapterResource) {
		yMapListUtility = pAdapterResource;
		return this;
	}
}
