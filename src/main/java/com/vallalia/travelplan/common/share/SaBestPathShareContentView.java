/*
 * Holds the title, image, detail text and link for sharing an album, filled from either a
 * SAAlbumDetailBean or a SaCityAlbumResult. Both with-methods overwrite all four fields and return
 * this, so whichever is called later wins. A null argument leaves the fields unchanged. Every
 * channel receives the same title, image and detail, except Weibo, whose description is always
 * empty. No statistics are recorded.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.network.api.result.SaCityAlbumResult;
import com.vallalia.travelplan.scenicarea.model.bean.SAAlbumDetailBean;

public class SaBestPathShareContentView extends ShareContentView {

    private String title = "";
    /**
     * Starts as a site link so getUrl returns a non-empty URL before any album is applied.
     */
    private String url = "https://site.example";
    private String imageUrl = "";
    private String detail = "";

    public SaBestPathShareContentView(Context context) {
        super(context);
    }

    public SaBestPathShareContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Whatever the bean's getters return, null included, replaces the current values, including
     * the starting link.
     */
    public final SaBestPathShareContentView withAlbumDetail(SAAlbumDetailBean albumDetailBean) {
        if (albumDetailBean != null) {
            title = albumDetailBean.getName();
            imageUrl = albumDetailBean.getImageUrl();
            detail = albumDetailBean.getDetail();
            url = albumDetailBean.getWebUrl();
        }
        return this;
    }

    /**
     * Reads the result's public fields directly, with the same replace-all behaviour.
     */
    public final SaBestPathShareContentView withCityAlbum(SaCityAlbumResult cityAlbumResult) {
        if (cityAlbumResult != null) {
            title = cityAlbumResult.name;
            imageUrl = cityAlbumResult.imageUrl;
            detail = cityAlbumResult.detail;
            url = cityAlbumResult.webUrl;
        }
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
        return detail;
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
        return detail;
    }

    @Override
    public final String getWeiboTitle() {
        return title;
    }

    @Override
    public final String getWeiboImageUrl() {
        return imageUrl;
    }

    @Override
    public final String getWeiboDescription() {
        // Weibo alone gets an empty description instead of detail.
        return "";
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
        return detail;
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
        return 0;
    }

    /**
     * The channel callbacks do nothing, so shares from this view are not recorded here.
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
