/*
 * Serializable options: a two-slot millisecond range, an editable flag that starts true, a
 * select-all flag, a db id and a max.
 */
package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

public class TrEnImageInRangeExtra implements Serializable {
    private static final long serialVersionUID = -7630037748050219039L;
    public long[] millisRange = new long[2];
    public boolean imageInfoEditable = true;
    public boolean showSelectAll;
    public int dbId;
    public int max;
}
