/*
 * Recomputes ModifyPasswordActivity's save button after an edit in any watched field. It reads all
 * three password inputs each time, not only the edited one.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallalia.travelplan.myinfo.util.AccountUtil;

/**
 * Enables "save" once the old password and both new password fields are filled in.
 */
class ModifyPasswordTextWatcher implements TextWatcher {

    private final ModifyPasswordActivity activity;

    ModifyPasswordTextWatcher(ModifyPasswordActivity activity) {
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
        // All three values returned by AccountUtil.getInputText must be non-empty, so one empty
        // field disables save. The new password is not compared with its confirmation here.
        activity.saveButton.setEnabled(AccountUtil.getInputText(activity.oldPasswordEdit).length() > 0
                && AccountUtil.getInputText(activity.newPasswordEdit).length() > 0
                && AccountUtil.getInputText(activity.confirmPasswordEdit).length() > 0);
    }
}
