/*
 * A paged CtData comment list with counts, score totals, a second list and a parent comment.
 * putParentIntoList puts the parent at the front of the list. convertListDataImages then either
 * marks the items of the second list or builds PoiImage lists for the main list, never both.
 */
package com.vallalia.travelplan.network.api.result;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

public class CommentListResult extends BaseListResult<CtData> {
    private static final long serialVersionUID = -6098676057690360769L;
    /**
     * totalCount, hasMore and count redeclare the inherited fields of the same names. Code reading
     * them through a BaseListResult reference sees the parent's copies, not these.
     */
    public int totalCount;
    public boolean hasMore;
    public int viewCount;
    public int likeCount;
    public int total;
    public float score;
    public int goodTotal;
    public int mediumTotal;
    public int badTotal;
    public List<CtData> dianpingList;
    public String moreUrl;
    public String webUrl;
    public int count;
    public CtData parent;
    public String commentScoreDesc;
    public int collectCount;
    public boolean likeStatus;
    public int allTotalCount;
    public String hotelName;

    /**
     * Gives the same value as the inherited size().
     */
    public int getListSize() {
        return list == null ? 0 : list.size();
    }

    public int getDianPingListSize() {
        return dianpingList == null ? 0 : dianpingList.size();
    }

    /**
     * Puts a non-null parent at index 0, so [a, b] with parent p becomes [p, a, b]. A null list
     * becomes a new list holding only p. Each call adds p again, so two calls give [p, p, a, b].
     */
    public void putParentIntoList() {
        if (parent!=null) {
            if (list == null) {
                list = new ArrayList<CtData>();
                list.add(parent);
            } else {
                list.add(0, parent);
            }
        }
    }

    public boolean isDianPingList() {
        return (dianpingList != null && dianpingList.size() > 0);
    }
    
    /*
     * 将图片的string数组格式转换为PoiImage对象数组格式
     */
    public void convertListDataImages() {
        // When dianpingList has at least one item, only its non-null items get isDianpingList set,
        // and the images of list are not converted. For example, with 2 items in each list, the
        // list items keep no imageList.
        if (isDianPingList()) {
            int size = dianpingList.size();
            for (int i=0; i<size; i++) {
                CtData information = dianpingList.get(i);
                if (information != null) {
                    information.isDianpingList = true;
                }
            }
        } else {
            int size = getListSize();
            for (int i = 0; i < size; i++) {
                CtData information = list.get(i);
                if (information != null) {
                    convertImagesToImageList(information);
                }
            }
        }
    }
    
    void convertImagesToImageList(CtData data) {
        // Runs only when images has entries and imageList is empty. Each string is wrapped in a
        // PoiImage in the same order. A second call finds imageList filled and does nothing.
        if (!ArrayUtils.isEmpty(data.images) && ArrayUtils.isEmpty(data.imageList)) {
            data.imageList = new ArrayList<PoiImage>();
            for (String image : data.images) {
                PoiImage poiImage = new PoiImage(image);
                data.imageList.add(poiImage);
            }
        }
    }
}
