/*
 * A page of items with offset, count, totalCount and hasMore counters. Its helpers treat a null
 * list as empty instead of throwing.
 */
package com.vallalia.travelplan.network.api.result;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

/**
 * 带分页的 Result
 */
public class BaseListResult<T> extends BaseResult {
    private static final long serialVersionUID = -8628461989210668996L;
    public List<T> list;
    public int count;
    public int offset;
    public int totalCount;
    public boolean hasMore;

    public int size() {
        return list == null ? 0 : list.size();
    }

    public T get(int loc) {
        // A null list gives null. An index outside a non-null list still throws, as List.get does.
        return list == null ? null : list.get(loc);
    }

    public T first() {
        // Gives null when ArrayUtils.isEmpty reports the list empty, otherwise the element at
        // index 0.
        return ArrayUtils.isEmpty(list) ? null : list.get(0);
    }

}
