package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.network.BaseResult;

/**
 * Account refresh data: an int type plus the user info.
 */
public class AppLaunchResult$Refresh extends BaseResult{
    public int type;
    public UserInfo info;
}
