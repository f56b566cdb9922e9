/*
 * Holds one image's id, address, caption, pixel size and uploader, plus a selected flag.
 * release(), from Releasable, nulls only the four string fields and leaves id, width, height and
 * selected as they were, so after release the text getters return null while the numbers and flag
 * still read.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import com.vallalia.travelplan.travelplan.util.Releasable;

import java.io.Serializable;

/**
 * One image of a plan POI, bound by fastjson from the "images" array; selected is local state
 * of the image pickers.
 */
public class TPPoiImage implements Releasable, Serializable
{
    /**
     * Fixed so serialized images stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = -4262385413752340175L;
    private int     id;
    private String  url;
    private String  desc;
    /**
     * width and height stay 0 when the data gives none, so callers dividing by them must check
     * first.
     */
    private int     width;
    private int     height;
    private String  userId;
    private String  userName;
    private boolean selected;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Callers may still hold the object after release; getUrl() then returns null, so any later
     * use must check it.
     */
    @Override
    public void release()
    {
        url = null;
        desc = null;
        userId = null;
        userName = null;
    }
}
