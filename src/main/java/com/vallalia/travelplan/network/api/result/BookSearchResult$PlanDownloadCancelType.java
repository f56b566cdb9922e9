package com.vallalia.travelplan.network.api.result;

/**
 * Why a plan download stopped: 0 automatic, 1 cancelled manually.
 */
public interface BookSearchResult$PlanDownloadCancelType {
    int CANCEL_TYPE_AUTO = 0;// : 系统自动终止
    int CANCEL_TYPE_MANUAL = 1;// : 手动取消

}
