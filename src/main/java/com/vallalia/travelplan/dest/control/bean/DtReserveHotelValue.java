/*
 * Holds a seq string fixed at construction and a fromDate/toDate pair that stays null until a
 * caller assigns both Calendar fields.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.Calendar;

public class DtReserveHotelValue implements Serializable {

    public DtReserveHotelValue(String seq) {
        this.seq = seq;
    }

    private static final long serialVersionUID = 860339059779429197L;

    public String seq;
    public Calendar fromDate;
    public Calendar toDate;
}
