/*
 * Flattens a city album response into one mixed list for positional access. For each album,
 * setList appends an Integer marker, a route header item, the parsed POIs and then the album's own
 * items. It also records the route names. The getters and getItemCount read only that flattened
 * list, so before setList runs they see it empty.
 */
package com.vallalia.travelplan.network.api.result;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.BaseResult;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaCityAlbumResult extends BaseResult {
	private static final long serialVersionUID = -2713537296082737888L;
	public int id;
	public int type;
	public String name;
	public String detail;
	public String cityName;
	public int cityId;
	public String imageUrl;
	public String webUrl;
	public String userName;
	public String userImageUrl;
	public String userId;
	public boolean isAbroad;
	public String bestTravelTime;
	public String travelers;
	
	public List<SaCityAlbum> list;

	public List<Object> itemList = new ArrayList<Object>();
	public List<String> routeNameList = new ArrayList<String>();


	/**
	 * Only a non-empty list clears and rebuilds itemList and routeNameList; a null or empty list
	 * replaces list but leaves both derived lists as they were. A null album adds nothing, not
	 * even its marker.
	 */
	public void setList(List<SaCityAlbum> list) {
		this.list = list;
		if (!ArrayUtils.isEmpty(list)) {
			itemList.clear();
			routeNameList.clear();
			int albumCount = list.size();
			for (int i = 0; i < albumCount; i++) {
				SaCityAlbum cityAlbum = list.get(i);	
				if (cityAlbum == null) {
					continue;
				}
				
				// The marker is the Integer i + 1, so album 0 yields 1; a null album still uses up
				// its index, leaving a gap in the markers.
				itemList.add(i + 1);
				
				if (!ArrayUtils.isEmpty(cityAlbum.list)) {
					SaCityAlbumItem albumItem = new SaCityAlbumItem();
					albumItem.title = cityAlbum.title;
					// header item of the route
					albumItem.type = 4;
					albumItem.detail = cityAlbum.detail;
					itemList.add(albumItem);

					StringBuilder sb = new StringBuilder();
					int routeLineCount = cityAlbum.list.size();
					for (int j = 0; j < routeLineCount; j++) {
						HashMap<String, String> map = cityAlbum.list.get(j);
						if (map == null)
						    continue;
						// Copies id and type under poiId and poiType before the map becomes JSON
						// for the parser; this changes the album's own maps.
						map.put("poiId", map.get("id"));
						map.put("poiType", map.get("type"));
						
						APoi p = PoiJsonParser.parsePoi(JsonUtil.toJson(map));
						if (p != null) {
							itemList.add(p);
							sb.append(p.title(TravelApplication.getApp()));
							// Titles are joined with " - ", so POIs titled A then B give the route
							// name A - B.
							if (j + 1 < cityAlbum.list.size()) {
								sb.append(" - ");
							}
						}
					}
					// routeNameList gets one entry per album that has POIs, so its index matches
					// the album index only when every album has them.
					routeNameList.add(sb.toString());
				}
				
				if (!ArrayUtils.isEmpty(cityAlbum.itemList)) {
					int itemCount = cityAlbum.itemList.size();
					for (int j = 0; j < itemCount; j++) {
						SaCityAlbumItem albumItem = cityAlbum.itemList.get(j);
						if (albumItem == null) {
							continue;
						}
						
						itemList.add(albumItem);
					}
				}
			}
		}
	}
	
	/**
	 * A negative position reaches List.get and throws; one at or past the end gives null.
	 */
	public Object getItem(int position) {
		return (itemList == null || position >= itemList.size() ? null : itemList.get(position));
	}
	
	/**
	 * Gives null at position 0; position must not exceed the item count, or List.get throws.
	 */
	public Object getPrevItem(int position) {
		return (itemList == null ? null : (position > 0 ? itemList.get(position - 1) : null));
	}
	
	/**
	 * Gives null when position is the last index or beyond.
	 */
	public Object getNextItem(int position) {
		return (itemList == null ? null : (position + 1 < itemList.size() ? itemList.get(position + 1) : null));
	}
	
	public int getItemCount() {
		return (itemList == null ? 0 : itemList.size());
	}
	
	public static class SaCityAlbumItem extends BaseResult {
		private static final long serialVersionUID = -8457640897038954022L;
		public String title;
		public String detail;
		public int type;
		public List<SaCityAlbumItemImage> images;
        public int cityId;
        public int cityType;
        public double lat;
        public double lng;
        public boolean hasPoint;
	}
	
	public static class SaCityAlbumItemImage extends BaseResult {
		private static final long serialVersionUID = 2249394604690146942L;
		public String url;
		public String desc;
		public int poiType;
		public int poiId;
	}
	
	public static class SaCityAlbum extends BaseResult {
		private static final long serialVersionUID = 6110403489266330608L;
		public int id;
		public int score;
		public String cityRoute;
		public String cityName;
		public String title;
		public String detail;
		public List<HashMap<String, String>> list;
		public List<SaCityAlbumItem> itemList;
	}
}
