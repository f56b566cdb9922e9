/*
 * Holds a POI search response: the matched sights, a total count, an abroad flag, Extra entries
 * with named TYPE codes and location fields, and a filter string.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.util.List;

public class PoiSearchResult implements IBaseResultData{
	public List<SaMapSightPoi> list;
	public int totalCount;
	public boolean isAbroad;
	public List<PoiSearchResult.Extra> extraList;
	public String listFilter;
	
	public static class Extra implements IBaseResultData {
		public interface TYPE{
			int RESET = 1;
			int CITY = 6;
			int DISTRICT = 7;
			int LANDMARK = 15;
		}
		public int id;
		public String name;
		public int type;
		public int subType;
		public String cityName;
		public int cityId;
		public String poiName;
		public String destCityName;
		
		/**
		 * lat, lng and viewType start at non-zero values, which remain unless they are assigned.
		 */
		public double lat = -111;
		public double lng = -111;
		public int viewType = 12;
	}
}
