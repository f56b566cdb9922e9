package com.vallalia.travelplan.model;

import java.io.Serializable;

/**
 * One entry of a POI's comment filter (the POI itself, or one of its sub POIs such as a hotel's
 * rooms): its id (0 for the whole POI), name, type and comment count.
 */
public class PoiSubPoi implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public int type;
    public int count;
    /** true when the entry came from the sub-comment-count answer (poi.subCommentCount) */
    public boolean fromApi_SubCommentCount;
}
