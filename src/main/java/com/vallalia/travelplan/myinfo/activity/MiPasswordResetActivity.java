/*
 * Resets a password with an SMS verification code, for a phone number carried in the launching
 * intent. onCreate closes the screen if the number is empty; otherwise it attaches one watcher to
 * all three fields, wires the get-code and OK buttons, and starts the countdown on the get-code
 * view. Get-code restarts the countdown and requests a code; OK checks that the two new-password
 * fields match, then sends phone, code and password. Both requests report to the shared
 * onLoadFinish and onLoadFailed, which tell them apart with equalsTask on each delegate field.
 * onDestroy cancels both tasks and the countdown.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.login.delegate.dc.LrValidateDelegateDC;
import com.vallalia.travelplan.login.util.LrCountDownRunner;
import com.vallalia.travelplan.myinfo.delegate.dc.MiPasswordResetDelegateDC;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class MiPasswordResetActivity extends CmBaseActivity {
    protected LrValidateDelegateDC lrValidateDelegateDC;
    protected MiPasswordResetDelegateDC miPasswordResetDelegateDC;
    protected LrCountDownRunner lrCountDownRunner;


    @ViewInject(value = R.id.miValidate)
    protected EditText miValidate;
    @ViewInject(value = R.id.miPasswordNew)
    protected EditText miPasswordNew;
    @ViewInject(value = R.id.miPasswordRepeat)
    protected EditText miPasswordRepeat;

    private static final String EXTRA_PHONE = "EXTRA_PHONE";
    protected String miRegisterPhone;

    public static void from(Context context, String phone) {
        Intent intent = new Intent(context, MiPasswordResetActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_reset_password);
        pSetTitleBar(getString(R.string.miPasswordReset), false);
        miRegisterPhone = getIntentStringValue(EXTRA_PHONE);
        // A missing or empty phone number finishes the screen before any listener or countdown is
        // set up.
        if (StringUtil.isEmpty(miRegisterPhone)) {
            finish();
        } else {
            MiPasswordResetWatcher miPasswordResetWatcher = new MiPasswordResetWatcher(this);
            miValidate.addTextChangedListener(miPasswordResetWatcher);
            miPasswordNew.addTextChangedListener(miPasswordResetWatcher);
            miPasswordRepeat.addTextChangedListener(miPasswordResetWatcher);
            setOnClickListener(R.id.miValidateGet, this);
            setOnClickListener(R.id.miPasswordOK, this);
            lrCountDownRunner = new LrCountDownRunner((TextView) findViewById(R.id.miValidateGet), R.string.lrResendPassword);
            // The countdown starts on miValidateGet as soon as the screen opens, before any code
            // request is made here.
            lrCountDownRunner.reset(lrCountDownRunner);
        }
    }

    @Override
    protected void onDestroy() {
        // The two tasks and the countdown are cancelled before super.onDestroy runs.
        TaskCanceller.cancel(miPasswordResetDelegateDC);
        TaskCanceller.cancel(lrValidateDelegateDC);
        TaskCanceller.cancel(lrCountDownRunner);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miPasswordOK:
                String newPassword = AppInstallChecker.getText(miPasswordNew);
                // The only check before the request is that the two fields are equal; a mismatch
                // stops here with a toast.
                boolean isPasswordMatch = StringUtil.isEqual(newPassword, AppInstallChecker.getText(miPasswordRepeat));
                if (!isPasswordMatch) {
                    showToast(getString(R.string.miPasswordNotMatch));
                } else {
                    miPasswordResetDelegateDC = new MiPasswordResetDelegateDC(getApplicationContext());
                    miPasswordResetDelegateDC.setNetworkDelegateInterface(this);
                    // Arguments go in this order: phone, verification code, new password.
                    miPasswordResetDelegateDC.execute(miRegisterPhone, AppInstallChecker.getText(miValidate), newPassword);
                }
                break;
            case R.id.miValidateGet:
                // The countdown restarts at the click, before the request is sent, so it runs
                // whether or not the request later succeeds.
                lrCountDownRunner.reset(lrCountDownRunner);
                lrValidateDelegateDC = new LrValidateDelegateDC(getApplicationContext(), 1);
                lrValidateDelegateDC.setNetworkDelegateInterface(this);
                lrValidateDelegateDC.execute(miRegisterPhone);
                break;
        }
    }

    @Override
    public void onLoadFinish(Context cxt, NetworkTask task) {
        // Each callback tests the reset delegate first, then the validation delegate; a field that
        // was never created is null and gets skipped.
        if (miPasswordResetDelegateDC != null && miPasswordResetDelegateDC.equalsTask(task)) {
            String message = miPasswordResetDelegateDC.get();
            boolean success = miPasswordResetDelegateDC.isSuccess();
            if (success) {
                showToast(getString(R.string.miPasswordSuccess));
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP returns to an existing HomeActivity, and finish closes this screen as
                // well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // On a server-side failure, the message from the delegate is shown as it was
                // returned.
                showToast(message);
            }
        } else if (lrValidateDelegateDC != null && lrValidateDelegateDC.equalsTask(task)) {
            String message = lrValidateDelegateDC.get();
            boolean success = lrValidateDelegateDC.isSuccess();
            if (success) {
                // Hides the keyboard of the focused view once the code has been sent.
                hideSoftInput(getCurrentFocus());
                showToast(getString(R.string.lrValidateSuccess));
            } else {
                showToast(message);
                int innerCode = lrValidateDelegateDC.getInnerErrorCode();
                // Only inner error code 22013 calls reset(null) on the countdown; any other error
                // code leaves it as it is.
                if ((22013 == innerCode)) {
                    lrCountDownRunner.reset(null);
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Context cxt, NetworkTask task) {
        if (miPasswordResetDelegateDC != null && miPasswordResetDelegateDC.equalsTask(task)) {
            // Network failures show fixed strings, with no message from the server.
            showToast(getString(R.string.miPasswordFail));
        } else if (lrValidateDelegateDC != null && lrValidateDelegateDC.equalsTask(task)) {
            showToast(getString(R.string.lrValidateFail));
        }
    }
}
