/*
 * Holds one point of interest as both a map marker and a list row. create copies an APoi's
 * identity, name, both coordinate pairs, city and image into a new instance, and callers fill the
 * remaining fields through setters or the public fields. Three static lookups turn a marketing
 * type into the colour, border drawable and string resource ids of its label. add appends another
 * point to the inherited resource collection, so it stores nothing until that collection exists.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A poi on a map or in a poi list (sight, hotel, food...): what the list rows and the map markers
 * show. The list adapters also use it for their header, filter and extra rows (viewType).
 */
public class SaMapSightPoi extends SaMapPoi<SaMapSightPoi> {

    /** A coupon label: its type picks the colour, typeName is the text. */
    public static class Coupon implements Serializable {
        public int type;
        public String couponId;
        public String typeName;
    }

    public String title;
    public int viewType;
    public DtPoiListAdapter.RecommendBean recommentItem;
    public DtHotelPoiListResult.ExtraItem extraItem;
    public ArrayList<SaMapListAlbumInfo> featureAlbums;
    public boolean hasActivity;
    public String orderTip;
    public String url;
    public boolean useHybrid;

    /**
     * Map point type passed to create by the caller; getType returns this one, not poiType, which
     * create takes from the APoi itself.
     */
    private int type;
    private int poiId;
    private int poiType;
    private String addr;
    private String detail;
    private String imageUrl;
    private String tag;
    private String style;
    private String category;
    private String distance;
    private String price;
    /**
     * Numeric price kept beside the display text in price; the setters are independent, so nothing
     * here keeps the two consistent.
     */
    private int priceNumber;
    private float commentScore;
    private int commentCount;
    private String commentDesc;
    private int businessStatus;
    private int meishilin;
    /**
     * Key for the three static lookups: only 1 and 2 yield label resources, and any other value
     * yields 0.
     */
    private int marketingType;
    private String recommend;
    private String listFilter;
    /**
     * Starts at -1 rather than 0, so an instance whose order was never set differs from one placed
     * at the first position.
     */
    private int itemOrder = -1;
    private int typeRank;
    private int typeTotal;
    private boolean hasDeal;
    /**
     * Null until setFacilities is called; neither create nor any constructor here fills it.
     */
    private List<Integer> facilities;
    /**
     * Null until setCouponList is called, and getCouponList hands back this same list reference,
     * not a copy.
     */
    private List<Coupon> couponList;

    /**
     * The map point of a note's or plan's poi, with the given id and type. Null when res or poi is
     * null, because res is needed to build the name.
     */
    public static SaMapSightPoi create(Resources res, APoi poi, int id, int type) {
        // The name comes from poi.title(res), so both arguments are required; a null either way
        // yields null rather than a half-filled point.
        if (res == null || poi == null) {
            return null;
        }
        SaMapSightPoi sightPoi = new SaMapSightPoi();
        // id is the caller's map point id, stored through the inherited setter, and is separate
        // from poiId copied from the poi below.
        sightPoi.setId(id);
        sightPoi.setType(type);
        sightPoi.setPoiId(poi.getPoiId());
        sightPoi.setPoiType(poi.getPoiType());
        sightPoi.setName(poi.title(res));
        // Both coordinate pairs the poi carries, lat/lng and blat/blng, are copied as they are,
        // with no conversion between them.
        sightPoi.setLat(poi.lat);
        sightPoi.setLng(poi.lng);
        sightPoi.setBlat(poi.blat);
        sightPoi.setBlng(poi.blng);
        sightPoi.setCityId(poi.cityId);
        sightPoi.setCityName(poi.cityName);
        // Fields not copied keep their defaults, for example itemOrder stays -1 and marketingType
        // stays 0, so such a point has no marketing label.
        sightPoi.setImageUrl(poi.imageUrl);
        return sightPoi;
    }

    /** Marketing label colour: 1 hot, 2 hot sale; 0 for any other type. */
    public static int getTextColorIdByMarketingType(int marketingType) {
        switch (marketingType) {
            case 1:
                return R.color.atom_gl_poiitem_coupon_red;
            case 2:
                return R.color.atom_gl_poiitem_coupon_orange;
            default:
                return 0;
        }
    }

    /**
     * Border drawable keyed like the colour lookup: 1 red, 2 orange, anything else 0. When adding
     * a marketing type, keep all three switches in step.
     */
    public static int getTextDrawableIdByMarketingType(int marketingType) {
        switch (marketingType) {
            case 1:
                return R.drawable.atom_gl_poiitem_coupon_border_red;
            case 2:
                return R.drawable.atom_gl_poiitem_coupon_border_orange;
            default:
                return 0;
        }
    }

    /**
     * Label text keyed like the other two lookups; 0 means there is no string, so calling
     * getString with it would fail.
     */
    public static int getTextStringIdByMarketingType(int marketingType) {
        switch (marketingType) {
            case 1:
                return R.string.sa_poiitem_recommand_hot;
            case 2:
                return R.string.sa_poiitem_recommand_hot_sale;
            default:
                return 0;
        }
    }

    @Override
    public boolean add(ITPOwner owner) {
        // Returns false when the inherited resource collection is not set. The cast throws
        // ClassCastException for any ITPOwner that is not a SaMapSightPoi.
        return resource != null && resource.add((SaMapSightPoi) owner);
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        // The title is the name, which create builds from poi.title(res); without create or
        // setName it is whatever the superclass holds.
        return getName();
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPriceNumber() {
        return priceNumber;
    }

    public void setPriceNumber(int priceNumber) {
        this.priceNumber = priceNumber;
    }

    public float getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(float commentScore) {
        this.commentScore = commentScore;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public int getMeishilin() {
        return meishilin;
    }

    public void setMeishilin(int meishilin) {
        this.meishilin = meishilin;
    }

    public int getMarketingType() {
        return marketingType;
    }

    public void setMarketingType(int marketingType) {
        this.marketingType = marketingType;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getListFilter() {
        return listFilter;
    }

    public void setListFilter(String listFilter) {
        this.listFilter = listFilter;
    }

    public int getItemOrder() {
        return itemOrder;
    }

    public void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    public int getTypeRank() {
        return typeRank;
    }

    public void setTypeRank(int typeRank) {
        this.typeRank = typeRank;
    }

    public int getTypeTotal() {
        return typeTotal;
    }

    public void setTypeTotal(int typeTotal) {
        this.typeTotal = typeTotal;
    }

    public boolean isHasDeal() {
        return hasDeal;
    }

    public void setHasDeal(boolean hasDeal) {
        this.hasDeal = hasDeal;
    }

    public List<Integer> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<Integer> facilities) {
        this.facilities = facilities;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }
}
