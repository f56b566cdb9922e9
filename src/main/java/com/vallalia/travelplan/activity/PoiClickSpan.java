package com.vallalia.travelplan.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The place name in "see more of ... ": drawn as a link, the tap itself goes to the line's click
 * listener (PoiMoreClickListener).
 */
public class PoiClickSpan extends ClickableSpan {
    private final MtDetailsGalleryActivity activity;

    public PoiClickSpan(MtDetailsGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        widget.performClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
