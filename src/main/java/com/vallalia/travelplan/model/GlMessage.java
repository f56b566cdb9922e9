package com.vallalia.travelplan.model;

import java.io.Serializable;

public class GlMessage implements Serializable {
	private static final long serialVersionUID = 5306669201432042130L;
	/** 未读消息数 */
	public int count;
	/** 未读评论通知数 */
	public int commentCount;
	/** 未读系统通知数 */
	public int noticeCount;
	public int proposalCount;
}
