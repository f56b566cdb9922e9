package com.vallalia.travelplan.network.api.result;

/**
 * Network a plan download uses: 0 Wi-Fi, 1 mobile.
 */
public interface BookSearchResult$PlanDownloadNetType {
    int DOWNLOAD_NET_WIFI = 0;
    int DOWNLOAD_NET_MOBILE = 1;
}
