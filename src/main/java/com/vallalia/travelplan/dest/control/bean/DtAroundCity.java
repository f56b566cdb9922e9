/*
 * Plain serializable record for a city near a destination: numeric id and type, with name and
 * distance both held as text.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtAroundCity implements Serializable {
    private static final long serialVersionUID = 1L;
    public int    id;
    public String name;
    public String distance;
    public int    type;

}
