/*
 * Second step of phone registration: it reuses the password login screen with the register layout,
 * shows the phone number locked, and lets the user ask the server to send a password to that
 * number. Sending runs through LrSendPasswordDelegateDC, whose completion is handled here, while
 * other tasks, such as the login and captcha requests started by the parent, fall through to the
 * parent's handlers. A successful login saves the user and ends with result 213, and backing out
 * ends with 214. The caller receives either code under request code 21.
 */
package com.vallalia.travelplan.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.login.delegate.dc.LrSendPasswordDelegateDC;
import com.vallalia.travelplan.login.util.LrCountDownRunner;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class LrRegisterActivity extends LrSimpleLoginActivity {
    protected String lrRegisterPhone;
    protected LrSendPasswordDelegateDC lrSendPasswordDelegateDC;

    public static void from(CmBaseActivity activity, String phone) {
        Intent intent = new Intent(activity, LrRegisterActivity.class);
        intent.putExtra("EXTRA_PHONE", phone);
        activity.startActivityForResult(intent, 21);
    }

    @ViewInject(id = R.id.lrAccount)
    protected TextView lrAccount;

    @ViewInject(id = R.id.lrLoginExpress)
    protected TextView lrLoginExpress;

    @ViewInject(id = R.id.lrSend)
    protected TextView lrSend;
    protected LrCountDownRunner lrCountDownRunner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set the layout and started a captcha request, so finishing
        // here on a missing phone still goes through onDestroy, where the parent cancels that
        // request.
        lrRegisterPhone = getIntentStringValue("EXTRA_PHONE");

        if (StringUtil.isEmpty(lrRegisterPhone)) {
            finish();
            return ;
        }

        pSetTitleBar(getString(R.string.lrRegister), false);
        lrLoginExpress.setVisibility(View.GONE);
        lrAccount.setEnabled(false);
        lrAccount.setText(lrRegisterPhone);
        lrSend.setOnClickListener(this);

        lrCountDownRunner = new LrCountDownRunner(lrSend, R.string.lrResendPassword);
        // The runner is reset once on creation, with itself as argument, and again before each
        // send.
        lrCountDownRunner.reset(lrCountDownRunner);
    }

    @Override
    protected void onDestroy() {
        // Own tasks are cancelled first, then super.onDestroy cancels the login and captcha tasks.
        TaskCanceller.cancel(lrSendPasswordDelegateDC);
        TaskCanceller.cancel(lrCountDownRunner);
        super.onDestroy();
    }

    @Override
    protected int loginLayout() {
        return R.layout.lr_register;
    }

    @Override
    protected void onSuccessLogin(UserInfo userInfo) {
        UserInfoManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
        setResult(213);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The parent's onBackPressed is not called, since it would report 211 instead of 214.
        setResult(214);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lrSend:
                lrCountDownRunner.reset(lrCountDownRunner);
                // Any send still running is cancelled, so only the newest task can match in
                // onLoadFinish.
                TaskCanceller.cancel(lrSendPasswordDelegateDC);
                lrSendPasswordDelegateDC = new LrSendPasswordDelegateDC(getApplicationContext());
                lrSendPasswordDelegateDC.setNetworkDelegateInterface(this);
                lrSendPasswordDelegateDC.execute(lrRegisterPhone);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        if (lrSendPasswordDelegateDC != null && lrSendPasswordDelegateDC.equalsTask(networkTask)) {
            String result = lrSendPasswordDelegateDC.get();
            if (lrSendPasswordDelegateDC.isSuccess()) {
                hideSoftInput(getCurrentFocus());
                showToast(getString(R.string.lrSendPasswordSuccess));
            } else {
                showToast(result);
                // Only this failure code resets the countdown, here with null; other failures just
                // show the server's text.
                if (22013 == lrSendPasswordDelegateDC.getInnerErrorCode()) {
                    lrCountDownRunner.reset(null);
                }
            }
            return;
        }

        // Login and captcha results go to the parent, which calls the overridden onSuccessLogin on
        // success.
        super.onLoadFinish(context, networkTask);
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
        if (lrSendPasswordDelegateDC != null && lrSendPasswordDelegateDC.equalsTask(networkTask)) {
            showToast(getString(R.string.lrSendPasswordFail));
            return ;
        }

        super.onLoadFailed(context, networkTask);
    }
}
