package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;

/**
 * One entry of a place list filter: its label and the value sent for it (type; -10 for "no
 * limit"), and how many places it has.
 */
public class PoiFilterBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int type;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
