/*
 * Two Category lists, actor and trip. chain merges them into one caller-supplied list and marks
 * the trip entries as multi-select.
 */
package com.vallalia.travelplan.network.api.result;

import java.io.Serializable;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class NtCategoryResult extends BaseResult {
    private static final long serialVersionUID = 3769658614656520363L;

    public List<Category> actorTypeList;
    public List<Category> tripTypeList;

    /**
     * Appends every actor entry, nulls included, then each non-null trip entry with
     * canMultiSelected set true on the shared object. It returns the number of actor entries
     * added. For example, 2 actors and trips [x, null, y] give [a1, a2, x, y] and return 2, which
     * is the index of x only if list started empty. list must not be null.
     */
    public int chain(List<Category> list) {
        int actor = 0;

        if (!ArrayUtils.isEmpty(actorTypeList)) {
            actor = actorTypeList.size();
            list.addAll(actorTypeList);
        }

        if (!ArrayUtils.isEmpty(tripTypeList)) {
            for (int i = 0, l = tripTypeList.size(); i < l; i++) {
                Category category = tripTypeList.get(i);
                if (category != null) {
                    category.canMultiSelected = true;
                    list.add(category);
                }
            }
        }

        return actor;
    }

    public static class Category implements Serializable {
        private static final long serialVersionUID = -3098916741737220365L;

        public String name;
        public int type;
        public boolean selected;
        public boolean canMultiSelected;
    }
}
