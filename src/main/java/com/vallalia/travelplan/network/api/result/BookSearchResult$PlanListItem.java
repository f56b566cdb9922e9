package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.IBaseResultData;

/**
 * Plan list row plus local download state. itemOrder starts at -1. The download fields start as
 * not downloaded, Wi-Fi, automatic cancel and no forced request.
 */
public class BookSearchResult$PlanListItem implements IBaseResultData {
    private String from;

    public int id;
    public String ownerId;

    // 优先显示排序
    public int itemOrder = -1;

    public String title;

    public int bookType;// : 行程类型
    public String cityName;
    public String imageUrl;
    public int routeDays;
    public String destCities;
    public long cTime;
    public long startTime;
    public String ugcInfo;
    public boolean isElite;
    public int eliteType;

    // 行程点赞数
    public int likeCount;
    // 行程作者
    public int userId;
    // 行程作者名称
    public String userName;
    // 行程作者头像
    public String userImageUrl;

    public int status;// : 行程状态
    public long uTime;
    public boolean isSticky;// : 是否置顶
    public String listFilter;

    // 本地下载数据相关
    // 下载状态
    private int downloadStatus = BookSearchResult$PlanDownloadStatus.DOWNLOAD_NO;
    // 下载网络
    private int downloadNetType = BookSearchResult$PlanDownloadNetType.DOWNLOAD_NET_WIFI;
    // 下载停止原因
    private int downloadCancelType = BookSearchResult$PlanDownloadCancelType.CANCEL_TYPE_AUTO;
    // 下载强制修改标志
    private boolean forceRequest = false;
}
