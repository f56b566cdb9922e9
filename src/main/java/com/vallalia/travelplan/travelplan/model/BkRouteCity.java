/*
 * Route city entry that also acts as a list of such entries. Each item carries a start day, a day
 * count, a city name, a start element order and a day id. The owning instance keeps its items in a
 * private list that create builds and release drops. release also clears its own name and day id.
 * toString joins the distinct city names in list order with " - ".
 */
package com.vallalia.travelplan.travelplan.model;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BkRouteCity implements ITPOwner {

	public int startDayOrder;
	public int days;
	public String cityName;
	public int startElementOrder;
    public String dayId;

	private List<BkRouteCity> resource;

	@Override
	public void release() {
		ArrayUtility.clear(resource);
		resource = null;
		cityName = null;
        dayId = null;
	}

	@Override
	public void create() {
		resource = new ArrayList<BkRouteCity>();
	}
	@Override
	public int size() {
		return resource == null ? 0 : resource.size();
	}

	@Override
	public BkRouteCity get(int index) {
		return ArrayUtility.isInvalidIndex(resource, index) ? null : resource.get(index);
	}

	@Override
	public boolean add(ITPOwner element) {
		// Casts to BkRouteCity, so any other ITPOwner type throws ClassCastException; before
		// create or after release, it returns false.
		return resource == null ? false : resource.add((BkRouteCity) element);
	}

	@Override
	public String toString() {
		// The map serves only as a set of names already written.
		StringBuffer buffer = new StringBuffer();
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0, size = size(); i < size; i++) {
			BkRouteCity routeCity = get(i);
			// A name is written only the first time it is seen, and null entries are skipped; for
			// example, cities A, B, A, C give "A - B - C".
			if (routeCity != null && StringUtil.isEmpty(map.get(routeCity.cityName))) {
                String city = routeCity.cityName;
                map.put(city, city);
                // The separator precedes any entry after the first one written.
                if (buffer.length() > 0) {
                    buffer.append(" - ");
                }
                buffer.append(city);
            }
		}
		return buffer.toString();
	}
}
