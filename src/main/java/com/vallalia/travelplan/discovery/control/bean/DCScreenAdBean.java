package com.vallalia.travelplan.discovery.control.bean;

import java.io.Serializable;

/**
 * The full-screen ad of the discover screen: its picture and the page it opens.
 */
public class DCScreenAdBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String imageUrl;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
