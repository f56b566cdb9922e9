/*
 * Carries one album's fields through plain getters and setters that check nothing, so id stays 0
 * and the strings stay null for anything never set; as a Serializable type, Java serialization
 * writes all five fields.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;

/**
 * An album (a route or a picked list of pois): its id, name, text, picture and web page.
 */
public class SAAlbumDetailBean implements Serializable {
    private int id;
    private String name;
    private String detail;
    private String imageUrl;
    /**
     * Only stored and returned here; the class never reads it or builds it from the other fields.
     */
    private String webUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
