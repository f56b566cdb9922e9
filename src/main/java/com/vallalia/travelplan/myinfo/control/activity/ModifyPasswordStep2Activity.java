/*
 * Runs the second step of changing a password. The user enters the verification code and the new
 * password twice, and can ask for another code once the resend timer allows it. A send-code
 * request and a reset request share the LoadListener callbacks, and each callback tells them apart
 * with equalsTask. The mobile number arrives as an intent extra from ModifyPasswordStep1Activity
 * and is reused by both requests. A successful reset clears back to LoginActivity and finishes
 * this screen; onDestroy releases both delegates and cancels the timer.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.util.AccountUtil;
import com.vallalia.travelplan.myinfo.delegate.dc.TravelResetPwdDelegateDC;
import com.vallalia.travelplan.myinfo.delegate.dc.TravelSendCodeDelegateDC;
import com.vallalia.travelplan.myinfo.view.EditTextWithDelButton;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;

/**
 * 修改密码STEP2：输入验证码和新密码
 */
public class ModifyPasswordStep2Activity extends Activity implements View.OnClickListener, LoadListener {

	EditTextWithDelButton newPasswordInput;
	EditTextWithDelButton confirmPasswordInput;
    EditTextWithDelButton verificationCodeInput;
    Button getCodeButton;
    Button modifyButton;
    private CustomTitleView titleView;
    
    /**
     * Set to "" rather than null when the extra is missing, so both requests get a non-null
     * number; it stays null only if getIntent() returns null.
     */
    private String mobileNumber;
    
    private TravelSendCodeDelegateDC sendCodeDelegate;
    private TravelResetPwdDelegateDC resetPwdDelegate;
    
