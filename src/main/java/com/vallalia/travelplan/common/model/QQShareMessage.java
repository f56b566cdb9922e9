/*
 * Serializable holder of the title, target link, summary and image link for a QQ share.
 */
package com.vallalia.travelplan.common.model;

import java.io.Serializable;

public class QQShareMessage implements Serializable {
    private static final long serialVersionUID = -6341016123136542954L;

    public String title;

    public String targetUrl;

    public String summary;

    public String imageUrl;

    private int keyType;
}
