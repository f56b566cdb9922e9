/*
 * Holds one trip book's data and also acts as a container of other TrBookListModel records through
 * the ITPOwner methods, backed by the public list field. The list is null until create() and null
 * again after release(); in that state size() returns 0, get() returns null, add() returns false
 * and addAll does nothing, so create() must be called before items are added. getWithBook scans
 * the items in order for a book id.
 */
package com.vallalia.travelplan.trip.model;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程列表.
 * 
 */
public class TrBookListModel implements ITPOwner {

    /**
     * 总共多少条.
     */
    private int totalCount;

    /**
     * id.
     */
    private int id;
    /**
     * 用户id.
     */
    private int userId;
    /**
     * 用户名称.
     */
    private String userName;
    /**
     * 标签.
     */
    private String label;
    /**
     * 目的地名称.
     */
    private String destName;
    private String title;
    /**
     * 常用联系电话.
     */
    private String phoneNumber;
    /**
     * 备注信息.
     */
    private String memo;
    private String cityName;
    /**
     * 是否发布.
     */
    private boolean publish;
    private int publishNum;
    /**
     * 下载数.
     */
    private int downloadNum;
    /**
     * 来源id.
     */
    private int sourceBookId;
    /**
     * 行程状态.
     */
    private int status;
    private boolean permit;
    /**
     * create time.
     */
    private long cTime;
    /**
     * update time.
     */
    private long uTime;
    private long sTime;
    /**
     * 积分.
     */
    private int score;
    private String coreProvince;
    
    private String email;
    /**封面图*/
    private String imageUrl;
    
    /**
     * ownerId is kept as a String while userId is an int; they are separate fields, and neither is
     * set from the other here.
     */
    private String ownerId;
    
    /**
     * Items of the container; it is public, so code can read or replace it directly without the
     * null guards of the methods below.
     */
    public List<TrBookListModel> list;

    /**drop list.*/
    @Override
    public void release() {
        // Setting the field to null after clearing puts the container back into its uncreated
        // state until create() is called again.
        ArrayUtility.clear(list);
        list = null;
    }
    /**create list.*/
    @Override
    public void create() {
        // Replaces any existing list, so items added before a second create() are dropped from
        // this container.
        list = new ArrayList<TrBookListModel>();
    }
    /**size.*/
    @Override
    public int size() {
        return list == null ? 0 : list.size();
    }
    /**get.*/
    @Override
    public TrBookListModel get(final int index) {
        // When ArrayUtility.isSizeAtMost reports true for this list and index, null is returned
        // instead of calling list.get.
        return ArrayUtility.isSizeAtMost(list, index) ? null : list.get(index);
    }
    /**add item.*/
    @Override
    public boolean add(final ITPOwner item) {
        // The cast throws ClassCastException for an ITPOwner of another type; while list is null
        // nothing is added and false is returned.
        return list == null ? false : list.add((TrBookListModel) item);
    }
    /**add.*/
    public void addAll(final TrBookListModel bean) {
        if(list != null){
            // Adds the other container's items by reference, so both containers then hold the same
            // record objects.
            list.addAll(bean.getList());
        }
    }
    
    /**
     * Returns the first item whose id equals bookId, scanning through get() so null items are
     * skipped; with no match or an uncreated list it returns null.
     */
    public TrBookListModel getWithBook(final int bookId) {
        TrBookListModel bean;
        final int l = this.size();
        for (int i = 0; i < l; i++) {
            bean = this.get(i);
            if (bean != null && bookId == bean.getId()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * totalCount is set on its own and is not derived from size().
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getSourceBookId() {
        return sourceBookId;
    }

    public void setSourceBookId(int sourceBookId) {
        this.sourceBookId = sourceBookId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPermit() {
        return permit;
    }

    public void setPermit(boolean permit) {
        this.permit = permit;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public long getuTime() {
        return uTime;
    }

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public String getCoreProvince() {
        return coreProvince;
    }
    public void setCoreProvince(String coreProvince) {
        this.coreProvince = coreProvince;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOwnerId() {
        return ownerId;
    }
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
    
    /**
     * Returns the list field itself, not a copy, so changes made through it change this container;
     * it is null whenever the container is uncreated.
     */
    public List<TrBookListModel> getList() {
        return list;
    }
}
