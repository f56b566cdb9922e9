/*
 * Keeps a tip only when it is non-null and not blank after trimming.
 */
package com.vallalia.travelplan.activity;

import android.text.TextUtils;

import rx.functions.Func1;

/**
 * Only tips with text are offered.
 */
class TipFilter implements Func1<String, Boolean> {

    private final NtExperienceIssueActivity activity;

    TipFilter(NtExperienceIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call(String key) {
        // The null check runs first, so trim is never called on null.
        return key != null && !TextUtils.isEmpty(key.trim());
    }
}
