/*
 * Route city entry that can also act as a container of child route cities, each with a name, day
 * id, day count and starting day and element orders. The child list exists only after create();
 * until then add() returns false and size() is zero. addCollectRoute appends a special collection
 * entry, and toString() joins the distinct child city names.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TPDataRouteCity implements ITPOwner {

	private String cityName;

	private String dayId;

	private int days;

	private List	resource;

	private int startDayOrder;

	private int startElementOrder;

	@Override
	public boolean add(ITPOwner owner) {
		// The owner is cast to TPDataRouteCity, so any other ITPOwner type throws
		// ClassCastException.
		return resource == null ? false : resource.add((TPDataRouteCity) owner);
	}

	/**
	 * A negative dayCount adds nothing. Otherwise the entry's start day order is the negated
	 * count: dayCount 3 gives -3 and dayCount 0 gives 0. The entry's name comes from the
	 * tp_poi_collect string resource.
	 */
	public void addCollectRoute(Resources resource, int dayCount) {
		if (dayCount < 0)
			return;
		TPDataRouteCity coll = new TPDataRouteCity();
		coll.setCityName(resource.getString(R.string.tp_poi_collect));
		coll.setStartDayOrder(-dayCount);
		this.add(coll);
	}

	@Override
	public void create() {
		resource = new ArrayList();
	}

	@Override
	public TPDataRouteCity get(int position) {
		// Returns null instead of throwing when CollectionUtil judges the position to be outside
		// the list.
		return CollectionUtil.isIndexOutOfBounds(resource, position) ? null
				: (TPDataRouteCity) resource.get(position);
	}

	public String getCityName() {
		return cityName;
	}

	public String getDayId() {
		return dayId;
	}

	public int getDays() {
		return days;
	}

	public List getRouteCityList() {
		return resource;
	}

	public int getStartDayOrder() {
		return startDayOrder;
	}

	public int getStartElementOrder() {
		return startElementOrder;
	}

	@Override
	public void release() {
		CollectionUtil.clear(resource);
		this.resource = null;
		cityName = null;
		dayId = null;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDayId(String dayId) {
		this.dayId = dayId;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setStartDayOrder(int startDayOrder) {
		this.startDayOrder = startDayOrder;
	}

	public void setStartElementOrder(int startElementOrder) {
		this.startElementOrder = startElementOrder;
	}

	@Override
	public int size() {
		return resource == null ? 0 : resource.size();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		HashMap map = new HashMap();
		int size = size();
		for (int i = 0; i < size; i++) {
			TPDataRouteCity route = get(i);
			if (route != null && StringUtil.isEmpty((String) map.get(route.getCityName()))) {
				String cityName = route.getCityName();
				map.put(cityName, cityName);
				if (sb.length() > 0)
					sb.append("、");
				sb.append(cityName);
			}
		}
		return sb.toString();
	}

}
