/*
 * Serializable set of share fields for a Hy page: title, description, link, type, image URL and
 * Base64 image data.
 */
package com.vallalia.travelplan.hy;

import java.io.Serializable;

public class HyShareContent implements Serializable {

    private static final long serialVersionUID = 1L;
    public String title;
    public String desc;
    public String link;
    public String type;
    public String imgUrl;
    public String imgBase64String;

}
