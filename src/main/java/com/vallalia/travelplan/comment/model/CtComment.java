/*
 * Holds one comment's data (author, location, element, score, images and counters) and, through
 * the ITPOwner methods, a list of nested CtComment entries. The list stays null until create() is
 * called. size() and add(ITPOwner) treat a null list as empty, while add(int, CtComment) requires
 * create() first.
 */
package com.vallalia.travelplan.comment.model;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CtComment implements ITPOwner, Serializable {


    private static final long serialVersionUID = -4565367305420628613L;
    public String userId;   ///<发表人ID
    public String mainOwnerId;   ///<主账户ID
    public String mainAuthorId;
    public String userName;
    public String userImage;     ///<用户头像链接
    public String bookTitle;
    public String regionName;
    public String cityName;
    public String comment;  ///<评论内容
    public String sourceComment;
    public String elementName;

    public int replyCount;
    public int id;
    public int countryId;
    public int regionId;
    public int cityId;
    public int provinceId;
    public String countryName;
    public String provinceName;
    public long addTime;
    public int score;   ///<评分
    public int parentId; //父贴ID
    public int elementId;
    public int elementType;
    public int poiId;
    public int poiType;
    public int quality;

    public int bookId;
	public int bookType;
	public int subType;
	public String title;//文章标题
    public String ownerId;//文章所有者id

    @Deprecated
    public List<String> images;

    public List<PoiImage> imageList;


	public String ownerName;
    public String ownerImage;

    public String poiName;

    /**
     * Null until create(); release() empties it through ArrayUtility.clear but does not set it
     * back to null.
     */
    protected List<CtComment> list;
    public String clientType;

    @Override
    public void release() {
        ArrayUtility.clear(list);
    }

    @Override
    public void create() {
        list = new ArrayList<CtComment>();
    }

    @Override
    public int size() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CtComment get(int position) {
        // Returns null instead of throwing when ArrayUtility.isSizeAtMost reports that the list
        // cannot hold position.
        return ArrayUtility.isSizeAtMost(list, position) ? null : list.get(position);
    }

    @Override
    public boolean add(ITPOwner entity) {
        return list != null && list.add((CtComment) entity);
    }

    public void add(int index, CtComment entity) {
        list.add(index, entity);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up here.
     */
    public List<CtComment> getList() {
        return list;
    }

}
