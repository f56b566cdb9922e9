/*
 * Turns numeric POI type ids into string resource ids for display. element maps the full id set,
 * with 9 and 10 both giving landmark; get overrides ids 2 to 10 and 21 with broader category names
 * and sends every other id to element. The same id can therefore name different things: 2 is an
 * event in element but a hotel in get, and 7 is entertainment in element but transport in get.
 */
package com.vallalia.travelplan.travelplan.model.poi;

import com.vallalia.travelplan.R;

public class TPPoiTypeRes {
	// Maps a POI type id to the string resource of its name, -1 if the id is unknown.
	public static int element(int type) {
		int resId = -1;
		// Ids 1 and 11, and any id below 2 or above 24, hit the default and give -1, so callers
		// must check before using the result as a resource.
		switch (type) {
			case 2:
				resId = R.string.tp_poi_event;
				break;
			case 3:
				resId = R.string.tp_poi_city;
				break;
			case 4:
				resId = R.string.tp_poi_scenic_spot;
				break;
			case 5:
				resId = R.string.tp_poi_food;
				break;
			case 6:
				resId = R.string.tp_poi_hotel;
				break;
			case 7:
				resId = R.string.tp_poi_entertainment;
				break;
			case 8:
				resId = R.string.tp_poi_shopping;
				break;
			case 9:
			case 10:
				resId = R.string.tp_poi_landmark;
				break;
			case 12:
				resId = R.string.tp_poi_train;
				break;
			case 13:
				resId = R.string.tp_poi_flight;
				break;
			case 14:
				resId = R.string.tp_poi_other_transport;
				break;
			case 15:
				resId = R.string.tp_poi_self_defined_hotel;
				break;
			case 16:
				resId = R.string.tp_poi_self_defined_scenic_spot;
				break;
			case 17:
				resId = R.string.tp_poi_scenic_resort;
				break;
			case 18:
				resId = R.string.tp_poi_self_defined_food;
				break;
			case 19:
				resId = R.string.tp_poi_self_defined_entertainment;
				break;
			case 20:
				resId = R.string.tp_poi_self_defined_shopping;
				break;
			case 21:
				resId = R.string.tp_poi_transport;
				break;
			case 22:
				resId = R.string.tp_poi_bus;
				break;
			case 23:
				resId = R.string.tp_poi_self_drive;
				break;
			case 24:
				resId = R.string.tp_poi_nation;
				break;
			default:
				resId = -1;
				break;
		}
		return resId;
	}
	
	// Category ids get their own names; any other id falls back to element().
	public static int get(int type) {
		int resId;
		// Example: get(12) has no case here and goes to element, giving train; get(1) ends at -1
		// through element.
		switch (type) {
			case 2:
				resId = R.string.tp_poi_hotel;
				break;
			case 3:
				resId = R.string.tp_poi_shopping;
				break;
			case 4:
				resId = R.string.tp_poi_scenic_spot;
				break;
			case 5:
				resId = R.string.tp_poi_food;
				break;
			case 6:
				resId = R.string.tp_poi_entertainment;
				break;
			case 7:
			case 8:
			case 9:
			case 10:
			// Ids 7 through 10 and 21 all collapse to the transport name here.
			case 21:
				resId = R.string.tp_poi_transport;
				break;
			default:
				resId = element(type);
				break;
		}
		return resId;
	}
}
