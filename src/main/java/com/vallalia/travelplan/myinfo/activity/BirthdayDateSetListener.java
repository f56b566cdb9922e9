/*
 * Handles the date picked in the birthday dialog. The date is posted with the stored user's name,
 * mobile, email and session key. Only an answer with error code 0 updates the stored user and the
 * profile row; any other answer or a failure shows a toast and leaves the stored birthday as it
 * was.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.Locale;

import rx.functions.Action1;

/**
 * The birthday picked in the date dialog is sent as yyyy-MM-dd; once accepted it is kept on the
 * user and shown on its row.
 */
class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final MiInfoActivity activity;

    BirthdayDateSetListener(MiInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // With no stored user nothing is sent.
        final UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(activity.getApplicationContext());
        if (userInfo == null) {
            return;
        }
        // DatePicker months start at 0, hence the +1; each part is zero-padded, so month index 0
        // and day 5 become 01 and 05, and Locale.US keeps the digits ASCII.
        final String birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        // The answer is composed with RxSchedulers.ioToMain before subscribing, because both
        // callbacks update views and show toasts.
        HttpMethods.USER().postUserUpdateBrithday(birthday, userInfo.userName, userInfo.mobile, userInfo.email, userInfo.sessionKey)
                .compose(RxSchedulers.<BaseEmptyResult>ioToMain())
                .subscribe(new Action1<BaseEmptyResult>() {
                    @Override
                    public void call(BaseEmptyResult result) {
                        // The new birthday is committed locally only now: it is set on the user,
                        // saved, and shown on the row.
                        if (result.errorCode == 0) {
                            userInfo.birthday = birthday;
                            UserInfoManager.getInstance().saveUserInfo(activity.getApplicationContext(), userInfo);
                            activity.miUserBirthdayContainer.setGumValue(birthday);
                        } else {
                            activity.showToast(result.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request or parse failure shows the generic update failure message.
                        activity.showToast(activity.getString(R.string.miUserUpdateFail));
                    }
                });
    }
}
