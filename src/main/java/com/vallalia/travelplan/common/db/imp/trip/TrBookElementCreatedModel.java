/*
 * A trip element record that holds a POI id, a name, JSON text and a long time value. Through the
 * ITPOwner methods it can also hold a list of records of its own type. The list starts as null, so
 * create must run before add stores anything; until then size reports 0 and add returns false. get
 * returns null whenever ArrayUtility.isSizeAtMost(list, index) is true, and otherwise reads the
 * list directly.
 */
package com.vallalia.travelplan.common.db.imp.trip;

import com.vallalia.travelplan.common.db.base.BaseDbBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.List;

public class TrBookElementCreatedModel extends BaseDbBean implements ITPOwner {

    private int poiId;
    private String poiName;
    private String json;
    private long cTime;

    private List<TrBookElementCreatedModel> list;

    @Override
    public void release() {
        ArrayUtility.clear(list);
    }

    @Override
    public void create() {
        this.list = new ArrayList<TrBookElementCreatedModel>();
    }

    @Override
    public int size() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TrBookElementCreatedModel get(int index) {
        return ArrayUtility.isSizeAtMost(list, index) ? null : list.get(index);
    }

    @Override
    public boolean add(ITPOwner owner) {
        // The cast throws ClassCastException if owner is any other ITPOwner type, so only records
        // of this class can be added.
        return list == null ? false : list.add((TrBookElementCreatedModel) owner);
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }
}
