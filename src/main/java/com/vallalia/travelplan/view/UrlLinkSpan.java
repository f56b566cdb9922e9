package com.vallalia.travelplan.view;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

/**
 * A link that AutolinkTextView makes of a bracketed url: a tap opens the url in the app's web
 * page.
 */
class UrlLinkSpan extends ClickableSpan {

    private final Context context;
    private final String url;

    UrlLinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        SaWebActivity.from(context, url);
    }
}
