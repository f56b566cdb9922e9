/*
 * Data holder for one comment record, with public fields for its text and score, the author and
 * owner, the place (poi, city, province, region, country), images, like and reply counts, and a
 * linked book. It has no logic, so whatever builds it sets the fields directly.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

public class CtData implements IBaseResultData {
    private static final long serialVersionUID = 7220820668918060766L;
    public int id;
    public String url;
    public String comment;
    public String sourceComment;
    public String title;
    public String webUrl;
    public int score;
    public String createTime;//评论时间
    public String cityName;
    public String regionName;
    public String countryName;
    public String provinceName;
    public int regionId;
    public int cityId;
    public int countryId;
    public int provinceId;
    public int elementType;
    public String elementName;
    public String albumName;
    public String ownerName;
    public String ownerId;
    public String ownerImage;
    public String userId;
    public String userName;
    public String userImage;
    public String poiName;
    public int subType;
    public int poiType;
    public int poiId;
    /**
     * The content as an ordered list of Body parts, next to the flat comment text.
     */
    public List<Body> bodyList;

    public String clientType;
    public String[] images;
    public int likeCnt;
    public boolean like;

    public int replyCount;
    public List<PoiImage> imageList;
    public boolean isExpand;
    public boolean isDianpingList;

    public String mainAuthorId;
    public String mainOwnerId;
    public boolean useHybrid;
    public int elementId;

    /**
     * A numeric time, separate from the string createTime.
     */
    public long addTime;
    public int bookId;
    /**
     * The kind of resource bookId names: 2 a plan, 3 a smart guide (album).
     */
    public int bookType;
    public String bookTitle;
    public int parentId;
    public int quality;
    public String bookImage;

    /**
     * One part of the content, with a type, an image URL with its width and height, and intro
     * text.
     */
    public static class Body implements IBaseResultData {
        private static final long serialVersionUID = 8915558172327471434L;
        public int type;
        public int height;
        public int width;
        public String imageUrl;
        public String intro;
    }

}
