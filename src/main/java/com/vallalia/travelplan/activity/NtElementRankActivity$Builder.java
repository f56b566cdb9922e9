package com.vallalia.travelplan.activity;

import android.content.Intent;

import com.vallalia.travelplan.R;

import java.io.Serializable;

/**
 * Carries the book, the element id and the anchor's y position. top is measured from the top of
 * the screen, because the status bar height is subtracted when it becomes a margin.
 */
public class NtElementRankActivity$Builder implements Serializable {
    private static final long serialVersionUID = -2858513931337084919L;
    protected int book;
    protected int element;
    protected int top;

    public NtElementRankActivity$Builder setBook(int book) {
        this.book = book;

        return this;
    }

    public NtElementRankActivity$Builder setElement(int element) {
        this.element = element;

        return this;
    }

    public NtElementRankActivity$Builder setTop(int top) {
        this.top = top;

        return this;
    }

    public void build(NoteMainActivity current) {
        Intent piki = new Intent(current, NtElementRankActivity.class);

        piki.putExtra("EXTRA_ID", element);
        piki.putExtra("EXTRA_BOOK_ID", book);
        piki.putExtra("build", this);
        current.startActivityForResult(piki, 19);
        // Fades replace the default transition so the popup appears over the calling screen.
        current.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
