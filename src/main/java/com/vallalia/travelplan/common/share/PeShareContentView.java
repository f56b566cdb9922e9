/*
 * Builds share content for a single APoi supplied through setPoi. Title, link and image come
 * straight from the POI for every channel. Every description is the share_poi resource formatted
 * with the POI's type name. Until a POI is set the getters return null, except the QQ image, which
 * falls back to one of three fixed images. Callbacks record the share through
 * ShareStatistics.recordShare.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiTypeHelper;
import com.vallalia.travelplan.stats.ShareStatistics;

import java.util.Random;

public class PeShareContentView extends ShareContentView {

    /**
     * Null until setPoi runs; each getter checks it on every call.
     */
    protected APoi poi;

    public PeShareContentView(Context context) {
        super(context);
    }

    public PeShareContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setPoi(APoi poi) {
        this.poi = poi;
    }

    /**
     * Type 0 formats share_poi with ""; any other value is mapped to a string resource through
     * PoiTypeHelper.
     */
    private String getPoiTypeName(int poiType) {
        if (poiType == 0) return "";
        return getResources().getString(PoiTypeHelper.getPoiTypeRes(poiType));
    }

    @Override
    public final String getUrl() {
        return poi == null ? null : poi.webUrl;
    }

    @Override
    public final String getTitle() {
        // The title is computed by the POI from this view's Resources on every call.
        return poi == null ? null : poi.title(getResources());
    }

    @Override
    public final String getImageUrl() {
        return poi == null ? null : poi.imageUrl;
    }

    @Override
    public final String getDescription() {
        // The same formatted string is produced for the community, Weibo and QQ descriptions.
        return poi == null ? null : getResources().getString(R.string.share_poi, getPoiTypeName(poi.getPoiType()));
    }

    @Override
    public final String getCommunityTitle() {
        return poi == null ? null : poi.title(getResources());
    }

    @Override
    public final String getCommunityImageUrl() {
        return poi == null ? null : poi.imageUrl;
    }

    @Override
    public final String getCommunityDescription() {
        return poi == null ? null: getResources().getString(R.string.share_poi, getPoiTypeName(poi.getPoiType()));
    }

    @Override
    public final String getWeiboTitle() {
        return poi == null ? null : poi.title(getResources());
    }

    @Override
    public final String getWeiboImageUrl() {
        return poi == null ? null : poi.imageUrl;
    }

    @Override
    public final String getWeiboDescription() {
        return poi == null ? null: getResources().getString(R.string.share_poi, getPoiTypeName(poi.getPoiType()));
    }

    @Override
    public final String getQQTitle() {
        return poi == null ? null : poi.title(getResources());
    }

    @Override
    public final String getQQImageUrl() {
        // Only QQ substitutes an image for a null POI or an empty image URL; the other image
        // getters return poi.imageUrl as it is.
        if (poi != null && !StringUtil.isEmpty(poi.imageUrl)) {
            return poi.imageUrl;
        }
        // 没有图片时随机使用一张默认图片
        switch (new Random().nextInt(3)) {
            // nextInt(3) gives 0, 1 or 2, picking one of three fixed images again on each call.
            case 0:
                return "https://images.example/travel/poi/201305/07/dcdd308c8a1c770eddb12cfb.jpg";
            case 1:
                return "https://images.example/travel/poi/201305/07/af53e3452d524ea3ddb12cfb.jpg";
            default:
                return "https://images.example/travel/poi/201305/07/017d91ba9c01c127ddb12cfb.jpg";
        }
    }

    @Override
    public final String getQQSummary() {
        return poi == null ? null: getResources().getString(R.string.share_poi, getPoiTypeName(poi.getPoiType()));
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
        return 2;
    }

    @Override
    public final void onWeiboShare() {
        // Channel codes: "1" Weibo, "2" WeChat friends, "3" Moments, "4" QQ.
        ShareStatistics.recordShare(getContext(), "1");
    }

    @Override
    public final void onWxShare() {
        ShareStatistics.recordShare(getContext(), "2");
    }

    @Override
    public final void onWxCommunityShare() {
        ShareStatistics.recordShare(getContext(), "3");
    }

    @Override
    public final void onQQShare() {
        ShareStatistics.recordShare(getContext(), "4");
    }

    @Override
    public final boolean isSilent() {
        return true;
    }
}
