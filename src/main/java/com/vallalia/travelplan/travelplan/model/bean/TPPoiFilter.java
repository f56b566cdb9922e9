/*
 * Maps each POI category to a set of type codes, and filter reports whether a given type falls
 * outside that set.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import android.util.SparseIntArray;

public enum TPPoiFilter
{
    SCENIC(4, 16), // 风景
    HOTEL(6, 15), // 住宿
    FOOD(5, 18), // 美食
    ENT(7, 19), // 游玩
    SHOPPING(8, 20); // 购物

    private SparseIntArray filters = new SparseIntArray();

    private TPPoiFilter(int... filters)
    {
        if (filters != null)
        {
            for (int filter : filters)
            {
                this.filters.put(filter, 1);
            }
        }
    }

    /**
     * SCENIC.filter(16) is false and SCENIC.filter(6) is true, so true means the type is not one
     * of this category's codes.
     */
    public final boolean filter(int type)
    {
        return filters.get(type, 0) == 0;//如果存在filters中，则返回1，前面取反则是0
    }

    @Override
    public final String toString()
    {
        return filters.toString();
    }
}
