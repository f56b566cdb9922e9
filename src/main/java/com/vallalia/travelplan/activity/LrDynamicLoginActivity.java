/*
 * Logs a user in with a one-time code sent to the number passed in the "mobile" extra. Opening the
 * screen immediately fires a send-code request through lrAppLoginDelegate and restarts the resend
 * countdown. Tapping the executor button submits the typed code through lrCodeVerifyDelegate. Both
 * requests call back into onLoadFinish or onLoadFailed, which tell them apart with equalsTask and
 * hand any other task to the base class. A successful verification saves the returned UserInfo,
 * sets result 212 and closes the screen.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmClearableTextView;
import com.vallalia.travelplan.delegate.CodeVerifyBuilder;
import com.vallalia.travelplan.delegate.LoginBuilder;
import com.vallalia.travelplan.delegate.LrCodeVerifyDelegate;
import com.vallalia.travelplan.login.activity.LrSimpleLoginActivity;
import com.vallalia.travelplan.login.util.LrCountDownRunner;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.util.AuthHelper;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class LrDynamicLoginActivity extends LrSimpleLoginActivity {

    /**
     * Starts this screen for request code 21, so the caller's onActivityResult receives the 212
     * set after a successful verification.
     */
    public static void from(Activity activity, String mobile) {
        Intent intent = new Intent(activity, LrDynamicLoginActivity.class);
        intent.putExtra("mobile", mobile);
        activity.startActivityForResult(intent, 21);
    }

    @ViewInject(R.id.lrSend)
    protected TextView lrSend;
    @ViewInject(R.id.lrDynamicPushTo)
    protected TextView lrDynamicPushTo;
    @ViewInject(R.id.lrDynamicCode)
    protected CmClearableTextView lrDynamicCode;
    @ViewInject(R.id.lrContactUs)
    protected TextView lrContactUs;

    protected LrCodeVerifyDelegate lrCodeVerifyDelegate;
    protected LrCountDownRunner lrCountDownRunner;
    protected String lrMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a number there is nothing to send a code to, so the screen closes before
        // touching any views or starting a request; the return keeps the rest of onCreate from
        // running on a finishing activity.
        lrMobile = pGetStringExtra("mobile", null);
        if (StringUtil.isEmpty(lrMobile)) {
            finish();
            return;
        }
        pSetTitleBar(getString(R.string.atom_gl_lrDynamic), false);
        pShowStateMasker(5);

        // Built before the automatic onClick below, because the send branch calls reset on this
        // field and would hit a null runner otherwise.
        lrCountDownRunner = new LrCountDownRunner(lrSend, R.string.atom_gl_lrRePushVCode);

        lrSend.setOnClickListener(this);

        // Request the first code right away
        onClick(lrSend);

        SpannableStringBuilder span = new SpannableStringBuilder(getString(R.string.atom_gl_lrDynamicPushTo));
        // Records where the number starts so only the appended digits get the black span; for
        // example, a 10-character prefix plus an 11-digit number colors indices 10 to 21.
        int istart = span.length();
        span.append(lrMobile);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_black)), istart, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lrDynamicPushTo.setText(span);
        lrDynamicPushTo.setOnClickListener(this);

        // The builder is reused for the second label; clearing drops both the earlier text and its
        // span.
        span.clear();
        span.append(getString(R.string.atom_gl_lrContactUs));
        // Colors only the final four characters of the contact string blue.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_blue)), span.length() - 4, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lrContactUs.setText(span);
        lrContactUs.setOnClickListener(this);

        lrDynamicCode.setOnEditorActionListener(new DynamicLoginEditorListener(this));
    }

    @Override
    protected int loginLayout() {
        return R.layout.atom_gl_lr_dynamic_login;
    }

    @Override
    protected boolean executorEnabled() {
        // True as soon as the code field holds at least one character; no length or digit check is
        // done here.
        return AuthHelper.textOf(lrDynamicCode).length() > 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lrSend:
                // Every tap, including the automatic one from onCreate, restarts the countdown
                // before a new request is issued.
                lrCountDownRunner.reset(lrCountDownRunner);

                // The previous send request is cancelled and its reference replaced, so
                // onLoadFinish only matches responses from the newest one.
                TaskCanceller.cancel(lrAppLoginDelegate);

                lrAppLoginDelegate = new LoginBuilder(2)
                        .setMobile(lrMobile).withParams().withHeaders().withCookies().withSignature()
                        .withContext(getApplicationContext())
                        .build().attach(getApplicationContext())
                        .prepare(getApplicationContext())
                        .execute(getApplicationContext(), this);
                break;
            case R.id.lrContactUs:
                Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
                startActivity(it);
                break;
            case R.id.lrExecutor:
                doDynamicLogin();
                break;
            default:
                super.onClick(v);
                break;
        }
    }


    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Runs before the task is identified, so the masker is updated for every finished request,
        // including those passed to super.
        pShowStateMasker(1);
        if (lrAppLoginDelegate != null && lrAppLoginDelegate.equalsTask(task)) {
            lrAppLoginDelegate.get();
            // A failed send only shows a toast; the screen stays open for another attempt.
            if (!lrAppLoginDelegate.isSuccess()) {
                showToast(R.string.lrValidateFail);
            }
        } else if (lrCodeVerifyDelegate != null && lrCodeVerifyDelegate.equalsTask(task)) {
            UserInfo u = lrCodeVerifyDelegate.get();
            // Error code 0 is the only success path; the user info is saved before finish so
            // whoever handles result 212 can read it back from UserInfoManager.
            switch (lrCodeVerifyDelegate.errorCode) {
                case 0:
                    setResult(212);
                    UserInfoManager.getInstance().saveUserInfo(getApplicationContext(), u);
                    finish();
                    break;
                default:
                    // The server's message is preferred, and the generic login-failure string
                    // covers an empty or null message.
                    if (StringUtil.isEmpty(lrCodeVerifyDelegate.errorMsg))
                        showToast(getString(R.string.lrLoginFail));
                    else
                        showToast(lrCodeVerifyDelegate.errorMsg);
                    break;
            }
        } else
            super.onLoadFinish(context, task);
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // Only network failures of the send request are handled here; a failed verification
        // request falls through to the base class.
        if (lrAppLoginDelegate != null && lrAppLoginDelegate.equalsTask(task)) {
            showToast(R.string.lrValidateFail);
        } else
            super.onLoadFailed(context, task);
    }

    protected void doDynamicLogin() {
        // Cancelling the previous verification first means only the latest submitted code is
        // matched in onLoadFinish.
        TaskCanceller.cancel(lrCodeVerifyDelegate);
        lrCodeVerifyDelegate = new CodeVerifyBuilder()
                .setMobile(lrMobile).setCode(AuthHelper.textOf(lrDynamicCode)).withParams().withHeaders().withCookies().withSignature()
                .withContext(getApplicationContext())
                .build().attach(getApplicationContext())
                .prepare(getApplicationContext())
                .execute(getApplicationContext(), this);
    }
}
