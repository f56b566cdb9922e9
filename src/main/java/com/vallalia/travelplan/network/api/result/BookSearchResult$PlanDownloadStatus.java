package com.vallalia.travelplan.network.api.result;

/**
 * Download states 0 to 5; DOWNLOAD_NO (5) means not downloaded.
 */
public interface BookSearchResult$PlanDownloadStatus {
    int DOWNLOAD_WAIT = 0; // : 等待中
    int DOWNLOAD_START = 1; // : 下载中
    int DOWNLOAD_UPDATE = 2; // : 更新中
    int DOWNLOAD_CANCEL = 3; // : 终止
    int DOWNLOAD_FINISH = 4; // : 完成
    int DOWNLOAD_NO = 5; // : 未下载
}
