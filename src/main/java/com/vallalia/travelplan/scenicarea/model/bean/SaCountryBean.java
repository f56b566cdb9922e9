package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;

/**
 * A country or province as its page shows it (the district of city/search): name, pictures, the
 * days a trip there takes, and whether it is abroad; type 3 is a country, 5 a province.
 */
public class SaCountryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    private String name;
    private String imageUrl;
    private String largeImageUrl;
    private String travelDays;
    private boolean abroad;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public String getTravelDays() {
        return travelDays;
    }

    public void setTravelDays(String travelDays) {
        this.travelDays = travelDays;
    }

    public boolean isAbroad() {
        return abroad;
    }

    public void setIsAbroad(boolean abroad) {
        this.abroad = abroad;
    }
}
