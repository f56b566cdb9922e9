/*
 * Carousel payload: a flat list of items plus a list of titled groups of items.
 */
package com.vallalia.travelplan.discovery.control.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 景点、行程走马灯bean
 */
public class DCCarouselBean implements Serializable {

    private static final long serialVersionUID = -5825492118152525350L;
    public List<DCCarouselItemBean> list;
    public List<DCCarouselGroupBean> groupList;

}
