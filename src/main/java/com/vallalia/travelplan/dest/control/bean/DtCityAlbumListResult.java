/*
 * Serializable page of album entries from the scenic-area model; totalCount is held apart from
 * list, so it need not match list.size().
 */
package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class DtCityAlbumListResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<SaMapListAlbumInfo> list;
    public long                          totalCount;
}
