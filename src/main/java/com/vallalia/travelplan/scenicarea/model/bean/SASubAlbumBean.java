package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One part of an album (a day of a route, or a group of places): title, text, its places and its
 * text entries.
 */
public class SASubAlbumBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String detail;
    private List<SaMapSightPoi> list;
    private List<SaAlbumItemBean> itemList;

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

    public List<SaMapSightPoi> getList() {
        return list;
    }

    public void setList(List<SaMapSightPoi> list) {
        this.list = list;
    }

    public List<SaAlbumItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<SaAlbumItemBean> itemList) {
        this.itemList = itemList;
    }
}
