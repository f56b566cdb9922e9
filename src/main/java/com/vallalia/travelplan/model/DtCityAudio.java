package com.vallalia.travelplan.model;

import android.text.TextUtils;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class DtCityAudio extends BaseResult {

	private static final long serialVersionUID = 6288290498205920629L;

	public boolean hasMore = false;
	public int offset;
	public List<DtAudio> list;

	public String copyright;
	public List<DtCityInfo> cityList;

	public static class DtAudio extends BaseData {
		private static final long serialVersionUID = 5676238300342403271L;

		public String id;
		public String name;
		public String intro;
		public String url;
		public String image;
		public int status;

		public String targetId;// 关联任务id
		public String targetName;// 关联任务名
		public String parentId;// 所属专辑id
		public String parentName;// 所属专辑名
		public int poiType;
		public int poiId;// 关联目的地id
		public boolean groupFirst;// 是否组第一个
		public int seekMsc = 0;// 上次播放的位置。

		public boolean isSubAudio = true;

		public boolean isLastOfAlbum = false; // 语音是否是所属专辑的最后一条。

		public List<DtAudio> subList; // 语音列表的二级联动

		public DtAudio() {

		}

		/**
		 * Builds an entry from a URL and an image with status 2 and position 0, whereas the
		 * no-argument constructor leaves status at 0.
		 */
		public DtAudio(String url, String image) {
			this.url = url;
			this.image = image;

			seekMsc = 0;
			status = 2;
		}

		public boolean isValid() {
			return !TextUtils.isEmpty(url) || !ArrayUtility.isEmpty(subList);
		}

		/**
		 * Because isValid already passes whenever subList is non-empty, this is true exactly when
		 * subList has items, whatever url holds.
		 */
		public boolean hasSubList() {
			return isValid() && !ArrayUtility.isEmpty(subList);
		}
	}

	public static class DtCityInfo extends BaseData {
		private static final long serialVersionUID = -4361293436746377317L;

		public String imageUrl;
		public String name;
		public String id;
	}


}
