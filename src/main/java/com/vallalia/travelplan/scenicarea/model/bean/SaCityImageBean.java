package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;

/**
 * A picture of a city (city/shuffleImages, the city page header): its url, the book it comes
 * from, and a description.
 */
public class SaCityImageBean implements Serializable {
    private int id;
    private String url;
    private String bookTitle;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
