package com.vallalia.travelplan.myinfo.activity;

import com.vallalia.travelplan.R;

import rx.functions.Func1;

/**
 * Lets a nickname through only when it passes checkNickName; a rejected one is explained to the
 * user and nothing is sent.
 */
class NickNameFilter implements Func1<String, Boolean> {

    private final MiUserEditActivity activity;

    NickNameFilter(MiUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call(String nickName) {
        boolean valid = activity.checkNickName(nickName);
        if (!valid) {
            // the filter runs on the request's io thread; a toast needs the main thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showToast(activity.getString(R.string.miNickNameInvalid));
                }
            });
        }
        return valid;
    }
}
