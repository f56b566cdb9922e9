package com.vallalia.travelplan.myinfo.model;

/**
 * One third-party account bound to the user (user/bindList): which site (type: 1 Baidu, 2 QQ,
 * 3 Weibo, 5 WeChat), its user id and nickname there.
 */
public class UserBindInfo {

    public int type;
    public String userId;
    public String nickName;
}
