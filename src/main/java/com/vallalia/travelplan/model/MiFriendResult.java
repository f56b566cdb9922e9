package com.vallalia.travelplan.model;

import java.io.Serializable;

/**
 * One user of a follow, fan, search or visitor list: id, nickname, and whether the signed-in user
 * follows them (followStatus 0 self, 1 not followed, 2 followed, 3 mutual).
 */
public class MiFriendResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String nickName;
    private int followStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
