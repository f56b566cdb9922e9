/*
 * Holds one ad, and an instance can also act as the ITPOwner container of the ads of an answer.
 * create() must run before add() stores anything, and release() drops the list again. The ad
 * fields are plain values, and nothing here checks them against type.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A carousel ad: type 1 opens a book (bookId, bookTitle), type 2 a web link. After create() it
 * also holds the other ads of the same answer, in order.
 */
public class SAAdBean implements ITPOwner, Serializable {
    private List<SAAdBean> ads;
    private int type;
    private int bookId;
    private String bookTitle;
    private String imageUrl;
    private String link;

    @Override
    public void create() {
        ads = new ArrayList<SAAdBean>();
    }

    @Override
    public int size() {
        // Before create() or after release() the list is null, so this reports 0 instead of
        // failing.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public SAAdBean get(int position) {
        return ArrayUtility.isSizeAtMost(ads, position) ? null : ads.get(position);
    }

    @Override
    public boolean add(ITPOwner ad) {
        // Gives false without storing while no list exists; an argument that is not an SAAdBean
        // fails the cast with ClassCastException.
        return ads != null && ads.add((SAAdBean) ad);
    }

    @Override
    public void release() {
        // Setting ads to null afterwards makes size() 0 and add() false until create() is called
        // again.
        ArrayUtility.clear(ads);
        ads = null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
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
}
