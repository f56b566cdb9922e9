/*
 * Reads one header button's settings from a JSON object into read-only strings and offers checks
 * for which kind of content it holds. The icon comes first from a lookup on "tagname" and falls
 * back to the object's own "icon" value only when that lookup gives an empty result. Missing keys
 * leave the matching fields null, since fastjson's getString returns null for absent keys.
 */
package com.lantalio.atom.browser.view.title;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ParseHeaderParamUtil {
    private String tagName  = "";      //标签名称
    private String icon     = null;      //图标名称
    private String imageUrl = null;      //图片资源地址
    private String text     = null;      //文本信息
    private String color    = null;      //文本颜色值
    private String highlightColor = null;//文本高亮颜色值
    private String iconColor     = null;//图标颜色值
    private String iconHighlightColor = null;//图标高亮颜色值

    public ParseHeaderParamUtil(JSONObject inputObject)throws Exception{

        tagName  = inputObject.getString("tagname");
        icon = Tagname2IconUtil.getIcon(tagName );

        imageUrl = inputObject.getString("imageURL");
        text  = inputObject.getString("title");
        color = inputObject.getString("color");
        highlightColor = inputObject.getString("highlightColor");
        if(TextUtils.isEmpty(icon)){
            icon = inputObject.getString("icon");
        }

        iconColor = inputObject.getString("iconColor");
        iconHighlightColor = inputObject.getString("iconHighlightColor");
    }

    public String getTagName() {
        // tagName is null when "tagname" is absent; callers get "" instead.
        return tagName == null ? "" : tagName;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public String getIconColor() {
        return iconColor;
    }

    public String getIconHighlightColor() {
        return iconHighlightColor;
    }

    /**
     * isIcon, isImage and isText are independent checks, so more than one can be true at once.
     */
    public boolean isIcon() {
        return !TextUtils.isEmpty(icon);
    }

    public boolean isImage() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public boolean isText() {
        return !TextUtils.isEmpty(text);
    }
}
