/*
 * Summary record of a book: owner, title, cities, counts, times, status and sync bookkeeping.
 * Route days follow one rule: once a nonzero custom value is set, later calls to setRouteDays are
 * ignored. Instances sort newest first. The local update time is used when either side has one,
 * otherwise the server update time. For example, a book with localUTime 10 sorts before one with
 * localUTime 0, whatever their uTime values.
 */
package com.vallalia.travelplan.travelplan.model;

import com.vallalia.travelplan.common.db.base.BaseDbBean;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class BkOverview extends BaseDbBean implements Releasable, Comparable<BkOverview> {

	public static final int BOOK_STATUS_AFTERCHECK = 0;
	public static final int BOOK_STATUS_WAITCHECK = (1 << 6);
	/**
	 * Contains the WAITCHECK bit (1 << 6) plus 1 << 3, so a bit test for WAITCHECK also matches
	 * this status.
	 */
	public static final int BOOK_STATUS_TEMPORARY = (1 << 6) | (1 << 3);

    public int bookType;
    public String tripType;
    public String ownerId;
	public int id;
	public String userName;
	public String title;
    public String destCities;
	public int coverTop;
	public long cTime;
	public long uTime;
    /**
     * Private so that it changes only through setCustomRouteDays, which keeps routeDays in step.
     */
    private int customRouteDays;
    public int routeDays;
	public int viewCount;
	public int likeCount;
	public int status;
	public int avgPrice;
	public int version;
	public int appVersion;
	public boolean multiCity;
	public String hotPois;
	public String bgUrl;
	public String memo;
	public String headImageUrl;
	public String userImageUrl;
	public BkOverview.CoreCity coreCity;
	public String imageUrl;
	public String actorType;
	public int actorTypeId;
	public String webUrl;
	public long sTime;
	public String label;
	public boolean smart;
	public int commentCount;

	/** 本地记录最后一次浏览时间 **/
	public long localViewTime;

    public int countForNoFileOnSync;
    public int countForSuccessOnSync;
    public int convertId;
    public long localUTime;
    public String imageForAllOnSync;
    public int eliteType;
    public boolean draft;
    public int tripTypeId;

	@JsonIgnore
	public String json;

	@Override
	public void release() {}

    public int getBkId() {
        return id;
    }

    public void setBkId(int id) {
        this.id = id;
    }

	public int getCustomRouteDays() {
		return customRouteDays;
	}

	public void setCustomRouteDays(int customRouteDays) {
		this.customRouteDays = customRouteDays;
		// Also overwrites routeDays, so the custom count takes effect at once.
		this.routeDays = customRouteDays;
	}

	public void setRouteDays(int routeDays) {
		// The value is taken only while customRouteDays is 0; otherwise the call does nothing.
		if (this.customRouteDays == 0) {
			this.routeDays = routeDays;
		}
	}

	public void setStartTime(long sTime) {
		this.sTime = sTime;
	}

	public DcSearchResult.SearchValue exploreValue;

	public List<String> tripTypeNames;
	public List<Integer> tripTypes;

	/**
	 * Arguments are swapped in Long.compare, so larger times sort first.
	 */
	@Override
	public int compareTo(BkOverview that) {
		if (this.localUTime == 0 && that.localUTime == 0) {
			// 本地不存在的攻略，根据服务端的更新时间排序
			return Long.compare(that.uTime, this.uTime);
		} else {
			// 本地攻略，根据本地时间排序
			return Long.compare(that.localUTime, this.localUTime);
		}
	}

	public static class CoreCity implements IBaseResultData {

		private static final long serialVersionUID = 7516813926619391934L;
		public int id;
		public String name;

	}
}
