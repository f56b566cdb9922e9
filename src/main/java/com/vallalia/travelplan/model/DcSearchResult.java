/*
 * Carries a paged search response: a list of result items, a hasMore flag and an offset for the
 * next request. Each item holds author data, creation time, tags, images, a URL and several
 * integer codes, and EXPLORE_LOCAL is a shared constant with the value 1.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class DcSearchResult extends BaseResult {
	private static final long serialVersionUID = -5573155977988570402L;
	public List<SearchValue> list;
	public boolean hasMore;
	public long offset;
	
	public static class SearchValue extends BaseData {
		public static final int EXPLORE_LOCAL = 1;
		private static final long serialVersionUID = 5919546959857733011L;
		public int id;
		public boolean smart;
		public String title;
		public String userId;
		public String userName;
		public String userImage;
		public long createTime;
		public String[] tags;
		public String[] images;
		public int type;
		public int isExploreLocal;
		public int itemOrder;
		public String url;
		public int itemType;
		
		public SearchValue(){}
		/**
		 * Sets only type; every other field keeps its Java default (null, 0 or false).
		 */
		public SearchValue(int type) {
			this.type = type;
		}
	}

}
