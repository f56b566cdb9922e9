/*
 * A serializable set of fields describing one WeChat request, passed to WXEntryActivity as an
 * intent extra; loginValue builds one that only asks for login, leaving every other field at its
 * default.
 */
package com.vallalia.travelplan.wxapi;

import java.io.Serializable;

public class WxValue implements Serializable {

    private static final long serialVersionUID = 6181852232674999613L;
    // 0 好友，1 朋友圈
    public int scene;
    public String title;
    public String description;
    public String url;
    public byte[] image;
    public boolean isLogin;
    public String imageUrl;
    public boolean isInv;
    public int book;

    public boolean offline;

    public static WxValue loginValue() {
        WxValue value = new WxValue();
        value.isLogin = true;
        return value;
    }
}
