/*
 * Serializable holder of a Weibo share's title, link, description, image link and raw image bytes.
 */
package com.vallalia.travelplan.common.model;

import java.io.Serializable;

public class WeiboShareMessage implements Serializable {
    private static final long serialVersionUID = -4130941013240672656L;

    public String title;
    public String url;
    public String description;
    public String imageUrl;
    public byte[] bitmapArr;
}
