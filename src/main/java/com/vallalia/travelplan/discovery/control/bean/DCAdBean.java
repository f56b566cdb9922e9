/*
 * Plain Serializable holder with no logic: every field has one getter and one setter. Because list
 * holds more DCAdBean, one class can describe a single entry, the whole carousel answer or a
 * group. Fields that are never set stay at the Java defaults: 0, 0L or null.
 */
package com.vallalia.travelplan.discovery.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One carousel entry of the discover page (/book/carousel): type 1 opens a book (bookType 3 an
 * album), type 2 a web link. The carousel answer itself is a bean whose list holds the entries, and
 * a recommended group carries its title and its books in list.
 */
public class DCAdBean implements Serializable {
    /**
     * Fixed version id: serialized copies stay readable across compatible field changes, and an
     * incompatible change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Chooses what the entry opens; 0 when never set, which matches neither 1 nor 2.
     */
    private int type;
    private String title;
    private String imageUrl;
    private String link;
    /**
     * bookId and bookType stay 0 when no value is set.
     */
    private int bookId;
    private int bookType;
    private String bookTitle;
    private String userName;
    private String userImageUrl;
    private String destCities;
    private int routeDays;
    /**
     * Kept as a long; the unit is not fixed here.
     */
    private long startTime;
    /**
     * Nested entries of the same type; null until set, and stored and returned as given, not
     * copied.
     */
    private List<DCAdBean> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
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

    public String getDestCities() {
        return destCities;
    }

    public void setDestCities(String destCities) {
        this.destCities = destCities;
    }

    public int getRouteDays() {
        return routeDays;
    }

    public void setRouteDays(int routeDays) {
        this.routeDays = routeDays;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * May return null for an entry without nested items.
     */
    public List<DCAdBean> getList() {
        return list;
    }

    public void setList(List<DCAdBean> list) {
        this.list = list;
    }
}
