/*
 * A clickable span in the gallery that opens the note reader for a plan known only by its id.
 */
package com.vallalia.travelplan.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * The plan a photo was taken for: opens the plan.
 */
public class BookClickSpan extends ClickableSpan {
    private final MtDetailsGalleryActivity activity;
    private final int bookId;

    public BookClickSpan(MtDetailsGalleryActivity activity, int bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View widget) {
        // Only the id is set on a new PlanItemBean, and the reader is launched from that item.
        PlanItemBean item = new PlanItemBean();
        item.setId(bookId);
        new NoteReaderLauncher().setPlanItem(item).launch(activity);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, neither the link colour nor the underline is applied, so
        // the text keeps its own look.
        ds.setUnderlineText(false);
    }
}
