/*
 * Serializable holder for one destination card, with a getter and a setter for each field and no
 * logic. Ids default to 0 and strings to null until set.
 */
package com.vallalia.travelplan.discovery.control.bean;

import java.io.Serializable;

/**
 * A destination card of the discover screen: name, text, picture, and the destination's id and type.
 */
public class DCDestItemBean implements Serializable {
    /**
     * Fixed version id, so serialized cards stay readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * destId and destType are plain ints, 0 when never set.
     */
    private int destId;
    private int destType;
    /**
     * name, desc and imageUrl are null until set.
     */
    private String name;
    private String desc;
    private String imageUrl;

    public int getDestId() {
        return destId;
    }

    public void setDestId(int destId) {
        this.destId = destId;
    }

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
