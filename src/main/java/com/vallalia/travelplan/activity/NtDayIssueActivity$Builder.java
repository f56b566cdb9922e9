package com.vallalia.travelplan.activity;

import android.content.Intent;

import java.io.Serializable;

/**
 * Serialized whole into the "build" extra. target and book are also sent as plain extras.
 */
public class NtDayIssueActivity$Builder implements Serializable {
    private static final long serialVersionUID = 6370023019102248530L;
    protected int book;
    protected int target;
    protected int current;
    protected boolean append;

    public NtDayIssueActivity$Builder setBook(int book) {
        this.book = book;

        return this;
    }

    public NtDayIssueActivity$Builder setCurrent(int current) {
        this.current = current;

        return this;
    }

    public NtDayIssueActivity$Builder setTarget(int target) {
        this.target = target;

        return this;
    }

    public NtDayIssueActivity$Builder setAppend(boolean append) {
        this.append = append;

        return this;
    }

    public void build(NoteMainActivity current) {
        Intent piki = new Intent(current, NtDayIssueActivity.class);

        piki.putExtra("EXTRA_ID", target);
        piki.putExtra("EXTRA_BOOK_ID", book);
        piki.putExtra("build", this);
        // Started for result with request code 19, so the outcome comes back to the
        // NoteMainActivity that called build.
        current.startActivityForResult(piki, 19);
    }
}
