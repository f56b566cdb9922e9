/*
 * A database model for one element of a trip book. It holds the book and element ids, day order,
 * type, sort position, poi and poiImage strings, raw JSON text, a set of bitwise command flags,
 * flags for collect and coordinates, and a comma-joined record of deleted image ids that only
 * grows. release clears only the strings poi, poiImage and jsonString.
 */
package com.vallalia.travelplan.common.db.imp.trip;

import com.vallalia.travelplan.common.db.base.BaseDbModel;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TrBookElementModel extends BaseDbModel implements Releasable{

	private int bookId;
	private int elementId;
	private int dayOrder;
	private int elementType;
	private int sort;
	private String poi;
	private String poiImage;
	private String jsonString;
	/**
	 * 按位组合的命令标志
	 */
	private int command;
	private boolean collect;
	/**
	 *是否已经获取经纬度
	 */
	private boolean hasLngAndLat;
	/**
	 * 所有删除动作对应的图片id的集合，只可执行追加逻辑
	 */
	private String deleteImage;

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	/**
	 * Adds flags with bitwise OR, so bits already set stay set: command 0b01 appended with 0b10
	 * gives 0b11. Only setCommand can clear bits.
	 */
	public void appendCommand(int command) {
		setCommand(getCommand() | command);
	}

	public boolean isCollect() {
		return collect;
	}
	public void setCollect(boolean collect) {
		this.collect = collect;
	}
	public int getBookId() {
		return bookId;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	public int getElementId() {
		return elementId;
	}
	public void setElementId(int elementId) {
		this.elementId = elementId;
	}
	public int getDayOrder() {
		return dayOrder;
	}
	public void setDayOrder(int dayOrder) {
		this.dayOrder = dayOrder;
	}
	public int getElementType() {
		return elementType;
	}
	public void setElementType(int elementType) {
		this.elementType = elementType;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public String getPoi() {
		return poi;
	}
	public void setPoi(String poi) {
		this.poi = poi;
	}
	public String getPoiImage() {
		return poiImage;
	}
	public void setPoiImage(String poiImage) {
		this.poiImage = poiImage;
	}
	public String getJsonString() {
		return jsonString;
	}
	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public String getDeleteImage() {
		return deleteImage;
	}
	/**
	 * Not a plain setter. The first non-null value is stored; each later non-null value is passed
	 * to StringUtil.join after the current text with a comma separator; null is ignored once a
	 * value exists.
	 */
	public void setDeleteImage(String deleteImage) {
		if(this.deleteImage == null) {
			this.deleteImage = deleteImage;
		} else if (deleteImage != null) {
			this.deleteImage = StringUtil.join(this.deleteImage, ",", deleteImage);
		}

	}

	public boolean isHasLngAndLat() {
		return hasLngAndLat;
	}

	public void setHasLngAndLat(boolean hasLngAndLat) {
		this.hasLngAndLat = hasLngAndLat;
	}

	/**
	 * deleteImage, command and the numeric and boolean fields keep their values after release.
	 */
	public void release() {
		jsonString = null;
		poi = null;
		poiImage = null;
	}
}
