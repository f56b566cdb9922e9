/*
 * Holds one picture url and its caption as plain strings, both null until set, with a fixed
 * serialVersionUID for Java serialization.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;

/**
 * A picture of a route entry with its caption.
 */
public class SaImageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String desc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
