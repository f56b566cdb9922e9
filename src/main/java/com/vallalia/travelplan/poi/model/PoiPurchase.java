package com.vallalia.travelplan.poi.model;

import java.io.Serializable;

public class PoiPurchase implements Serializable{

	private static final long serialVersionUID = -5972288951317802257L;
	
	/** 产品标题 */
	public String title;
	/** 产品链接 */
	public String url;
	/** 产品主图url */
	public String imageUrl;
	/** 产品价格 */
	public double price;
	/** 产品市场价格 */
	public double marketPrice;
	/** 产品的购买量 */
	public int purchaseCount;

	
}
