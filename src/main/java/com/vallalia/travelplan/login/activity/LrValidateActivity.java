/*
 * First step of registration or password recovery: the user types a phone number and asks the
 * server to validate it, in the mode passed by register (0) or resetPassword (1). On success the
 * mode picks the next screen, either the register screen or the password reset screen, and opens
 * it with the number that was sent. Some result codes that come back under request code 21 are
 * handed on to this screen's own caller, so that caller sees the same code.
 */
package com.vallalia.travelplan.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.login.delegate.dc.LrValidateDelegateDC;
import com.vallalia.travelplan.myinfo.activity.MiPasswordResetActivity;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class LrValidateActivity extends CmBaseActivity {
    public static void register(CmBaseActivity activity) {
        Intent intent = new Intent(activity, LrValidateActivity.class);
        intent.putExtra("EXTRA_VALIDATE", 0);
        activity.startActivityForResult(intent, 21);
    }

    public static void resetPassword(CmBaseActivity activity) {
        Intent intent = new Intent(activity, LrValidateActivity.class);
        intent.putExtra("EXTRA_VALIDATE", 1);
        activity.startActivityForResult(intent, 21);
    }

    @ViewInject(id = R.id.lrPhoneNumber)
    protected EditText lrPhoneNumber;

    @ViewInject(id = R.id.lrSend)
    protected TextView lrSend;

    protected LrValidateDelegateDC lrValidateDelegateDC;
    protected String lrSentPhone;

    // 0: 注册, 1: 找回密码
    protected int lrValidateMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any value other than 0 gets the password recovery title and leads to the reset screen on
        // success.
        lrValidateMode = getIntentIntValue("EXTRA_VALIDATE");

        setContentView(R.layout.lr_validate);
        pSetTitleBar((lrValidateMode == 0) ? getString(R.string.lrRegister) : getString(R.string.miPasswordGetBack), false);
        lrSend.setOnClickListener(this);

        lrPhoneNumber.addTextChangedListener(new LrPhoneWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 21:
                // The lock-up container is hidden for every result on request 21, whether or not
                // the screen closes.
                setLockUpContainerVisible(false);
                switch (resultCode) {
                    case 211:    // 登陆失败，返回键返回
                    case 213:    // 登陆成功
                    case 214:    // 注册页返回
                        // Only 211, 213 and 214 close this screen and pass the code on; any other
                        // code keeps it open.
                        setResult(resultCode);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lrSend:
                // Cancelling the previous task keeps an older answer from matching in
                // onLoadFinish.
                TaskCanceller.cancel(lrValidateDelegateDC);
                lrValidateDelegateDC = new LrValidateDelegateDC(getApplicationContext(), lrValidateMode);
                lrValidateDelegateDC.setNetworkDelegateInterface(this);
                // The number is saved at send time, so the next screen gets the number that was
                // validated even if the field is edited while the request runs.
                lrSentPhone = AppInstallChecker.getText(lrPhoneNumber);
                lrValidateDelegateDC.execute(lrSentPhone);
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        if (lrValidateDelegateDC != null && lrValidateDelegateDC.equalsTask(networkTask)) {
            String result = lrValidateDelegateDC.get();
            if (lrValidateDelegateDC.isSuccess()) {
                hideSoftInput(getCurrentFocus());
                showToast(getString(R.string.lrValidateSuccess));

                if (lrValidateMode == 0) {
                    LrRegisterActivity.from(this, lrSentPhone);
                } else {
                    MiPasswordResetActivity.from(this, lrSentPhone);
                }
            } else {
                // On failure the delegate's result string is shown as it is.
                showToast(result);
            }
            return;
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
        if (lrValidateDelegateDC != null && lrValidateDelegateDC.equalsTask(networkTask)) {
            showToast(getString(R.string.lrValidateFail));
            return ;
        }
    }
}
