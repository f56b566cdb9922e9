/*
 * Holds the screen arguments for the point-of-interest page, bound to PoiMainFragment through
 * CtValue. They are filled from an Intent's extras or from a Bundle. Both build paths always
 * return an object, falling back to id 0 when the input is null.
 */
package com.vallalia.travelplan.poi.model;

import android.content.Intent;
import android.os.Bundle;

import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.fragment.PoiMainFragment;

public class PoiValue extends CtValue {
    public int poiFrom;
    public String apiFrom;
    //默认显示collect
    public boolean collect = true;

    public String poiStr;
    public boolean added;
    public int cityId;
    public int book;

    public int itemOrder;
    public boolean offlineOnCreate;
    public String listFilter;

    public boolean around = true;
    /**
     * build never reads aroundMap, showSmart or showRecommend, so they stay true unless set
     * directly.
     */
    public boolean aroundMap = true;

    public boolean showSmart = true;
    public boolean showRecommend = true;

    public static PoiValue build(Intent it) {
        // A null Intent gives the same result as a null Bundle: id 0 with the field defaults.
        return it == null ? new PoiValue(0) : build(it.getExtras());
    }

    public static PoiValue build(Bundle bd) {
        PoiValue p;
        if (bd == null) p = new PoiValue(0);
        else {
            p = new PoiValue(bd.getInt("EXTRA_ID"));
            // This overwrites the -1 set by the constructor. Bundle.getInt returns 0 when
            // EXTRA_TYPE is absent, so a bundle without that key yields 0, not -1.
            p.resourceTypeID = bd.getInt("EXTRA_TYPE");
            // collect and around default to true when their keys are missing, matching the field
            // initialisers. The other booleans default to false and missing strings to null.
            p.collect = bd.getBoolean("EXTRA_COLLECTABLE", true);
            p.offlineOnCreate = bd.getBoolean("EXTRA_OFFLINE_WHEN_LOAD");
            p.around = bd.getBoolean("EXTRA_AROUND", true);
            p.book = bd.getInt("EXTRA_BOOK_ID");
            p.poiStr = bd.getString("EXTRA_JSONSTRING");
            p.poiFrom = bd.getInt("EXTRA_MODE");
            p.apiFrom = bd.getString("from");
            p.added = bd.getBoolean("EXTRA_CAN_ADDED");
            p.cityId = bd.getInt("EXTRA_CITY_ID");
            p.listFilter = bd.getString("EXTRA_LISTFILTER");
            p.itemOrder = bd.getInt("EXTRA_ITEMORDER");
        }
        return p;
    }

    /**
     * pt is handed to CtValue together with the fragment class.
     */
    public PoiValue(int pt) {
        super(PoiMainFragment.class, pt);
        //资源类型默认不填
        resourceTypeID = -1;
    }
}
