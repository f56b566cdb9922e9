/*
 * Result data for a user who liked something: the user id, nickname and image URL.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class NtLastLikeUser implements IBaseResultData{

    private static final long serialVersionUID = -5567785703107958075L;
    
    public String userId;
    public String nickName;
    public String imageUrl;

}
