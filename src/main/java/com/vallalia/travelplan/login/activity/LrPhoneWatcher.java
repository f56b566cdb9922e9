/*
 * Attached to the validate screen's phone field. After each edit it enables lrSend when
 * AccountUtil.isValidMobile accepts the text, and disables it otherwise.
 */
package com.vallalia.travelplan.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.travelplan.myinfo.util.AccountUtil;

/**
 * Enables "send code" only while the field holds a valid mobile number.
 */
class LrPhoneWatcher implements TextWatcher {

    private final LrValidateActivity activity;

    LrPhoneWatcher(LrValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The untrimmed text is passed in. Because the check runs after every edit, deleting a
        // digit can turn the button off again.
        activity.lrSend.setEnabled(AccountUtil.isValidMobile(s.toString()));
    }
}
