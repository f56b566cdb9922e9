/*
 * Serializable bundle of settings describing a comment target: class references, resource type,
 * id, title, API source names and a comment count.
 */
package com.vallalia.travelplan.comment.model;

import com.vallalia.travelplan.fragment.BaseQFragment;

import java.io.Serializable;

public class CtValue implements Serializable {
    public Class<?> clazz;
    public Class<? extends BaseQFragment> singleClazz;
    public int resourceTypeID;
    public int id;
    public String title;
    public String getApiFrom;
    public String postApiFrom;
    public boolean isNewApi;

    public int commentCount = 0;

    private static final long serialVersionUID = -8053652320337621057L;

    public CtValue() {
    }

    /**
     * Delegates with resourceTypeID -1; singleClazz, title and the API fields keep their defaults.
     */
    public CtValue(Class<?> clazz, int id) {
        this(clazz, id, -1);
    }

    public CtValue(Class<?> clazz, int id, int resourceTypeID) {
        this.clazz = clazz;

        this.id = id;

        this.resourceTypeID = resourceTypeID;
    }
}
