/*
 * Serializable holder for shared content: type, description, image as URL or Base64 string, link
 * and title.
 */
package com.vallalia.travelplan.plugin.bean;

import java.io.Serializable;

public class HyShareContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String desc;
    public String imgUrl;
    public String imgBase64String;
    public String link;
    public String title;
}
