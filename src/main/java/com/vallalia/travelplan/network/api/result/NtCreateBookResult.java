/*
 * Wraps one Overview record with id, title, city name, route days, owner and user fields, and the
 * long values sTime, cTime and uTime.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.io.Serializable;

public class NtCreateBookResult extends BaseResult {
    private static final long serialVersionUID = 6346501378978852213L;
    public NtCreateBookResult.Overview overview;

    public static class Overview implements Serializable {
        private static final long serialVersionUID = -5151922875702043707L;
        /**
         * id and userId are long here, while ownerId is a String.
         */
        public long id;
        public long sTime;
        public String title;
        public long cTime;
        public String cityName;
        public int routeDays;
        public String ownerId;
        public long userId;
        public String userName;
        public long uTime;
    }
}
