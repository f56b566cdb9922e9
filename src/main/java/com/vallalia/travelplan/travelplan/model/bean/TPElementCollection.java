/*
 * Groups trip elements by time of day in a map from the keys morning, noon, afternoon and evening
 * to lists. The KEYS, RESOURCE and NAME arrays are parallel by index, so positions 0 to 3 pick the
 * same period's key, drawable and string in each.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.Releasable;

import java.util.HashMap;
import java.util.List;

/**
 * 按时段分组的行程元素
 */
public class TPElementCollection extends HashMap implements Releasable {

	private static final long serialVersionUID = -392647338536502281L;

	/**
	 * 清晨key
	 */
	public static final String MORNING = "morning";

	/**
	 * 正午key
	 */
	public static final String NOON = "noon";

	/**
	 * 下午key
	 */
	public static final String AFTERNOON = "afternoon";

	/**
	 * 傍晚key
	 */
	public static final String EVENING = "evening";

	/**
	 * 行程段落Key
	 */
	public static final String[] KEYS = { MORNING, NOON, AFTERNOON, EVENING };

	public static final int[] RESOURCE = {
			R.drawable.tp_element_list_time_morning,
			R.drawable.tp_element_list_time_noon,
			R.drawable.tp_element_list_time_afternoon,
			R.drawable.tp_element_list_time_evening };

	public final static int[] NAME = { R.string.tp_poi_lane_moring,
			R.string.tp_poi_lane_noon, R.string.tp_poi_lane_afternoon,
			R.string.tp_poi_lane_evening };

	/**
	 * A position past the end gives null here, 0 from getName and the first drawable from
	 * getResource. A negative position throws ArrayIndexOutOfBoundsException.
	 */
	public static final String getKey(int position) {
		return KEYS.length > position ? KEYS[position] : null;
	}

	public static final int getName(int position) {
		return NAME.length > position ? NAME[position] : 0;
	}

	public static final int getResource(int position) {
		return RESOURCE.length > position ? RESOURCE[position] : RESOURCE[0];
	}

	public List getValue(int position) {
		return (List) this.get(getKey(position));
	}

	/**
	 * A period with no list counts as size 0. This includes a position past the end, whose key is
	 * null.
	 */
	public int getSize(int position) {
		return getValue(position) == null ? 0 : getValue(position).size();
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		// Each period list is emptied before the map is cleared, so other holders of those lists
		// see them empty.
		for (int i = 0; i < KEYS.length; i++) {
			List value = getValue(i);
			if (value != null) {
				value.clear();
			}
		}
		this.clear();
	}

}
