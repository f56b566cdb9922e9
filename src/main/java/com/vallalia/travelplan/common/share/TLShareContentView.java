/*
 * Share content for a plan overview. setOverview copies the overview's title, web URL, background
 * image URL, memo and book id, and every channel reads those same values: the title as the title,
 * bgUrl as the image and memo as the description or summary. Each channel hook records a
 * statistics event before ShareContentView sends the message, and the book id is passed on to the
 * handlers.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.travelplan.model.BkOverview;

public class TLShareContentView extends ShareContentView {

    /**
     * These stay empty until setOverview is called with a non-null overview; values copied from
     * the overview may themselves be null.
     */
    private String title = "";
    private String webUrl = "";
    private String bgUrl = "";
    private String memo = "";
    protected int bkId;

    public TLShareContentView(Context context) {
        super(context);
    }

    public TLShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns this so the call can be chained after construction; a null overview leaves the
     * earlier values untouched.
     */
    public final TLShareContentView setOverview(BkOverview overview) {
        if(overview != null) {
            this.title = overview.title;
            this.webUrl = overview.webUrl;
            this.bgUrl = overview.bgUrl;
            this.memo = overview.memo;
            this.bkId = overview.getBkId();
        }
        return this;
    }

    @Override
    public final String getUrl() {
        return webUrl;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getImageUrl() {
        return bgUrl;
    }

    @Override
    public final String getDescription() {
        return memo;
    }

    @Override
    public final String getCommunityTitle() {
        return title;
    }

    @Override
    public final String getCommunityImageUrl() {
        return bgUrl;
    }

    @Override
    public final String getCommunityDescription() {
        return memo;
    }

    @Override
    public final String getWeiboTitle() {
        return title;
    }

    @Override
    public final String getWeiboImageUrl() {
        return bgUrl;
    }

    @Override
    public final String getWeiboDescription() {
        return memo;
    }

    @Override
    public final String getQQTitle() {
        return title;
    }

    @Override
    public final String getQQImageUrl() {
        return bgUrl;
    }

    @Override
    public final String getQQSummary() {
        return memo;
    }

    @Override
    public final int getBookId() {
        return bkId;
    }

    @Override
    public final boolean isOffline() {
        return false;
    }

    @Override
    public final int getShareType() {
        return 5;
    }

    @Override
    public final void onWeiboShare() {
        // The event is logged only while the view has a context; the four hooks differ only in the
        // second argument passed to StatisticsLogger.
        if(getContext() != null) StatisticsLogger.log(25, "4", 1);
    }

    @Override
    public final void onWxShare() {
        if(getContext() != null) StatisticsLogger.log(25, "2", 1);
    }

    @Override
    public final void onWxCommunityShare() {
        if(getContext() != null) StatisticsLogger.log(25, "3", 1);
    }

    @Override
    public final void onQQShare() {
        if(getContext() != null) StatisticsLogger.log(25, "5", 1);
    }

    @Override
    public final boolean isSilent() {
        return false;
    }
}
