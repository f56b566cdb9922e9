/*
 * Itinerary element that also serves as the container for a whole pinned, day-sectioned list. Each
 * element carries a day, date, POI and flags, while the container keeps the element list plus
 * three SparseIntArray indexes used for the SectionIndexer lookups. create() must run before
 * add(), get() or the index helpers are used. Elements enter through counterfeit() or add() and
 * move between days through swap(). swap() ends with resetQueue(), which rebuilds the position and
 * day-size indexes, and then recomputes the map flags of the two days involved.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import android.content.Context;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.SparseArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class TPElementPinned implements SectionIndexer, ITPOwner {

	public static final int MAX_DAY_ORDER = 30;

	/**
	 * Swap modes returned by getSwapMode. ONE or MANY tells whether the source day holds one
	 * element or more; NONE or MANY tells whether the target day is empty or the target lacks a
	 * POI, or else holds elements with a POI on the target.
	 */
	public static final int SWAP_ONE_2_MANY = 3;

	public static final int SWAP_MANY_2_NONE = 2;

	public static final int SWAP_MANY_2_MANY = 1;

	public static final int SWAP_ONE_2_NONE = 4;

	/**
	 * 收藏
	 */
	public static final int COLLECT_DAY_ORDER = 9999;

	private String citys;

	private long date;

	public int dbId;

	private int dayId;

	private int dayOrder;

	/**
	 * Child elements in list order; null until create().
	 */
	private List elementPinnedList;

	private int pinnedCount;

	/**
	 * Maps a day order to the number of elements in that day; getSwapMode reads it.
	 */
	private SparseIntArray pinnedDaySizeQueue;

	/**
	 * Key is an element's index in elementPinnedList and value is its day order. SparseIntArray
	 * keeps keys sorted, so keyAt(i) maps display position i to a list index, and the value serves
	 * as the section number.
	 */
	private SparseIntArray pinnedPositionQueue;

	/**
	 * Positions flagged with 1 mark section starts. create() flags position 0, and resetQueue()
	 * does not touch this array.
	 */
	private SparseIntArray pinnedSectionQueue;

	private AbstractTPPoi poi;

	/**
	 * Per-element map flag; setMapElements(int, boolean) rewrites it for every element of a day.
	 */
	private boolean mapElements = false;

	private boolean isCollect;

	private int 	collectPosition = -1;

	/**
	 * Inserts at a list index and then rebuilds the indexes, so the position queue matches the
	 * list afterwards.
	 */
	public void add(int position, TPElementPinned element) {
		if (elementPinnedList != null) {
			elementPinnedList.add(position, element);
			this.resetQueue();
		}

	}

	@Override
	public boolean add(ITPOwner owner) {
		TPElementPinned ep = (TPElementPinned) owner;
		if (ep != null) {
			if (this.collectPosition  == -1 && ep.isCollect()) {
				this.collectPosition = this.size() - 1;
			}
			
			int size = pinnedDaySizeQueue.get(ep.getDayOrder(), 0);
			pinnedDaySizeQueue.put(ep.getDayOrder(), ++size);
		}
		return elementPinnedList.add(ep);
	}

	/**
	 * Builds a new element of this class from the JSON with fastjson and resets pinnedCount to 0
	 * and the map flag to false. With add true, the element is registered at the next list index
	 * under its day, appended, the position after it is flagged as a section, and null is
	 * returned. With add false, the unattached element is returned.
	 */
	public TPElementPinned counterfeit(JSONObject json, boolean add) {
		TPElementPinned pinned = JSON.toJavaObject(json, getClass());
		if (pinned != null) {
			pinned.setPinnedCount(0);
			pinned.setMapElements(false);
		}
		if (add) {
			if (pinned != null) {
				this.putPosition(this.size(), pinned.getDayOrder());
				this.add(pinned);
				this.putSection(this.size());
			}
			pinned = null;
		}
		return pinned;
	}

	@Override
	public void create() {
		elementPinnedList = new ArrayList();
		pinnedDaySizeQueue = new SparseIntArray();
		pinnedPositionQueue = new SparseIntArray();
		pinnedSectionQueue = new SparseIntArray();
		pinnedSectionQueue.put(0, 1);
	}

	@Override
	public TPElementPinned get(int position) {
		return CollectionUtil.isIndexOutOfBounds(elementPinnedList,
				realPosition(position)) ? null : (TPElementPinned) elementPinnedList
				.get(realPosition(position));
	}

	public String getCitys() {
		return citys;
	}

	public int getCollectPosition() {
		return collectPosition;
	}

	public long getDate() {
		return date;
	}

	public int getDayId() {
		return dayId;
	}

	public int getDayOrder() {
		return dayOrder;
	}

	private int firstPoiPostion = -1;
	private int lastPoiPosition = -1;
	
	public int getFirstPoiPostion() {
		return firstPoiPostion;
	}

	/**
	 * Collects the POIs that have coordinates for one day. It relies on elements being in
	 * ascending day order and stops at the first element of a later day.
	 */
	public List getHasLatLngPoiListWithDayOrder(int dayOrder) {
		List pinneds = new ArrayList();
		int size = this.size();
		for (int i = 0; i < size; i++) {
			TPElementPinned pinned = this.get(i);
			if (pinned != null && pinned.getDayOrder() == dayOrder){
				if (pinned.hasLngAndLat()){
					pinneds.add(pinned.getPoi());
				}
			} else if(pinned != null && pinned.getDayOrder() > dayOrder) {
				return pinneds;
			}
		}
		return pinneds;
	}

	public int getLastPoiPosition() {
		return lastPoiPosition;
	}

	public int getPinnedCount() {
		return pinnedCount;
	}

	public AbstractTPPoi getPoi() {
		return poi;
	}

	@Override
	public int getPositionForSection(int section) {
		return pinnedPositionQueue.indexOfValue(section);
	}

	public boolean getSection(int position) {
		return pinnedSectionQueue.get(position) > 0 ? true : false;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Looks up by list-index key and falls back to section 0. After resetQueue() with no null
		// elements, keys run from 0 to size-1, so list index and display position agree.
		return pinnedPositionQueue.get(position, 0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Worked example: a source day with 3 elements and a target day with 1 element whose POI is
	 * set gives SWAP_MANY_2_MANY. A source day with 1 element and a target with a null POI gives
	 * SWAP_ONE_2_NONE. Both arguments must be non-null.
	 */
	public int getSwapMode(TPElementPinned from, TPElementPinned to) {
		int pattern = SWAP_MANY_2_MANY;
		if (pinnedDaySizeQueue.get(from.getDayOrder()) > 1) // M TO N
			pattern = pinnedDaySizeQueue.get(to.getDayOrder()) <= 0
					|| to.getPoi() == null ? SWAP_MANY_2_NONE
					: SWAP_MANY_2_MANY;
		else // 1 TO N
			pattern = pinnedDaySizeQueue.get(to.getDayOrder()) > 0
					&& to.getPoi() != null ? SWAP_ONE_2_MANY : SWAP_ONE_2_NONE;
		return pattern;

	}

	public int getType() {
		return poi == null ? 0 : poi.getType();
	}

	public boolean hasLngAndLat() {
		// A zero latitude or longitude counts as having no position.
		return poi != null && poi.getLat() != 0 && poi.getLng() != 0;
	}

	public boolean isCollect() {
		return isCollect;
	}

	/**
	 * Position 0 always starts a header; any other position starts one where its section differs
	 * from the previous position's.
	 */
	public boolean isHeader(int position) {
		return position == 0
				|| getSectionForPosition(position) != getSectionForPosition(position - 1);
	}

	public boolean isMapElements() {
		return mapElements;
	}
	
	/**
	 * Only positive day orders are checked. It scans from the day's first display position while
	 * elements stay in that day and returns true at the first one with coordinates.
	 */
	public boolean isMapElements(int dayOrder) {
		if (dayOrder > 0) {
			int size = this.getPositionForSection(dayOrder);
			TPElementPinned pinned = size < 0 ? null : this.get(size);
			while (pinned != null && pinned.getDayOrder() == dayOrder) {
				if (pinned.hasLngAndLat())
					return true;
				pinned = ++size < pinnedPositionQueue.size() ? this.get(size) : null;
			}
		}
		return false;
	}

	public void putPosition(int key, int value) {
		if (pinnedPositionQueue != null) {
			pinnedPositionQueue.put(key, value);
		}
	}

	public void putSection(int position) {
		if (pinnedSectionQueue != null)
			pinnedSectionQueue.put(position, 1);
	}

	/**
	 * Maps a display position to a list index through the sorted keys of the position queue.
	 */
	public int realPosition(int position) {
		return pinnedPositionQueue.keyAt(position);
	}

	@Override
	public void release() {
		CollectionUtil.clear(elementPinnedList);
		this.elementPinnedList = null;
		ReleaseUtil.release(this.poi);
		this.poi = null;
		SparseArrayUtil.clear(pinnedDaySizeQueue);
		SparseArrayUtil.clear(pinnedPositionQueue);
		SparseArrayUtil.clear(pinnedSectionQueue);
		pinnedDaySizeQueue = null;
		pinnedPositionQueue = null;
		pinnedSectionQueue = null;
	}

	/**
	 * Drops the position key and removes the element by identity, since this class does not
	 * override equals. The indexes are not rebuilt here; swap() calls resetQueue() afterwards.
	 */
	public void remove(int position, TPElementPinned pinned) {
		if (pinnedPositionQueue != null) {
			pinnedPositionQueue.delete(position);
		}
		if (elementPinnedList != null && pinned != null) {
			elementPinnedList.remove(pinned);
		}
	}

	/**
	 * Rebuilds the day-size and position indexes from the list. Null entries get no key, so
	 * display positions skip them. Section flags are left as they were.
	 */
	public void resetQueue() {
		if (elementPinnedList != null) {
			SparseArrayUtil.clear(pinnedDaySizeQueue);
			SparseArrayUtil.clear(pinnedPositionQueue);
			int size = elementPinnedList.size();
			for (int i = 0; i < size; i++) {
				if (elementPinnedList.get(i) != null) {
					int dayOrder = ((TPElementPinned) elementPinnedList.get(i))
							.getDayOrder();
					// 顺序
					this.putPosition(i, dayOrder);

					int count = pinnedDaySizeQueue.get(dayOrder, 0);
					pinnedDaySizeQueue.put(dayOrder, ++count);
				}
			}
		}
	}

	public void setCitys(String citys) {
		this.citys = citys;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public void setCollectPosition(int collectPosition) {
		this.collectPosition = collectPosition;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDayId(int dayId) {
		this.dayId = dayId;
	}

	public void setDayOrder(int dayOrder) {
		this.dayOrder = dayOrder;
	}

	public void setFirstPoiPostion(int firstPoiPostion) {
		this.firstPoiPostion = firstPoiPostion;
	}

	public void setLastPoiPosition(int lastPoiPosition) {
		this.lastPoiPosition = lastPoiPosition;
	}

	/**
	 * Sets the flag on every element of a positive day order, walking forward from the day's first
	 * display position while the day stays the same.
	 */
	public void setMapElements(int dayOrder, boolean mapElements) {
		if (dayOrder > 0) {
			int size = this.getPositionForSection(dayOrder);
			TPElementPinned pinned = size < 0 ? null : this.get(size);
			while (pinned != null && pinned.getDayOrder() == dayOrder) {
				pinned.setMapElements(mapElements);
				pinned = ++size < pinnedPositionQueue.size() ? this.get(size) : null;
			}
		}
		
	}
	
	public void setMapElements(boolean mapElements) {
		this.mapElements = mapElements;
	}

	public void setPinnedCount(int pinnedCount) {
		this.pinnedCount = pinnedCount;
	}

	public void setPoi(AbstractTPPoi poi) {
		this.poi = poi;
	}

	@Override
	public int size() {
		return elementPinnedList == null ? 0 : elementPinnedList.size();
	}

	/**
	 * Moves the POI at fromPosition toward the day of toPosition. The mode from getSwapMode
	 * decides whether the element itself moves, its POI is handed over, or a new element is
	 * created. Both positions must resolve to elements.
	 */
	public void swap(int fromPosition, int toPosition, boolean isCollect,
			Context context) {
		int section = this.getSectionForPosition(fromPosition);
		int nextSection = this.getSectionForPosition(toPosition);
		TPElementPinned fromPinned = this.get(fromPosition);
		TPElementPinned toPinned = this.get(toPosition);
		// Moving down within the same day forces insertion after the target. For example, from 2
		// to 5 inserts at 6, and the element ends at index 5 once the original at 2 is removed.
		isCollect = fromPosition < toPosition && section == nextSection ? true : isCollect;
		// Dropping an element onto itself targets the element just above it instead.
		if (fromPosition == toPosition && toPosition > 0) {
			toPinned = this.get(toPosition - 1);
		}
		switch (this.getSwapMode(fromPinned, toPinned)) {
		case SWAP_MANY_2_MANY:
			
			// The moving element adopts the target's day, date and collect flag before it is
			// repositioned.
			fromPinned.setDayId(toPinned.getDayId());
			fromPinned.setDayOrder(toPinned.getDayOrder());
			fromPinned.setDate(toPinned.getDate());
			fromPinned.setCollect(toPinned.isCollect());
			// Moving up removes first, so toPosition still points at the target. Moving down adds
			// first, so the insertion index is not shifted by the removal, and removal by identity
			// still finds the original at its lower index.
			if (fromPosition > toPosition) { // 1 TO 0 向前
				this.remove(fromPosition, fromPinned);
				elementPinnedList.add(isCollect ? (toPosition + 1) : toPosition, fromPinned);
			} else { // 0 TO 1 向后
				elementPinnedList.add(isCollect ? (toPosition + 1) : toPosition, fromPinned);
				this.remove(fromPosition, fromPinned);
			}
			break;
		// The target keeps its day and takes the POI and its map flag; the source element is
		// removed because its day still has other elements.
		case SWAP_MANY_2_NONE: // SWAP_MANY_2_NONE
			toPinned.setMapElements(fromPinned.hasLngAndLat());
			toPinned.setPoi(fromPinned.getPoi());
			this.remove(fromPosition, fromPinned);
			break;
		// The source is the only element of its day, so it stays as an empty placeholder while the
		// target takes the POI.
		case SWAP_ONE_2_NONE: // SWAP_ONE_2_NONE
			toPinned.setMapElements(fromPinned.hasLngAndLat());
			toPinned.setPoi(fromPinned.getPoi());
			fromPinned.setMapElements(false);
			fromPinned.setPoi(null);
			break;
		// A new element is created in the target's day to carry the POI, and the source stays in
		// its day as an empty placeholder.
		case SWAP_ONE_2_MANY: // SWAP_ONE_2_MANY
			TPElementPinned element = new TPElementPinned();
			element.setDayId(toPinned.getDayId());
			element.setDayOrder(toPinned.getDayOrder());
			element.setDate(toPinned.getDate());
			element.setCollect(toPinned.isCollect());
			// 1.set new element poi from the from pinned.
			element.setPoi(fromPinned.getPoi());
			// 2.reset from pinned.
			fromPinned.setMapElements(false);
			fromPinned.setPoi(null);
			// 3.add new pinned.
			this.putPosition(elementPinnedList.size(), element.getDayOrder());
			elementPinnedList.add(isCollect ? (toPosition + 1) : toPosition, element);
			break;
		}
		// Rebuilds the indexes after the move, then refreshes the map flag for both days, target
		// day first.
		this.resetQueue();
		// update the element map element.
		this.setMapElements(nextSection, isMapElements(nextSection));
		this.setMapElements(section, isMapElements(section));
	}

}
