/*
 * Describes one album, and after create() an instance also serves as the ITPOwner container of a
 * page of albums, next to totalCount. createTypeIdsByPoiType turns a poi type into the album type
 * ids to ask for. release() empties the container and the text fields but keeps the numeric
 * fields.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album of a city (city/albumList): after create() it also holds the page of albums and the
 * total count the answer gave.
 */
public class SaMapListAlbumInfo implements ITPOwner, Serializable {
    private List<SaMapListAlbumInfo> mapListAlbumInfoList;
    /**
     * The count the answer reported, kept apart from size(), which counts only the albums added
     * here.
     */
    private int totalCount;
    private int id;
    private String name;
    private String detail;
    private String imageUrl;
    private int type;
    private int dataType;
    private int cityId;
    /**
     * The array is stored and returned as the same reference, so changes made by a caller show
     * through.
     */
    private int[] typeList;

    /** The album type ids asked for on a poi list: food lists show food albums, sights routes. */
    public static String createTypeIdsByPoiType(int poiType) {
        // Type 4 gives "1", type 5 gives the comma-joined "2,3", and any other type gives an empty
        // string.
        switch (poiType) {
            case 4:
                return "1";
            case 5:
                return "2,3";
            default:
                return "";
        }
    }

    @Override
    public void create() {
        mapListAlbumInfoList = new ArrayList<SaMapListAlbumInfo>();
    }

    @Override
    public int size() {
        // 0 before create() or after release(), when the list is null.
        return mapListAlbumInfoList == null ? 0 : mapListAlbumInfoList.size();
    }

    @Override
    public SaMapListAlbumInfo get(int position) {
        return ArrayUtility.isSizeAtMost(mapListAlbumInfoList, position) ? null : mapListAlbumInfoList.get(position);
    }

    @Override
    public boolean add(ITPOwner album) {
        // Gives false while no list exists; an argument of another ITPOwner type fails the cast
        // with ClassCastException.
        return mapListAlbumInfoList != null && mapListAlbumInfoList.add((SaMapListAlbumInfo) album);
    }

    @Override
    public void release() {
        ArrayUtility.clear(mapListAlbumInfoList);
        // id, totalCount, type, dataType, cityId and typeList survive this, so a released instance
        // still reports its old ids.
        mapListAlbumInfoList = null;
        name = null;
        detail = null;
        imageUrl = null;
    }

    public List<SaMapListAlbumInfo> getMapListAlbumInfoList() {
        return mapListAlbumInfoList;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int[] getTypeList() {
        return typeList;
    }

    public void setTypeList(int[] typeList) {
        this.typeList = typeList;
    }
}
