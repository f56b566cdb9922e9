package com.vallalia.travelplan.network.api.result;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class NtCategoryResult extends BaseResult {
    private static final long serialVersionUID = 3769658614656520363L;

    public List<NtCategoryResult$Category> actorTypeList;
    public List<NtCategoryResult$Category> tripTypeList;

    /**
     * Appends actor types, then non-null trip types marked multi-select, to list, which must be
     * non-null. Returns the actor count, where trip types start: 3 actors and 2 trips return 3.
     */
    public int chain(List<NtCategoryResult$Category> list) {
        int actor = 0;

        if (!ArrayUtils.isEmpty(actorTypeList)) {
            actor = actorTypeList.size();
            list.addAll(actorTypeList);
        }

        if (!ArrayUtils.isEmpty(tripTypeList)) {
            for (int i = 0, l = tripTypeList.size(); i < l; i++) {
                NtCategoryResult$Category category = tripTypeList.get(i);
                if (category != null) {
                    category.canMultiSelected = true;
                    list.add(category);
                }
            }
        }

        return actor;
    }

}
