/*
 * Carries just the address of one gallery photo; Jackson binds url through its setter and skips
 * any other field the answer brings.
 */
package com.vallalia.travelplan.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One photo of a hotel gallery category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DtHotelUrlString implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
