/*
 * Supplies the share title, image and description for each channel from a BkOverview, and lets an
 * optional BkShare override any single field. setShareContent copies the default values from the
 * overview. setBkShare can be called before or after it, because every getter checks bkShare at
 * the moment it is called. Each getter returns its channel's BkShare field when that field is
 * non-empty, and otherwise returns the shared default. The channel callbacks report the share
 * through ShareStatistics.recordBkShare with a code for each channel.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.stats.ShareStatistics;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.BkShare;

public class BKShareContentView extends ShareContentView {

    /**
     * The defaults start as empty strings, so the getters return "" rather than null until
     * setShareContent supplies an overview.
     */
    private String title = "";
    private String webUrl = "";
    private String imageUrl = "";
    private String description = "";
    private int bkId = 0;
    private boolean useHeadImage = false;

    private BkShare bkShare; // 各渠道自定义分享文案，为空时使用默认内容

    public BKShareContentView(Context context) {
        super(context);
    }

    public BKShareContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * description and useHeadImage are set even when bkOverview is null, and the other fields then
     * keep their earlier values. content becomes the fallback description for every channel.
     */
    public void setShareContent(BkOverview bkOverview, String content, int distance, boolean useHead) {
        description = content;
        useHeadImage = useHead;
        if (bkOverview != null) {
            bkId = bkOverview.getBkId();
            title = bkOverview.title;
            webUrl = bkOverview.webUrl; // 使用bkOverview中的BK分享的H5地址
            // useHead picks the image: true gives headImageUrl and false gives bgUrl. The same
            // flag is later returned by isOffline.
            imageUrl = useHead ? bkOverview.headImageUrl : bkOverview.bgUrl;
        }
    }

    public void setBkShare(BkShare bkShare) {
        this.bkShare = bkShare;
    }

    @Override
    public final String getUrl() {
        return webUrl;
    }

    @Override
    public final String getTitle() {
        // WeChat friends channel: for example, a BkShare whose weixinTitle is null or "" falls
        // back to the overview title, and an unset bkShare also returns the default.
        return bkShare != null && !StringUtil.isEmpty(bkShare.weixinTitle) ? bkShare.weixinTitle : title;
    }

    @Override
    public final String getImageUrl() {
        return bkShare != null && !StringUtil.isEmpty(bkShare.weixinImageUrl) ? bkShare.weixinImageUrl : imageUrl;
    }

    @Override
    public final String getDescription() {
        return bkShare != null && !StringUtil.isEmpty(bkShare.weixinDesc) ? bkShare.weixinDesc : description;
    }

    @Override
    public final String getCommunityTitle() {
        // The Moments getters read the pengyouquan fields, with the same empty check and the same
        // defaults as the friends getters.
        return bkShare != null && !StringUtil.isEmpty(bkShare.pengyouquanTitle) ? bkShare.pengyouquanTitle : title;
    }

    @Override
    public final String getCommunityImageUrl() {
        return bkShare != null && !StringUtil.isEmpty(bkShare.pengyouquanImageUrl) ? bkShare.pengyouquanImageUrl : imageUrl;
    }

    @Override
    public final String getCommunityDescription() {
        return bkShare != null && !StringUtil.isEmpty(bkShare.pengyouquanDesc) ? bkShare.pengyouquanDesc : description;
    }

    @Override
    public final String getWeiboTitle() {
        // The Weibo and QQ getters follow the same pattern, using the weibo and qq fields of
        // BkShare.
        return bkShare != null && !StringUtil.isEmpty(bkShare.weiboTitle) ? bkShare.weiboTitle : title;
    }

    @Override
    public final String getWeiboImageUrl() {
        return bkShare != null && !StringUtil.isEmpty(bkShare.weiboImageUrl) ? bkShare.weiboImageUrl : imageUrl;
    }

    @Override
    public final String getWeiboDescription() {
        return bkShare != null && !StringUtil.isEmpty(bkShare.weiboDesc) ? bkShare.weiboDesc : description;
    }

    @Override
    public final String getQQTitle() {
        return bkShare != null && !StringUtil.isEmpty(bkShare.qqTitle) ? bkShare.qqTitle : title;
    }

    @Override
    public final String getQQImageUrl() {
        return bkShare != null && !StringUtil.isEmpty(bkShare.qqImageUrl) ? bkShare.qqImageUrl : imageUrl;
    }

    @Override
    public final String getQQSummary() {
        return bkShare != null && !StringUtil.isEmpty(bkShare.qqDesc) ? bkShare.qqDesc : description;
    }

    @Override
    public final int getBookId() {
        return bkId;
    }

    @Override
    public final boolean isOffline() {
        // Returns the useHead flag given to setShareContent, not a separately tracked state.
        return useHeadImage;
    }

    @Override
    public final int getShareType() {
        return 1;
    }

    @Override
    public final void onWeiboShare() {
        // Each channel callback sends a fixed code: "1" Weibo, "2" WeChat friends, "3" Moments,
        // "4" QQ.
        ShareStatistics.recordBkShare(getContext(), "1");
    }

    @Override
    public final void onWxShare() {
        ShareStatistics.recordBkShare(getContext(), "2");
    }

    @Override
    public final void onWxCommunityShare() {
        ShareStatistics.recordBkShare(getContext(), "3");
    }

    @Override
    public final void onQQShare() {
        ShareStatistics.recordBkShare(getContext(), "4");
    }

    @Override
    public final boolean isSilent() {
        return true;
    }
}
