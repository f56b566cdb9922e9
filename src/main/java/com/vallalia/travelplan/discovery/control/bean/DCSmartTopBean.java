/*
 * Serializable holder for the smart list, with a getter and a setter for each field and no logic.
 * Fields that are never set stay at 0 or null, so readers should expect null strings.
 */
package com.vallalia.travelplan.discovery.control.bean;

import java.io.Serializable;

/**
 * The smart list at the top of the discover screen: picture, author, title, text, its page and the "more" page.
 */
public class DCSmartTopBean implements Serializable {
    /**
     * Fixed version id; raise it only for an incompatible field change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 0 until set.
     */
    private int id;
    private String title;
    private String desc;
    private String imageUrl;
    /**
     * userName and userImageUrl describe the author shown with the list.
     */
    private String userName;
    private String userImageUrl;
    /**
     * url is the list's own page, and moreUrl is the separate "more" page; each is null until set.
     */
    private String url;
    private String moreUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }
}
