/*
 * City detail model built on SACityBean, adding trip hints, album and poi type lists, airport
 * data, periphery and notice fields, all reached through plain getters and setters.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import java.util.List;

public class SaCityDetailBean extends SACityBean {
    private String hotelLocation;
    private String travelDays;
    private boolean hasAlbum;
    /**
     * Both type lists hold SaMapListAlbum entries and stay null until set; their getters return
     * the stored list itself, so changes made through them affect this bean.
     */
    private List<SaMapListAlbum> albumTypeList;
    private List<SaMapListAlbum> poiTypeList;
    private String largeImageUrl;
    private int planCount;
    /**
     * hasAirport and advancedSearch start false explicitly, the same value the other booleans get
     * by default.
     */
    private boolean hasAirport = false;
    private boolean advancedSearch = false;
    /**
     * Kept separately from hasAirport; nothing here keeps the two consistent.
     */
    private String airportCity;
    private boolean hasPeriphery;
    /**
     * notice and noticeUrl are independent, so either can be set without the other.
     */
    private String notice;
    private String noticeUrl;

    public String getHotelLocation() {
        return hotelLocation;
    }

    public void setHotelLocation(String hotelLocation) {
        this.hotelLocation = hotelLocation;
    }

    public String getTravelDays() {
        return travelDays;
    }

    public void setTravelDays(String travelDays) {
        this.travelDays = travelDays;
    }

    public boolean isHasAlbum() {
        return hasAlbum;
    }

    public void setHasAlbum(boolean hasAlbum) {
        this.hasAlbum = hasAlbum;
    }

    public List<SaMapListAlbum> getAlbumTypeList() {
        return albumTypeList;
    }

    public void setAlbumTypeList(List<SaMapListAlbum> albumTypeList) {
        this.albumTypeList = albumTypeList;
    }

    public List<SaMapListAlbum> getPoiTypeList() {
        return poiTypeList;
    }

    public void setPoiTypeList(List<SaMapListAlbum> poiTypeList) {
        this.poiTypeList = poiTypeList;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public boolean isHasAirport() {
        return hasAirport;
    }

    public void setHasAirport(boolean hasAirport) {
        this.hasAirport = hasAirport;
    }

    public boolean isAdvancedSearch() {
        return advancedSearch;
    }

    public void setAdvancedSearch(boolean advancedSearch) {
        this.advancedSearch = advancedSearch;
    }

    public String getAirportCity() {
        return airportCity;
    }

    public void setAirportCity(String airportCity) {
        this.airportCity = airportCity;
    }

    /**
     * Typed as Object, so callers must check its runtime type before using it.
     */
    private Object comments;

    public Object getComments() {
        return comments;
    }

    public void setComments(Object comments) {
        this.comments = comments;
    }

    public boolean isHasPeriphery() {
        return hasPeriphery;
    }

    public void setHasPeriphery(boolean hasPeriphery) {
        this.hasPeriphery = hasPeriphery;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
