/*
 * Recommended destination response: id, name, detail, intro, image URL and type.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

public class RecommendLocateDestResult extends BaseResult {

	public int id;
	public String name;
	public String detail;
	public String intro;
	public String imageUrl;
	public int type;
}
