/*
 * Holds a user profile as a BaseResult, filled from JSON either by the mapper directly or through
 * the Map constructor. UserInfoManager stores instances and hands them back. Small helpers report
 * whether a user id or a mobile is bound, pick the account name and keep the login type, which
 * starts at 1.
 */
package com.vallalia.travelplan.myinfo.model;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.network.BaseResult;

import java.util.Map;

public class UserInfo extends BaseResult {

    private static final long serialVersionUID = -8388962719686178528L;

    public UserInfo() {
    }

    /**
     * The user of a login or registration answer (the older screens read it as a fastjson object).
     */
    public UserInfo(Map<String, ?> json) {
        // The map is converted into a second UserInfo and its fields are copied over. If the
        // conversion gives null, every field keeps its default, such as points at -1.
        UserInfo u = JsonUtil.fromJson(json, UserInfo.class);
        if (u != null) {
            // loginType is not among the copied fields, so an instance built from a map keeps its
            // initial value 1 whatever the map holds.
            nickName = u.nickName;
            extNickName = u.extNickName;
            userName = u.userName;
            uid = u.uid;
            gender = u.gender;
            mobile = u.mobile;
            email = u.email;
            moibleVerified = u.moibleVerified;
            place = u.place;
            mobileUrl = u.mobileUrl;
            sessionKey = u.sessionKey;
            imageUrl = u.imageUrl;
            signature = u.signature;
            userId = u.userId;
            refundUrl = u.refundUrl;
            followStatus = u.followStatus;
            smart = u.smart;
            type = u.type;
            status = u.status;
            destId = u.destId;
            destType = u.destType;
            birthday = u.birthday;
            points = u.points;
        }
    }

    public String nickName;

    public String extNickName;

    public String userName;

    public String uid;

    public int gender;

    public String mobile;

    public String email;

    public int moibleVerified;

    public String place;

    public String mobileUrl;

    public String sessionKey;

    public String imageUrl;

    public String signature;

    public String userId;

    public String refundUrl;

    public int followStatus;

    public boolean smart;

    public int type;

    public int status;

    public int destId;

    public int destType;
    public String birthday;

    public static final int QUNAR_LOGIN_TYPE = 1;

    public static final int THIRDPARTY_LOGIN_TYPE = 2;

    /**
     * Starts at 1, the first login-type constant; the two setters below switch it between 1 and 2,
     * and isQunarUser tests for 1.
     */
    public int loginType = QUNAR_LOGIN_TYPE;

    /**
     * Initialized to -1 rather than 0; the Map constructor overwrites it whenever the conversion
     * succeeds.
     */
    public int points = -1;
    
    public boolean hasBindQunar(){
        // Bound means userId is not empty by StringUtil.isEmpty; hasBindMobile applies the same
        // test to mobile.
        return !StringUtil.isEmpty(userId);
    }
    public boolean hasBindMobile(){
        return !StringUtil.isEmpty(mobile);
    }
    public boolean isQunarUser(){
        return loginType==QUNAR_LOGIN_TYPE;
    }
    public void qunarUser(){
        this.loginType= QUNAR_LOGIN_TYPE;
    }
    
    public void thirdUser(){
        this.loginType= THIRDPARTY_LOGIN_TYPE;
    }
    public String getUserId() {
        return userId;
    }

    public String getUid() {
        // uid is exposed only when the session key contains a "+". A null key, or a key without
        // "+", gives null even when uid is set.
        if (sessionKey != null && sessionKey.contains("+")) {
            return uid;
        }
        return null;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * getNickname and getUsername differ from getNickName and getUserName only in casing, and each
     * pair reads the same field.
     */
    public String getNickname() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsername() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The name the user logs in with: the user name, else the mobile number, else the e-mail. */
    public String getAccountName() {
        // Example: userName "" and mobile "m1" give "m1". An empty userName and an empty mobile
        // give email, which may itself be empty or null.
        return !StringUtil.isEmpty(userName) ? userName : !StringUtil.isEmpty(mobile) ? mobile : email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
