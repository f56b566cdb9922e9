package com.vallalia.travelplan.home;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.home.model.bean.LaunchResult;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;

/**
 * The older screens' view of the launch configuration: the one AppLaunchHelper keeps, read as a
 * LaunchResult.
 */
public class LaunchHelper {

    private static final LaunchHelper INSTANCE = new LaunchHelper();

    public static LaunchHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The cached launch configuration, or null before the first launch answer.
     */
    public LaunchResult getLaunchResult(Context context) {
        AppLaunchResult result = AppLaunchHelper.getAppLaunchResult(context);
        return result == null ? null : JSON.parseObject(JSON.toJSONString(result), LaunchResult.class);
    }
}
