/*
 * Response holding a list of album entries (id, title, image URL, book type) and a list of
 * DcSearchResult search items.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class DcPlayLocalResult extends BaseResult {
	public List<DcAlbumList> list;
	public List<DcSearchResult.SearchValue> docList;
	
	public static class DcAlbumList extends BaseData {
		public int bookType;
		public int id;
		public String imageUrl;
		public String title;
	}
}
