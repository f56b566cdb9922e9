/*
 * Result data for one memo entry: a type code, the memo text and an image.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.poi.model.PoiImage;

public class NtMemo implements
        IBaseResultData {

    private static final long serialVersionUID = -4410430253297225888L;

    public int type;
    public String memo;
    public PoiImage image;
}
