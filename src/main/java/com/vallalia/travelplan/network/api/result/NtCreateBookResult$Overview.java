package com.vallalia.travelplan.network.api.result;

import java.io.Serializable;

public class NtCreateBookResult$Overview implements Serializable {
    private static final long serialVersionUID = -5151922875702043707L;
    /**
     * Ids and times are long; ownerId is a String.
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
