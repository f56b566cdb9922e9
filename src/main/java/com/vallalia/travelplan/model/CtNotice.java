/*
 * Data holder for one notice message: type, status, message and user ids, the related ugc id,
 * text, creation time and link.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class CtNotice implements IBaseResultData {
    private static final long serialVersionUID = -5775639612436699691L;
    public int type;
    public int status;
    public String messageId;
    public String userId;
    public int ugcId;
    public String content;
    public String createdTime ;
    public String url ;
}
