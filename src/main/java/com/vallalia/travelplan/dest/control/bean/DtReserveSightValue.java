/*
 * Carries a seq string plus an apiFrom value, both public and reassignable after construction.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtReserveSightValue implements Serializable {

    private static final long serialVersionUID = 8131256001339036478L;

    public DtReserveSightValue(String seq, String apiFrom) {
        this.seq = seq;
        this.apiFrom = apiFrom;
    }

    /**
     * Leaves apiFrom null.
     */
    public DtReserveSightValue(String seq) {
        this.seq = seq;
    }

    public String seq;
    public String apiFrom;
}
