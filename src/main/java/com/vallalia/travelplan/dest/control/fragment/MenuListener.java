package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;

/**
 * Told by DtPoiListMenuQFragment which value was picked in its menus.
 */
public interface MenuListener {
    /** menu 1: a facet (level) value */
    void applyFacetFilter(DtPoiListResult.FilterValue filterValue);

    /** menu 5: a value of one of the facet groups (food pages) */
    void applyFilterValue(boolean selected, DtPoiListResult.FilterItem filterItem, DtPoiListResult.FilterValue filterValue);

    /** menu 2: an area */
    void applyAreaFilter(DtPoiListResult.FilterValue filterValue);

    /** menu 3: a distance */
    void applyLevelFilter(DtPoiListResult.FilterValue filterValue);

    /** menu 4: a sort order */
    void applySortFilter(DtPoiListResult.FilterValue filterValue);
}
