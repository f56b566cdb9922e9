package com.vallalia.travelplan.discovery.control.bean;

import java.io.Serializable;

/**
 * A tag of a hot topic: its id and name.
 */
public class DCHotItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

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
}
