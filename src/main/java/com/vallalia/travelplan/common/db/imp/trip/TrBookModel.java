/*
 * A database model for a trip book, held in plain fields with a getter and setter for each. It
 * holds the book id, owner id, title, city name, number of route days, four long time fields
 * (sTime, uTime, localViewTime, localUTime), a collect flag, and an image string with two int
 * counters whose names tie them to sync. No field is validated, derived or checked against another
 * here, so any rule between them rests with the code that fills them.
 */
package com.vallalia.travelplan.common.db.imp.trip;

import com.vallalia.travelplan.common.db.base.BaseDbModel;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TrBookModel extends BaseDbModel implements Releasable{

	private int bookId;
	private String ownerId;
	private String title;
	private String cityName;
	private int routeDays;
	/**
	 * These four longs are stored as given; the class neither sets them itself nor compares them.
	 */
	private long sTime;
	private long uTime;
	private long localViewTime;
	private long localUTime;
	private boolean hasCollect;
	private String imageForAllOnSync;
	/**
	 * Plain counters with no bounds and no reset here; callers overwrite them through the setters.
	 */
	private int countForSuccessOnSync;
	private int countForNoFileOnSync;

	public int getBookId() {
		return bookId;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public int getRouteDays() {
		return routeDays;
	}
	public void setRouteDays(int routeDays) {
		this.routeDays = routeDays;
	}
	public long getsTime() {
		return sTime;
	}
	public void setsTime(long sTime) {
		this.sTime = sTime;
	}
	public long getuTime() {
		return uTime;
	}
	public void setuTime(long uTime) {
		this.uTime = uTime;
	}
	public long getLocalViewTime() {
		return localViewTime;
	}
	public void setLocalViewTime(long localViewTime) {
		this.localViewTime = localViewTime;
	}
	public long getLocalUTime() {
		return localUTime;
	}
	public void setLocalUTime(long localUTime) {
		this.localUTime = localUTime;
	}
	public boolean isHasCollect() {
		return hasCollect;
	}
	public void setHasCollect(boolean hasCollect) {
		this.hasCollect = hasCollect;
	}
	public String getImageForAllOnSync() {
		return imageForAllOnSync;
	}
	public void setImageForAllOnSync(String imageForAllOnSync) {
		this.imageForAllOnSync = imageForAllOnSync;
	}
	public int getCountForSuccessOnSync() {
		return countForSuccessOnSync;
	}
	public void setCountForSuccessOnSync(int countForSuccessOnSync) {
		this.countForSuccessOnSync = countForSuccessOnSync;
	}
	public int getCountForNoFileOnSync() {
		return countForNoFileOnSync;
	}
	public void setCountForNoFileOnSync(int countForNoFileOnSync) {
		this.countForNoFileOnSync = countForNoFileOnSync;
	}
	/**
	 * Only title and cityName are nulled, so bookId, ownerId, imageForAllOnSync and every numeric
	 * field keep their values, and the object still names its book after release.
	 */
	public void release() {
		title = null;
		cityName = null;
	}

}
