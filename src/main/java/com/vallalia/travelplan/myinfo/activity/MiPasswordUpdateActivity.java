/*
 * Changes the password of a signed-in user, checked against the current password. onCreate wires
 * the OK button and puts one watcher on all three fields. On OK, the code checks that a login user
 * exists, then that the new and repeated passwords match. It then shows the lock-up container,
 * cancels any earlier update, and starts a new one with the current and new passwords. Both result
 * callbacks hide the container first, then either return to HomeActivity or show a message;
 * onDestroy cancels the pending task.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmClearableTextView;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.delegate.dc.MiPasswordUpdateDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class MiPasswordUpdateActivity extends CmBaseActivity {
    @ViewInject(value = R.id.miPasswordNow)
    protected CmClearableTextView miPasswordNow;
    @ViewInject(value = R.id.miPasswordNew)
    protected CmClearableTextView miPasswordNew;
    @ViewInject(value = R.id.miPasswordRepeat)
    protected CmClearableTextView miPasswordRepeat;

    /**
     * Holds only the most recent update request, because each accepted OK click replaces it.
     */
    protected MiPasswordUpdateDelegateDC miPasswordUpdateDelegateDC;

    public static void from(Context context) {
        Intent intent = new Intent(context, MiPasswordUpdateActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_password);
        pSetTitleBar(getString(R.string.miPasswordModify), false);
        setOnClickListener(R.id.miPasswordOK, this);
        MiPasswordUpdateWatcher miPasswordUpdateWatcher = new MiPasswordUpdateWatcher(this);
        miPasswordNow.addTextChangedListener(miPasswordUpdateWatcher);
        miPasswordNew.addTextChangedListener(miPasswordUpdateWatcher);
        miPasswordRepeat.addTextChangedListener(miPasswordUpdateWatcher);
    }

    @Override
    protected void onDestroy() {
        TaskCanceller.cancel(miPasswordUpdateDelegateDC);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miPasswordOK:
                // Being signed in here means getLoginUser returns a non-null user; without one, no
                // password is read.
                boolean hasGot = UserInfoManager.getInstance().getLoginUser(getApplicationContext()) != null;
                if (!hasGot) {
                    showToast(getString(R.string.lrLoginNot));
                } else {
                    String nowPassword = AppInstallChecker.getText(miPasswordNow);
                    String newPassword = AppInstallChecker.getText(miPasswordNew);
                    String newPasswordRepeat = AppInstallChecker.getText(miPasswordRepeat);
                    boolean isPasswordMatch = StringUtil.isEqual(newPassword, newPasswordRepeat);
                    if (!isPasswordMatch) {
                        showToast(getString(R.string.miPasswordNotMatch));
                    } else {
                        // The lock-up container is shown before the request, and each of the two
                        // result callbacks hides it again.
                        setLockUpContainerVisible(true);
                        // Any earlier request is cancelled before the field is replaced, and
                        // callbacks are matched by equalsTask against the new delegate.
                        TaskCanceller.cancel(miPasswordUpdateDelegateDC);
                        miPasswordUpdateDelegateDC = new MiPasswordUpdateDelegateDC(getApplicationContext());
                        miPasswordUpdateDelegateDC.setNetworkDelegateInterface(this);
                        miPasswordUpdateDelegateDC.execute(nowPassword, newPassword);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadFinish(Context cxt, NetworkTask task) {
        // The container is hidden before the task is matched, so any finished task clears it.
        setLockUpContainerVisible(false);
        if (miPasswordUpdateDelegateDC != null && miPasswordUpdateDelegateDC.equalsTask(task)) {
            String message = miPasswordUpdateDelegateDC.get();
            boolean success = miPasswordUpdateDelegateDC.isSuccess();
            if (success) {
                showToast(getString(R.string.miPasswordSuccess));
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP returns to an existing HomeActivity, and finish also closes this
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                showToast(message);
            }
        }
    }

    @Override
    public void onLoadFailed(Context cxt, NetworkTask task) {
        setLockUpContainerVisible(false);
        if (miPasswordUpdateDelegateDC != null && miPasswordUpdateDelegateDC.equalsTask(task)) {
            // A network failure shows a fixed string rather than a message from the delegate.
            showToast(getString(R.string.miPasswordFail));
        }
    }
}
