/*
 * Supplies share data for a SaWebActivity page: setShareContent captures the web view's current
 * URL and the activity title, and the getters called by ShareContentView's click handler turn
 * these into the fields for each channel. Titles for the Wx, Weibo and QQ channels come from the
 * saShareTitle string resource. The captured page title serves as every description and summary,
 * and every image is the inherited defaultImageUrl. The channel hooks do nothing, and getShareType
 * and isSilent return fixed values that are passed on to the Weibo and QQ handlers.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

public class SaShareContentView extends ShareContentView {

    /**
     * Page URL and title captured by setShareContent; they stay empty until it is called with a
     * non-null activity, so a share before that sends empty strings.
     */
    private String url = "";
    private String title = "";

    /**
     * Held so the title getters can resolve string resources and read activityTitle at click time;
     * it is null until setShareContent runs.
     */
    private SaWebActivity activity;

    public SaShareContentView(Context context) {
        super(context);
    }

    public SaShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before the user taps a channel, because the URL is read only once here and later
     * navigation in the web view is not reflected until it is called again. A null activity keeps
     * the earlier url and title but clears the activity, so the title getters then return an empty
     * string.
     */
    public void setShareContent(SaWebActivity activity) {
        this.activity = activity;
        if(activity != null) {
            this.url = (activity.webView != null) ? activity.webView.getUrl() : "";
            this.title = activity.activityTitle;
        }
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getTitle() {
        if(activity == null) {
            return "";
        }
        return activity.getString(R.string.saShareTitle);
    }

    @Override
    public final String getImageUrl() {
        return defaultImageUrl;
    }

    @Override
    public final String getDescription() {
        return title;
    }

    /**
     * Unlike the other titles, the community title prefers the page's activityTitle and falls back
     * to saShareTitle only when that is null.
     */
    @Override
    public final String getCommunityTitle() {
        if (activity == null) return "";
        return activity.activityTitle != null ? activity.activityTitle : activity.getString(R.string.saShareTitle);
    }

    @Override
    public final String getCommunityImageUrl() {
        return defaultImageUrl;
    }

    @Override
    public final String getCommunityDescription() {
        return title;
    }

    @Override
    public final String getWeiboTitle() {
        if(activity == null) {
            return "";
        }
        return activity.getString(R.string.saShareTitle);
    }

    @Override
    public final String getWeiboImageUrl() {
        return defaultImageUrl;
    }

    @Override
    public final String getWeiboDescription() {
        return title;
    }

    @Override
    public final String getQQTitle() {
        if(activity == null) {
            return "";
        }
        return activity.getString(R.string.saShareTitle);
    }

    @Override
    public final String getQQImageUrl() {
        return defaultImageUrl;
    }

    @Override
    public final String getQQSummary() {
        return title;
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
        return 4;
    }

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
        return true;
    }
}
