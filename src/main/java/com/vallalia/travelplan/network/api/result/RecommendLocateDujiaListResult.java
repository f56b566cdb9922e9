/*
 * Recommendation list response holding a more-link URL, a resultType alongside four named type
 * codes, a hybrid flag and the entries, each with its own text, link, tag and hybrid flag.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;
import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

public class RecommendLocateDujiaListResult extends BaseResult {
	
	public interface RecommendLocateDujiaType{
		int LOCAL = 1;
		int AROUND = 2;
		int INBOUND_VACATION = 3;
		int OUTBOUND_VACATION = 4;
	}
	
	public String moreUrl;
	
	public int resultType;
	
	public List<RecommendLocateDujiaResult> list;

	public boolean useHybrid;
	
	public static class RecommendLocateDujiaResult implements IBaseResultData {
		public String name;
		public String detail;
		public String intro;
		public String imageUrl;
		public String url;
		public String tag;
		public String functionDisplay;
		public boolean useHybrid;
	}
}
