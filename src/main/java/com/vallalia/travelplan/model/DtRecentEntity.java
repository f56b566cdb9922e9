/*
 * Turns a stored recent-view record into an entity. It copies the record's fields only when the
 * record has a positive id and a type pair that isValidType accepts.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.db.impl.recent.RecentLookDBBean;
import com.vallalia.travelplan.network.IBaseResultData;

// 最近浏览对象
public class DtRecentEntity implements IBaseResultData {

    private static final long serialVersionUID = 1L;

    public int id;
    public int type;
    public int poiType;
    public String title;
    public String desc;
    public String imageUrl;
    public long latestTime;

    public DtRecentEntity(RecentLookDBBean bean) {
        // The bean is dereferenced here, so it must not be null. When a record is rejected, every
        // field keeps its default, so id stays 0.
        if (bean.id <= 0 || !isValidType(bean.type, bean.poiType)) {
            return;
        }
        id = bean.id;
        type = bean.type;
        poiType = bean.poiType;
        title = bean.title;
        desc = bean.desc;
        imageUrl = bean.imageUrl;
        latestTime = bean.latestTime;
    }

    /**
     * 对实体类型进行有效性判定
     */
    public static boolean isValidType(int type, int poiType) {
        // Types 1, 2, 3 and 261 are accepted for any poiType. Type 260 needs poiType 2 to 10 or
        // 21, type 262 needs poiType 5, 7 or 9, and every other type returns false. For example,
        // (260, 21) is true, (260, 11) is false and (262, 7) is true.
        switch (type) {
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
            case 260:
                switch (poiType) {
                    case 2:
                        return true;
                    case 3:
                        return true;
                    case 4:
                        return true;
                    case 5:
                        return true;
                    case 6:
                        return true;
                    case 7:
                        return true;

                    case 8:
                        return true;

                    case 9:
                        return true;

                    case 10:
                        return true;

                    case 21:
                        return true;

                    default:
                        break;
                }
                // A poiType that matches no case under 260 breaks out to the final return false.
                break;
            case 261:
                return true;
            case 262:
                switch (poiType) {
                    case 5:
                        return true;

                    case 7:
                        return true;

                    case 9:
                        return true;

                    default:
                        break;

                }
            default:
                break;
        }
        return false;
    }
    
}
