/*
 * Password login screen that also serves as the base for registration. onCreate builds the layout
 * chosen by loginLayout, wires the fields to one text watcher and starts a captcha request, and
 * when that request finishes its URL is loaded into the captcha image without cache. Tapping the
 * executor builds a login request from the three fields and the loaded captcha image. onLoadFinish
 * then sorts its error code into success, a validation toast, dynamic login, or a generic failure
 * that refreshes the captcha. Results go back under request code 21: 212 on success, 211 on back
 * or skip.
 */
package com.vallalia.travelplan.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrDynamicLoginActivity;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmClearableTextView;
import com.vallalia.travelplan.delegate.LoginBuilder;
import com.vallalia.travelplan.delegate.LrAppLoginDelegate;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.login.delegate.dc.LrCaptchaDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;

public class LrSimpleLoginActivity extends CmBaseActivity {
    protected LrAppLoginDelegate lrAppLoginDelegate;

    protected LrCaptchaDelegateDC lrCaptchaDelegateDC;
    protected TPImageDelegateDC lrCaptchaImageDelegateDC;

    protected CmClearableTextView lrAccount;
    protected CmClearableTextView lrPassword;
    protected CmClearableTextView lrCaptchaCode;
    protected LrTextWatcher lrWatcher;

    protected String lrDefaultAccount;

    /**
     * Both overloads build the same intent; this one delivers the result to the activity, the
     * other to the fragment.
     */
    public static void fromSimple(final Activity activity, String phone, boolean hasJump) {
        Intent intent = new Intent(activity, LrSimpleLoginActivity.class);
        intent.putExtra("userName", phone);
        intent.putExtra("canSkip", hasJump);
        activity.startActivityForResult(intent, 21);
    }

    public static void fromSimple(final BaseQFragment baseFragment, String phone, boolean hasJump) {
        Intent intent = new Intent(baseFragment.getActivity(), LrSimpleLoginActivity.class);
        intent.putExtra("userName", phone);
        intent.putExtra("canSkip", hasJump);
        baseFragment.startActivityForResult(intent, 21);
    }

