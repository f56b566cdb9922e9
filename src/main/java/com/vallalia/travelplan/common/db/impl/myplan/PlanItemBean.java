/*
 * Holds one list row of plans, notes, explore results or albums as plain fields, each with a
 * getter and setter. Nothing is checked or derived, so a field keeps whatever its last setter
 * stored. Because the class is Serializable, the whole bean can be passed on as one object,
 * including the explore and album values and the image lists it refers to.
 */
package com.vallalia.travelplan.common.db.impl.myplan;

import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.network.api.result.BookSearchResult.PlanDownloadStatus;
import com.vallalia.travelplan.network.api.result.CityAlbumListResult;

import java.io.Serializable;
import java.util.List;

/**
 * One plan (or note, or explore / album entry) of a list: what the list rows show, its download
 * state (BookSearchResult.PlanDownloadStatus, not downloaded until told otherwise) and where it
 * came from (itemOrder -1 and listFilter for statistics).
 */
public class PlanItemBean implements Serializable {
    /**
     * A fixed version id keeps older serialised beans readable after fields are added; new fields
     * then come back with their Java defaults.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Fields without an initial value start at null, 0 or false until their setter runs.
     */
    private String title;
    private String name;
    private String userName;
    private String userImageUrl;
    private String imageUrl;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through getImageUrls.
     */
    private List<String> imageUrls;
    private String destCities;
    private long startTime;
    private int routeDays;
    private int downloadStatus = PlanDownloadStatus.DOWNLOAD_NO;
    private int cancelType;
    private int commentCount;
    private int likeCount;
    private int viewCount;
    private int eliteType;
    private boolean isElite;
    private boolean isSticky;
    /**
     * -1 stays until setItemOrder runs, so any other value came from that setter.
     */
    private int itemOrder = -1;
    private String listFilter;
    /**
     * Serialising the bean also writes exploreValue and albumValue, so each must be serializable
     * whenever it is set, or writing fails with NotSerializableException.
     */
    private DcSearchResult.SearchValue exploreValue;
    private CityAlbumListResult.AlbumItem albumValue;
    private String elementTitle;
    private String elementContent;
    private String elementMemo;
    /**
     * Like imageUrls, the element image list is shared with the caller rather than copied.
     */
    private List<String> elementImages;
    private boolean forceRequest;
    private String labelName;
    private String ownerId;
    private String poiDesc;
    private String tipDesc;
    private int type;
    private int subType;
    private long uTime;
    /**
     * bookType and type are separate fields; setting one leaves the other unchanged.
     */
    private int bookType;
    private boolean abroad;
    private boolean liked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * title and name are stored separately; neither falls back to the other when it is unset.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Null is accepted; getImageUrls then answers null, so callers check before iterating.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getDestCities() {
        return destCities;
    }

    public void setDestCities(String destCities) {
        this.destCities = destCities;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * No unit or zone is applied here; the value is stored exactly as given.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getRouteDays() {
        return routeDays;
    }

    public void setRouteDays(int routeDays) {
        this.routeDays = routeDays;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Takes any int; only the default comes from PlanDownloadStatus in this class.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getCancelType() {
        return cancelType;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getEliteType() {
        return eliteType;
    }

    public void setEliteType(int eliteType) {
        this.eliteType = eliteType;
    }

    /**
     * Because of the get prefix, bean tools report the property as isElite, not as elite as they
     * would for an is-prefixed getter.
     */
    public boolean getIsElite() {
        return isElite;
    }

    public void setIsElite(boolean isElite) {
        this.isElite = isElite;
    }

    /**
     * Same naming as getIsElite: the bean property is isSticky.
     */
    public boolean getIsSticky() {
        return isSticky;
    }

    public void setIsSticky(boolean isSticky) {
        this.isSticky = isSticky;
    }

    public int getItemOrder() {
        return itemOrder;
    }

    public void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    public String getListFilter() {
        return listFilter;
    }

    public void setListFilter(String listFilter) {
        this.listFilter = listFilter;
    }

    public DcSearchResult.SearchValue getExploreValue() {
        return exploreValue;
    }

    public void setExploreValue(DcSearchResult.SearchValue exploreValue) {
        this.exploreValue = exploreValue;
    }

    public CityAlbumListResult.AlbumItem getAlbumValue() {
        return albumValue;
    }

    public void setAlbumValue(CityAlbumListResult.AlbumItem albumValue) {
        this.albumValue = albumValue;
    }

    public String getElementTitle() {
        return elementTitle;
    }

    public void setElementTitle(String elementTitle) {
        this.elementTitle = elementTitle;
    }

    public String getElementContent() {
        return elementContent;
    }

    public void setElementContent(String elementContent) {
        this.elementContent = elementContent;
    }

    public String getElementMemo() {
        return elementMemo;
    }

    public void setElementMemo(String elementMemo) {
        this.elementMemo = elementMemo;
    }

    public List<String> getElementImages() {
        return elementImages;
    }

    public void setElementImages(List<String> elementImages) {
        this.elementImages = elementImages;
    }

    /**
     * A boolean getter with a get prefix still forms the property forceRequest.
     */
    public boolean getForceRequest() {
        return forceRequest;
    }

    public void setForceRequest(boolean forceRequest) {
        this.forceRequest = forceRequest;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPoiDesc() {
        return poiDesc;
    }

    public void setPoiDesc(String poiDesc) {
        this.poiDesc = poiDesc;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Bean tools keep two leading capitals, so this getter names the property UTime rather than
     * uTime.
     */
    public long getUTime() {
        return uTime;
    }

    public void setUTime(long uTime) {
        this.uTime = uTime;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    /**
     * The is prefix makes the bean property abroad; isLiked likewise gives liked.
     */
    public boolean isAbroad() {
        return abroad;
    }

    public void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Only the flag changes; likeCount is not adjusted, so callers update both.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

}
