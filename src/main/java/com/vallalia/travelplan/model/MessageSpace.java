/*
 * One message as result data: sender and receiver ids and names, a creation timestamp, the text
 * content and a status code.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

/**
 * 消息
 */
public class MessageSpace implements
        IBaseResultData {

    private static final long serialVersionUID = 716708540679546191L;

    public String senderUserId;
    public String senderUserName;

    public String receiverUserId;
    public String receiverUserName;

    public long createTime; // 时间戳

    public String content;
    public int status;

}
