/*
 * Serializable filter entry made of a display name, a type code and a count.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;

public class PeripheryFilterBean implements Serializable {

    public String name;
    public int type;
    public int count;

}
