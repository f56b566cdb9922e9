/*
 * Plain data holder for one coupon of a place: its type and type name, title, coupon and store
 * ids, and url.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class PoiCoupon implements IBaseResultData{
	
	
	private static final long serialVersionUID = 1403888436230513279L;

	public int type;

	public String typeName;

	public String title;

	public String couponId;

	public String storeId;

	public String url;
	
}
