/*
 * One carousel group, made up of a title, an image URL and the items that belong to it.
 */
package com.vallalia.travelplan.discovery.control.bean;

import java.io.Serializable;
import java.util.List;

public class DCCarouselGroupBean implements Serializable {
    private static final long serialVersionUID = -8143085452381740467L;
    public String title;
    public String imageUrl;
    public List<DCCarouselItemBean> list;
}
