package com.vallalia.travelplan.scenicarea.model.store;

import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;

/**
 * The city the device was located in (its "hometown" in the city picker) and whether a locate is
 * running.
 */
public class LocationStore {
    private static LocationStore instance;

    private boolean locating;
    private SALocationBean located;

    public static synchronized LocationStore getInstance() {
        if (instance == null) {
            instance = new LocationStore();
        }
        return instance;
    }

    public boolean isLocating() {
        return locating;
    }

    public void setLocating(boolean locating) {
        this.locating = locating;
    }

    public SALocationBean getLocated() {
        return located;
    }

    public void setLocated(SALocationBean located) {
        this.located = located;
    }

    /**
     * "" while no city is located.
     */
    public String getHometownName() {
        return located == null || located.getName() == null ? "" : located.getName();
    }

    public int getHometownId() {
        return located == null ? 0 : located.getId();
    }
}
