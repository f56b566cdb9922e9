/*
 * Ties RegisterStep1Activity's send-password button to the mobile field. After each edit the
 * button's enabled state is recomputed from that field alone.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.travelplan.myinfo.util.AccountUtil;

/**
 * Enables "send password" while the field holds a valid mobile number.
 */
class RegisterMobileTextWatcher implements TextWatcher {

    private final RegisterStep1Activity activity;

    RegisterMobileTextWatcher(RegisterStep1Activity activity) {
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
        // The rule lives in AccountUtil.isValidMobile and gets the untrimmed text. An edit that
        // makes the number invalid turns the button off again.
        activity.sendPasswordButton.setEnabled(AccountUtil.isValidMobile(s.toString()));
    }
}
