/*
 * Carries one row of the favour table as FavorDao.getFavor reads it, with the POI kept as fastjson
 * text in jsonString.
 */
package com.vallalia.travelplan.common.db.impl.favor;

/**
 * One favoured plan POI: the plan it was favoured in and the POI as JSON.
 */
public class TPFavorBean {

    /**
     * Row id of the table, distinct from poiId, which is what FavorDao matches on.
     */
    private int id;
    private int planId;
    private int poiId;
    private int type;
    private String jsonString;
    /**
     * Creation time in milliseconds, set by FavorDao.insertOrUpdate from System.currentTimeMillis.
     */
    private long cTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }
}
