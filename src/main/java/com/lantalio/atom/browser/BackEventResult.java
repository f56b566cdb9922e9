/*
 * Callback handed to BackEventHandler: its back() calls the activity's goBack with no result data
 * and the stored flag.
 */
package com.lantalio.atom.browser;

import com.lantalio.hy.util.BackEventHandler.Result;

class BackEventResult implements Result {
    final HyWebBaseActivity activity;
    private boolean flag = false;

    public BackEventResult(HyWebBaseActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void back() {
        activity.goBack(null, flag);
    }
}
