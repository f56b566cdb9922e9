/*
 * Result holding message totals: an overall count plus separate counts for notices, comments,
 * proposals and spaces.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.BaseResult;

/**
 * 消息数量
 */
public class MessageCount extends BaseResult {

    private static final long serialVersionUID = -1202604919497259072L;

    public int count; // 总数
    public int noticeCount; // 通知
    public int commentCount; // 评论
    public int proposalCount;
    public int spaceCount;

}
