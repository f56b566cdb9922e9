/*
 * Pairs the district, an SaCountryBean, with the list of SACityBean entries; both are plain
 * references that stay null until set, and setList takes the concrete ArrayList type.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A country page (city/search): the country itself (district) and its cities.
 */
public class SaCountryDetailBean implements Serializable {
    private SaCountryBean district;
    private ArrayList<SACityBean> list;

    public SaCountryBean getDistrict() {
        return district;
    }

    public void setDistrict(SaCountryBean district) {
        this.district = district;
    }

    public ArrayList<SACityBean> getList() {
        return list;
    }

    public void setList(ArrayList<SACityBean> list) {
        this.list = list;
    }
}
