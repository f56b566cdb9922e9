/*
 * Gives every share channel the same title, link and image, with the description loaded from
 * string resources. setShareInfo fills all the fields and returns this so calls can be chained.
 * Until it runs, the getters return empty strings. Weibo is handled differently: its image falls
 * back to defaultImageUrl when empty, and its description formats the description and link into a
 * second resource string. The channel callbacks do nothing.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;

public class CtShareContentView extends ShareContentView {

    private String title = "";
    private String url = "";
    private String imageUrl = "";
    private String description = "";

    public CtShareContentView(Context context) {
        super(context);
    }

    public CtShareContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final CtShareContentView setShareInfo(String title, String url, String imageUrl) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        // The description does not come from the caller; it is re-read from resources on every
        // setShareInfo call.
        description = TravelApplication.getResString(R.string.atom_gl_ctShareFormat);
        return this;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final String getCommunityTitle() {
        return title;
    }

    @Override
    public final String getCommunityImageUrl() {
        return imageUrl;
    }

    @Override
    public final String getCommunityDescription() {
        return description;
    }

    @Override
    public final String getWeiboTitle() {
        return title;
    }

    @Override
    public final String getWeiboImageUrl() {
        // Only Weibo replaces a null or empty image with the inherited defaultImageUrl; the other
        // channels pass imageUrl through unchanged.
        return TextUtils.isEmpty(imageUrl) ? defaultImageUrl : imageUrl;
    }

    @Override
    public final String getWeiboDescription() {
        // Built on every call, passing description and url as the two format arguments of
        // ctPromptShareSina.
        return TravelApplication.getResString(R.string.ctPromptShareSina, description, url);
    }

    @Override
    public final String getQQTitle() {
        return title;
    }

    @Override
    public final String getQQImageUrl() {
        return imageUrl;
    }

    @Override
    public final String getQQSummary() {
        return description;
    }

    @Override
    public final int getBookId() {
        return 0;
    }

    @Override
    public final boolean isOffline() {
        return false;
    }

    @Override
    public final int getShareType() {
        return 7;
    }

    /**
     * No statistics are recorded for any channel from this view.
     */
    @Override
    public final void onWeiboShare() {

    }

    @Override
    public final void onWxShare() {

    }

    @Override
    public final void onWxCommunityShare() {

    }

    @Override
    public final void onQQShare() {

    }

    @Override
    public final boolean isSilent() {
        return false;
    }
}
