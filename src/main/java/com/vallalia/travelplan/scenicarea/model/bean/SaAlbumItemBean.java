/*
 * Holds one route text entry as plain, unchecked fields; being Serializable with a fixed
 * serialVersionUID, it is written by Java serialization with its title, detail and list of
 * SaImageBean pictures.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A text entry of a route day (transport, food, tips...): title, text and pictures.
 */
public class SaAlbumItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String detail;
    private List<SaImageBean> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<SaImageBean> getImages() {
        return images;
    }

    public void setImages(List<SaImageBean> images) {
        this.images = images;
    }
}
