/*
 * A clickable span over a user's name in the gallery: a click opens that user's page through
 * MiUserInfoActivity.from, and the name is drawn without an underline.
 */
package com.vallalia.travelplan.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The photographer's name on a photo: opens the user's page.
 */
public class UserClickSpan extends ClickableSpan {
    private final MtDetailsGalleryActivity activity;
    private final String userId;

    public UserClickSpan(MtDetailsGalleryActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        MiUserInfoActivity.from(activity, userId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's link colour is not applied either; the name
        // keeps the paint's own colour.
        ds.setUnderlineText(false);
    }
}
