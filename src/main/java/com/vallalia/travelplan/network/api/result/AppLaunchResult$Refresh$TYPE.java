package com.vallalia.travelplan.network.api.result;

/**
 * Account data states as fixed integers: 0 valid, 1 illegal, 2 refresh needed.
 */
public interface AppLaunchResult$Refresh$TYPE {
    int OK = 0;                 // 数据有效
    int ILLEGAL = 1;            // 数据非法
    int REFRESH = 2;            // 需要刷新账户数据
}
