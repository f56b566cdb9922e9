/*
 * Serializable share content: a title, description and image URL for each of five targets named by
 * the field prefixes.
 */
package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

public class BkShare implements Serializable {

	private static final long serialVersionUID = 6865752922927486707L;
	public String renrenTitle;
	public String renrenDesc;
	public String renrenImageUrl;
	public String pengyouquanTitle;
	public String pengyouquanDesc;
	public String pengyouquanImageUrl;
	public String weixinTitle;
	public String weixinDesc;
	public String weixinImageUrl;
	public String qqTitle;
	public String qqDesc;
	public String qqImageUrl;
	public String weiboTitle;
	public String weiboDesc;
	public String weiboImageUrl;
}
