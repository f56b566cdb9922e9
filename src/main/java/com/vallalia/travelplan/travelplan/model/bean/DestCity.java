/*
 * Serializable holder of a destination's numeric id and display name; the setters store what they
 * are given, with no checks.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import java.io.Serializable;

/**
 * A city or country found by the destination search.
 */
public class DestCity implements Serializable {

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
