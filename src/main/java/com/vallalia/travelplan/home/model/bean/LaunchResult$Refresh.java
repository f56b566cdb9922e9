package com.vallalia.travelplan.home.model.bean;

import com.vallalia.travelplan.myinfo.model.UserInfo;

import java.io.Serializable;

/**
 * Serialized inside LaunchResult, so info must be Serializable as well.
 */
public class LaunchResult$Refresh implements Serializable{
    public int type;
    public UserInfo info;
}