    private final String mobileNumberKey = "mobile_number";
    /**
     * Started in onCreate and again after each resend click. It is cancelled in onDestroy and when
     * a send-code result carries error code 22013.
     */
    private ResendCountDownTimer countDownTimer = new ResendCountDownTimer(this);
    /**
     * One watcher instance is shared by all three input fields.
     */
    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_modify_password_step2);
        
        titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.getTitleText().setText(R.string.modify_password_title2);
        
        newPasswordInput = (EditTextWithDelButton) findViewById(R.id.new_password);
        confirmPasswordInput = (EditTextWithDelButton) findViewById(R.id.confirm_password);
        verificationCodeInput = (EditTextWithDelButton) findViewById(R.id.varification_code);
        getCodeButton = (Button) findViewById(R.id.get_varification_code);
        modifyButton = (Button) findViewById(R.id.modify);
        
        //从Intent获取手机号
        Intent intent = getIntent();
        if (intent != null) {
            String mobile = intent.getStringExtra(mobileNumberKey);
            mobileNumber = (mobile == null) ? "" : mobile;
        }
        
        //倒计时结束以后才能重新获取短信验证码
        countDownTimer.start();
        
        newPasswordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput.addTextChangedListener(passwordWatcher);
        verificationCodeInput.addTextChangedListener(passwordWatcher);
        getCodeButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }
    
    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
    	// Both delegates are released and the timer is cancelled. Each field is then set to null,
    	// which is why every step checks for null first.
    	if (null != resetPwdDelegate) {
    		resetPwdDelegate.release();
    		resetPwdDelegate = null;
    	}
    	if (null != sendCodeDelegate) {
    		sendCodeDelegate.release();
    		sendCodeDelegate = null;
		}
    	if (null != countDownTimer) {
    		countDownTimer.cancel();
    		countDownTimer = null;
    	}
    	super.onDestroy();
    }

	/**
	 * @see com.vallalia.travelplan.common.LoadListener#onLoadCancel(Context, LoadTask)
	 */
	@Override
	public void onLoadCancel(Context context, LoadTask loadTask) {
	}

	/**
	 * @see com.vallalia.travelplan.common.LoadListener#onLoadFailed(Context, LoadTask)
	 */
	@Override
	public void onLoadFailed(Context context, LoadTask loadTask) {
		// Reset failures and send-code failures show their own message.
		if ((resetPwdDelegate != null) && resetPwdDelegate.equalsTask(loadTask)) {
			ToastUtil.show(getApplicationContext(), R.string.mi_modify_password_fail);
		} else {
			// Any task that is not the current reset request gets the send-code message, including
			// a failed resend.
			ToastUtil.show(getApplicationContext(), R.string.mi_get_varification_code_fail);
		}
	}

	/**
	 * @see com.vallalia.travelplan.common.LoadListener#onLoadFileExisting(Context, LoadTask)
	 */
	@Override
	public boolean onLoadFileExisting(Context context, LoadTask loadTask) {
		return false;
	}

	/**
	 * @see com.vallalia.travelplan.common.LoadListener#onLoadFinish(Context, LoadTask)
	 */
	@Override
	public void onLoadFinish(Context context, LoadTask loadTask) {
		// The reset request is checked first. A task that matches neither current delegate, for
		// example one from a delegate already replaced by a newer click, is ignored.
		if ((resetPwdDelegate != null) && resetPwdDelegate.equalsTask(loadTask)) {
			String result = resetPwdDelegate.get();
			if (result != null) {
				if ("success".equalsIgnoreCase(result)) {
					//重置密码成功跳转至登录页面
					ToastUtil.show(getApplicationContext(), R.string.mi_modify_password_success);
					Intent intent = new Intent(this, LoginActivity.class);
					// LoginActivity receives HomeActivity's class as its to_activity extra, the
					// same value SettingActivity passes for a guest.
					intent.putExtra("to_activity", HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清空与新activity之间的页面栈
					startActivity(intent);
					// Finishing here keeps the reset form from reappearing when the user goes back
					// from the login screen.
					finish(); //结束此activity
                } else {
                    //重置密码失败
                	ToastUtil.show(getApplicationContext(), result);
                }
			}
		} else if ((sendCodeDelegate != null) && sendCodeDelegate.equalsTask(loadTask)) {
			String result = sendCodeDelegate.get();
            if (result != null) {
                if ("success".equalsIgnoreCase(result)) {
                	//发送短信成功
                	ToastUtil.show(getApplicationContext(), R.string.mi_get_varification_code_success);
                } else {
                	//发送短信失败
                	int errorCode = sendCodeDelegate.getInnerErrorCode();
                	// For this error code the resend option is shut off for the rest of the
                	// screen. The countdown is cancelled and the button is disabled with the
                	// resend label, and none of this activity's methods enables it again.
                	if (22013 == errorCode) {
                		//遇到此错误码时中止倒计时并禁用获取按钮
                		countDownTimer.cancel();
                		getCodeButton.setEnabled(false);
                		getCodeButton.setText(getString(R.string.send_varification_code_again));
                	}
                	// The server's text is shown whether or not the error code matched.
                	ToastUtil.show(getApplicationContext(), result);
                }
            }
		}
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		//收起输入法
		View focusView = this.getCurrentFocus();
		// The keyboard is hidden for every click, before the switch, so it also goes away when
		// validation fails and returns early.
		if (focusView != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
			hideSoftInputFromWindow(focusView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		switch (v.getId()) {
			// Resend does no mobile validation; it reuses mobileNumber from the intent as is, even
			// when that is "".
			case R.id.get_varification_code: {
				//获取验证码
				if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					ToastUtil.show(getApplicationContext(), R.string.no_net);
					return;
				}
				if (null != sendCodeDelegate) {
	                sendCodeDelegate.release();
	                sendCodeDelegate = null;
	            }
				//发送短信
				sendCodeDelegate = new TravelSendCodeDelegateDC(getApplicationContext());
		        sendCodeDelegate.setNetworkDelegateInterface(ModifyPasswordStep2Activity.this);
		        // The countdown restarts right after the request is sent, not when it succeeds, so
		        // a failed send still starts a new wait.
		        sendCodeDelegate.execute(new String[] { mobileNumber });
		        //开始倒计时
		        countDownTimer.start();
				break;
			}
			// Checks run in a fixed order: either password empty, then a mismatch, then the
			// network. The verification code field is not checked for emptiness here.
			case R.id.modify: {
				//重置密码
	            if (AccountUtil.getText(newPasswordInput) == null || AccountUtil.getText(newPasswordInput).length() == 0
	                    || AccountUtil.getText(confirmPasswordInput) == null || AccountUtil.getText(confirmPasswordInput).length() == 0) {
	                ToastUtil.show(getApplicationContext(), R.string.mi_password_empty);
	                return;
	            }
	            // The comparison is exact, so "abc123" against "abc124" stops here with the
	            // mismatch message.
	            if (!(AccountUtil.getText(newPasswordInput).equals(AccountUtil.getText(confirmPasswordInput)))) {
	            	ToastUtil.show(getApplicationContext(), R.string.mi_register_confirm_not_match);
	            	return;
	            }
	            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
	                ToastUtil.show(getApplicationContext(), R.string.no_net);
	                return;
	            }
	            // A previous reset request is released before the new one is created, so only the
	            // latest result is matched in the callbacks.
	            if (null != resetPwdDelegate) {
	                resetPwdDelegate.release();
	                resetPwdDelegate = null;
	            }
	            //重置密码
	            resetPwdDelegate = new TravelResetPwdDelegateDC(getApplicationContext());
	            resetPwdDelegate.setNetworkDelegateInterface(ModifyPasswordStep2Activity.this);
	            // The delegate receives its arguments by position: mobile number, verification
	            // code, new password.
	            resetPwdDelegate.execute(new String[] {
	            		mobileNumber,
	            		AccountUtil.getText(verificationCodeInput),
	                    AccountUtil.getText(newPasswordInput) });
				break;
			}
			default:
				break;
		}
	}

}