    @Override
    protected void onDestroy() {
        TaskCanceller.cancel(lrAppLoginDelegate);
        TaskCanceller.cancel(lrCaptchaDelegateDC);
        TaskCanceller.cancel(lrCaptchaImageDelegateDC);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(loginLayout());

        // canSkip defaults to true when the extra is absent, so callers that never set it get the
        // skip item, whose click leads to onBackPressed.
        if (pGetBooleanExtra("canSkip", true)) {
            TitleBarItem barItem = new TitleBarItem(getApplicationContext());
            barItem.setOnClickListener(this);
            barItem.setId(R.id.atom_gl_Jump);
            barItem.setTextTypeItem(R.string.atom_gl_Jump);
            pSetTitleBar(getString(R.string.lrLogin), false, barItem);
        } else {
            pSetTitleBar(getString(R.string.lrLogin), false);
        }
        setOnClickListener(R.id.lrExecutor, this);
        setOnClickListener(R.id.lrCaptchaImage, this);
        lrAccount = ((CmClearableTextView) findViewById(R.id.lrAccount));
        lrPassword = ((CmClearableTextView) findViewById(R.id.lrPassword));
        lrCaptchaCode = ((CmClearableTextView) findViewById(R.id.lrCaptchaCode));

        lrWatcher = new LrTextWatcher(this);

        initTextWatcher();
        captchaImage();
        lrDefaultAccount = getIntentStringValue("userName");
        // A supplied account is shown locked, so the user only enters the password and captcha.
        if (!StringUtil.isEmpty(lrDefaultAccount) && lrAccount != null) {
            lrAccount.setText(lrDefaultAccount);
            lrAccount.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes, so the caller sees 211 for both the back key
        // and the skip item.
        setResult(211);
        super.onBackPressed();
    }

    /**
     * Subclasses override this to run the same flow with another layout; it is read once in
     * onCreate before any view lookup, and missing fields stay null, hence the null checks.
     */
    protected int loginLayout() {
        return R.layout.lr_simple_login;
    }

    /**
     * The result is set before finish, so the caller receives 212 with the user already saved.
     */
    protected void onSuccessLogin(UserInfo userInfo) {
        setResult(212);
        UserInfoManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
        finish();
    }

    /**
     * Shows the placeholder after a failed or cancelled task, so an old captcha is not left on
     * screen.
     */
    private void resetCaptchaImage() {
        ImageView captchaImageView = (ImageView) findViewById(R.id.lrCaptchaImage);
        if (captchaImageView != null) {
            captchaImageView.setImageResource(R.drawable.bg_captcha_image_default);
        }
    }

    protected void initTextWatcher() {
        if (lrAccount != null) lrAccount.addTextChangedListener(lrWatcher);
        if (lrPassword != null) lrPassword.addTextChangedListener(lrWatcher);
        if (lrCaptchaCode != null) lrCaptchaCode.addTextChangedListener(lrWatcher);
    }

    /**
     * Both the image loader and the URL request are cancelled first, so a late answer from an
     * earlier round cannot overwrite the new captcha; the image loader itself is only created once
     * the URL arrives.
     */
    protected void captchaImage() {
        TaskCanceller.cancel(lrCaptchaImageDelegateDC);
        TaskCanceller.cancel(lrCaptchaDelegateDC);

        lrCaptchaDelegateDC = new LrCaptchaDelegateDC(getApplicationContext());
        lrCaptchaDelegateDC.setNetworkDelegateInterface(this);
        lrCaptchaDelegateDC.execute();
    }

    protected void doAppLogin() {
        TaskCanceller.cancel(lrAppLoginDelegate);

        // The captcha image value is the image loader's qn219 field, or null while no image task
        // exists yet.
        LoginBuilder builder = new LoginBuilder(4)
                .setAccount(AppInstallChecker.getText(lrAccount))
                .setPassword(AppInstallChecker.getText(lrPassword))
                .setCaptcha(AppInstallChecker.getText(lrCaptchaCode))
                .setCaptchaImage(lrCaptchaImageDelegateDC == null ? null : lrCaptchaImageDelegateDC.qn219)
                .checkAccount().checkPassword().checkCaptcha().checkCaptchaImage()
                .build(getApplicationContext());
        getApplicationContext();
        // The returned delegate is kept so the load callbacks can tell its result from the captcha
        // tasks and onDestroy can cancel it.
        lrAppLoginDelegate = builder.prepare()
                .setRetryContext(getApplicationContext())
                .setCallbackContext(getApplicationContext())
                .execute(getApplicationContext(), this);
    }

    /**
     * True only if all three fields hold text: for account "a", password "" and captcha "x" the
     * middle length is 0, so the result is false.
     */
    protected boolean executorEnabled() {
        return AppInstallChecker.getText(lrAccount).length() > 0 & AppInstallChecker.getText(lrPassword).length() > 0 & AppInstallChecker.getText(lrCaptchaCode).length() > 0;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for every click, including ids this switch ignores and those a
        // subclass passes up.
        hideSoftInput(getCurrentFocus());
        switch (view.getId()) {
            case R.id.atom_gl_Jump:
                onBackPressed();
                break;

            case R.id.lrExecutor:
                doAppLogin();
                break;

            case R.id.lrCaptchaImage:
                captchaImage();
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        // The lock-up container is hidden for any finished task, before the task is identified.
        setLockUpContainerVisible(false);
        if (lrAppLoginDelegate != null && lrAppLoginDelegate.equalsTask(networkTask)) {
            UserInfo userInfo = lrAppLoginDelegate.get();
            switch (lrAppLoginDelegate.errorCode) {
                case 0:
                    onSuccessLogin(userInfo);
                    break;

                // Unlike the default branch, codes 10027 and 10028 keep the current captcha.
                case 10027:
                    showToast(R.string.lrLoginFailValidate);
                    break;

                case 10028:
                    // The number reported by the delegate, not the typed account, is passed on.
                    LrDynamicLoginActivity.from(this, lrAppLoginDelegate.mobile());
                    break;

                default:
                    // A blank server message falls back to the generic text, and either way a new
                    // captcha is requested for the next try.
                    if (StringUtil.isEmpty(lrAppLoginDelegate.errorMsg)) {
                        showToast(getString(R.string.lrLoginFail));
                        captchaImage();
                    } else {
                        showToast(lrAppLoginDelegate.errorMsg);
                        captchaImage();
                    }
                    break;
            }
        } else if (lrCaptchaDelegateDC != null && lrCaptchaDelegateDC.equalsTask(networkTask)) {
            ImageView captchaImageView = (ImageView) findViewById(R.id.lrCaptchaImage);
            if (captchaImageView != null) {
                // A new image loader is made for each captcha URL and bound to the on-screen view
                // with caching off, so each URL is fetched anew.
                lrCaptchaImageDelegateDC = new TPImageDelegateDC( getApplicationContext());
                lrCaptchaImageDelegateDC.setImageView(captchaImageView);
                lrCaptchaImageDelegateDC.setUseCache(false);
                String url = lrCaptchaDelegateDC.get();
                lrCaptchaImageDelegateDC.execute(url);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
        setLockUpContainerVisible(false);
        // Any failed task resets the image, but only a failed login shows a toast and requests a
        // new captcha.
        resetCaptchaImage();
        if (lrAppLoginDelegate != null && lrAppLoginDelegate.equalsTask(networkTask)) {
            showToast(getString(R.string.lrLoginFail));
            captchaImage();
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask networkTask) {
        resetCaptchaImage();
    }
}
