package com.vallalia.travelplan.network.api.result;

import java.io.Serializable;

public class NtCategoryResult$Category implements Serializable {
    private static final long serialVersionUID = -3098916741737220365L;

    public String name;
    public int type;
    public boolean selected;
    /**
     * NtCategoryResult.chain sets this true for trip types.
     */
    public boolean canMultiSelected;
}
