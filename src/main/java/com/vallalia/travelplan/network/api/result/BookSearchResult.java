/*
 * Search result with a page of PlanItemBean records, a total count and a filter string. It also
 * defines int code sets for download cancel reason, download network and download status.
 * PlanListItem is a separate flat record whose private download fields start at DOWNLOAD_NO,
 * DOWNLOAD_NET_WIFI and CANCEL_TYPE_AUTO.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.network.BaseResult;
import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

public class BookSearchResult extends BaseResult {
    public List<PlanItemBean> list;
    public int totalCount;
    public String listFilter;

    /**
     * The two cancel codes. A new PlanListItem starts with 0, CANCEL_TYPE_AUTO.
     */
    public interface PlanDownloadCancelType {
        int CANCEL_TYPE_AUTO = 0;// : 系统自动终止
        int CANCEL_TYPE_MANUAL = 1;// : 手动取消

    }

    /**
     * Network codes. A new PlanListItem starts with 0, DOWNLOAD_NET_WIFI.
     */
    public interface PlanDownloadNetType {
        int DOWNLOAD_NET_WIFI = 0;
        int DOWNLOAD_NET_MOBILE = 1;
    }

    /**
     * DOWNLOAD_NO is 5, the highest code, and it is the value a new PlanListItem starts with. So
     * 0, DOWNLOAD_WAIT, does not mean not downloaded.
     */
    public interface PlanDownloadStatus {
        int DOWNLOAD_WAIT = 0; // : 等待中
        int DOWNLOAD_START = 1; // : 下载中
        int DOWNLOAD_UPDATE = 2; // : 更新中
        int DOWNLOAD_CANCEL = 3; // : 终止
        int DOWNLOAD_FINISH = 4; // : 完成
        int DOWNLOAD_NO = 5; // : 未下载
    }

    /**
     * Implements IBaseResultData rather than extending BaseResult. It is not the element type of
     * the outer list, which holds PlanItemBean.
     */
    public static class PlanListItem implements IBaseResultData {
        private String from;

        /**
         * id and userId are int, while ownerId is a String.
         */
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
        /**
         * cTime, startTime and uTime are long values. This class gives them no unit.
         */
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
        private int downloadStatus = BookSearchResult.PlanDownloadStatus.DOWNLOAD_NO;
        // 下载网络
        private int downloadNetType = BookSearchResult.PlanDownloadNetType.DOWNLOAD_NET_WIFI;
        // 下载停止原因
        private int downloadCancelType = BookSearchResult.PlanDownloadCancelType.CANCEL_TYPE_AUTO;
        // 下载强制修改标志
        private boolean forceRequest = false;
    }
}
