/*
 * A bean with public fields for one recently viewed item: its id, type and POI type, image URL,
 * title, description and the latest view time.
 */
package com.vallalia.travelplan.common.db.impl.recent;

import com.vallalia.travelplan.common.db.base.BaseDbBean;

import java.io.Serializable;

/**
 * 最近我在看借口，少的底层数据实体
 */
public class RecentLookDBBean extends BaseDbBean implements Serializable {

    public int id;
    public int type;
    public int poiType;
    public String imageUrl;
    public String title;
    public String desc;
    public long latestTime;
}
