/*
 * Describes one row of a sortable trip plan, with its id, sort position, day number, row type,
 * title, collected flag and date as a long, and can also hold an ordered list of such rows. The
 * type constants mark rows that act as section titles or date lines. The list is created lazily
 * when inserting at an index, while appending through the interface needs create to have run
 * first. Lookups outside the list's range return null rather than failing.
 */
package com.vallalia.travelplan.trip.model;

import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TrBookElementSortModel implements ITPOwner {
	
	// use to add sectional title
	public static final int TYPE_MODEL_TITLE = 3;
	
	// use to add date time line
	public static final int TYPE_MODEL_DATE = 1;
    
    /**
     * Child rows in display order; null before create and after release.
     */
    private List list;
    
    private int _id;
    
    private int sort;
    
    private int dayOrder;
    
    private int type;
    
    private String title;
    
    private boolean isCollect;
    
    private long date;

	@Override
	public void create() {
		list = new ArrayList<TrBookElementSortModel>();
	}

	@Override
	public void release() {
		CollectionUtil.release(list);
		list = null;
	}
	
	/**
	 * Creates the list first if needed, so inserting works on a fresh instance; later rows shift
	 * up by one.
	 */
	public void add(int index, TrBookElementSortModel sortItem) {
		if (null == list)  create();
		list.add(index, sortItem);
	}

	/**
	 * Appends only when the list exists; otherwise returns false and drops the row.
	 */
	@Override
	public boolean add(ITPOwner owner) {
		return null == list ? false : list.add((TrBookElementSortModel) owner);
	}

	/**
	 * Returns null when the utility reports the index as out of range, including when the list is
	 * null.
	 */
	@Override
	public TrBookElementSortModel get(int index) {
		return CollectionUtil.isIndexOutOfRange(list, index) ? null : (TrBookElementSortModel) list.get(index);
	}
	
	/**
	 * Returns quietly when the list is null or empty.
	 */
	public void remove(int index) {
		if (CollectionUtil.isEmpty(list)) return;
		list.remove(index);
	}

	@Override
	public int size() {
		return null == list ? 0 : list.size();
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getDayOrder() {
		return dayOrder;
	}

	public void setDayOrder(int dayOrder) {
		this.dayOrder = dayOrder;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isCollect() {
		return isCollect;
	}
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
}
