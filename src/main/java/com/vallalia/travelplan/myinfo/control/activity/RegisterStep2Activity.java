/*
 * Runs the second step of registration. The mobile number from RegisterStep1Activity is shown in a
 * TextView, and the user types the password received by SMS, then either asks for it to be resent
 * or logs in. A resend request and a login request share the LoadListener callbacks and are told
 * apart with equalsTask. A login response without an errorMsg becomes a UserInfo saved through
 * UserManager, and the app then clears back to HomeActivity. onDestroy releases both delegates and
 * cancels the resend timer.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CryptoUtil;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.util.AccountUtil;
import com.vallalia.travelplan.myinfo.delegate.dc.TravelLoginDelegateDC;
import com.vallalia.travelplan.myinfo.delegate.dc.TravelResendPwdDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.myinfo.view.EditTextWithDelButton;
import com.vallalia.travelplan.travelplan.util.JsonUtil;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;

/**
 * 注册STEP2：输入密码完成注册
 */
public class RegisterStep2Activity extends Activity implements View.OnClickListener, LoadListener {

	EditTextWithDelButton passwordInput;
	Button getPasswordButton;
	Button loginButton;
	private CustomTitleView titleView;
	/**
	 * Holds the number from the intent, and both requests read it back from this view.
	 */
	private TextView mobileText;
    
    private TravelResendPwdDelegateDC resendPwdDelegate;
    private TravelLoginDelegateDC loginDelegate;
    
    private final String mobileNumberKey = "mobile_number";
    /**
     * Started in onCreate and after each resend click, and cancelled in onDestroy.
     */
    private RegisterResendCountDownTimer countDownTimer = new RegisterResendCountDownTimer(this);
    private TextWatcher passwordWatcher = new RegisterPasswordTextWatcher(this);

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_register_step2);
        
        titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.getTitleText().setText(R.string.mi_register_title);
        
        mobileText = (TextView) findViewById(R.id.mobile);
        passwordInput = (EditTextWithDelButton) findViewById(R.id.password);
        getPasswordButton = (Button) findViewById(R.id.get_password);
        loginButton = (Button) findViewById(R.id.login);
        
        Intent intent = getIntent();
        if (intent != null) {
            String mobile = intent.getStringExtra(mobileNumberKey);
            // A missing extra leaves the view showing "", so a later login attempt goes through
            // the mobile check on an empty string.
            mobileText.setText(mobile == null ? "" : mobile);
        }
        
        //倒计时结束以后才能重新获取短信密码
        countDownTimer.start();
        
        passwordInput.addTextChangedListener(passwordWatcher);
        getPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }
    
    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
    	// Both delegates are released and the timer is cancelled, each then set to null, which the
    	// null checks rely on.
    	if (null != resendPwdDelegate) {
    		resendPwdDelegate.release();
    		resendPwdDelegate = null;
    	}
    	if (null != loginDelegate) {
    		loginDelegate.release();
    		loginDelegate = null;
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
		// Login failures and resend failures show their own message.
		if ((loginDelegate != null) && loginDelegate.equalsTask(loadTask)) {
			// Any task other than the current login request gets the send-password message.
			ToastUtil.show(getApplicationContext(), R.string.mi_login_failed);
		} else {
			ToastUtil.show(getApplicationContext(), R.string.mi_send_password_failed);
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
		// The login request is checked first; a task that matches neither current delegate is
		// ignored.
		if ((loginDelegate != null) && loginDelegate.equalsTask(loadTask)) {
			// The raw result is parsed to JSON, and a null parse shows no message at all.
			JSONObject json = LoadTask.toJsonObject(loadTask.getResult());
			if (json != null) {
				// An errorMsg value marks a failed login and is shown as the toast; the second
				// lookup passes the login-failed text as its fallback.
				if (JsonUtil.getString(json, "errorMsg", null) != null) {
					String msg = JsonUtil.getString(json, "errorMsg", getString(R.string.mi_login_failed));
					ToastUtil.show(getApplicationContext(), msg);
				} else {
					//没有错误信息则登录成功并跳转到HomeActivity
					UserInfo userInfo = new UserInfo(json);
					// Login type 1 is the value SettingActivity checks to offer the
					// change-password row.
					userInfo.setLoginType(1);
					// The user is saved before HomeActivity starts, so the next screen can read
					// the saved user.
					UserManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
					
					Intent intent = new Intent(this, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //清空与新activity之间的页面栈
					startActivity(intent);
					// Finishing removes the registration form, so back from HomeActivity does not
					// return to it.
					finish(); //结束此activity
				}
			}
		} else if (resendPwdDelegate != null && resendPwdDelegate.equalsTask(loadTask)) {
			String result = resendPwdDelegate.get();
			if (result != null) {
				if ("success".equalsIgnoreCase(result)) {
					//发送短信成功
					ToastUtil.show(getApplicationContext(), R.string.mi_password_is_sent);
				} else {
					//发送短信失败
					ToastUtil.show(getApplicationContext(), result);
				}
			}
		}
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		//收起输入法
		View focusView = this.getCurrentFocus();
		// The keyboard is hidden on every click, before any validation can return early.
		if (focusView != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
			hideSoftInputFromWindow(focusView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		switch (view.getId()) {
			case R.id.get_password: {
				//重发密码
				if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					ToastUtil.show(getApplicationContext(), R.string.no_net);
					return;
				}
				if (null != resendPwdDelegate) {
	                resendPwdDelegate.release();
	                resendPwdDelegate = null;
	            }
				//重发短信
				resendPwdDelegate = new TravelResendPwdDelegateDC(getApplicationContext());
		        resendPwdDelegate.setNetworkDelegateInterface(RegisterStep2Activity.this);
		        // The trimmed number from the TextView is sent without the mobile check that login
		        // uses; the countdown restarts right after, whatever the outcome.
		        resendPwdDelegate.execute(new String[] { mobileText.getText().toString().trim() });
		        //开始倒计时
		        countDownTimer.start();
				break;
			}
			// Login checks the mobile number and then the network; an empty password is not
			// rejected here.
			case R.id.login: {
				//注册完直接登录
				if (!AccountUtil.isValidMobile(mobileText.getText().toString())) {
					ToastUtil.show(getApplicationContext(), R.string.mi_mobile_error);
					return;
				}
				if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
		            ToastUtil.show(getApplicationContext(), R.string.no_net);
		            return;
		        }
				if (null != loginDelegate) {
		            loginDelegate.release();
		            loginDelegate = null;
		        }
		        // Any previous login request has been released above, so the callbacks match only
		        // this one.
		        loginDelegate = new TravelLoginDelegateDC(getApplicationContext());
		        loginDelegate.setNetworkDelegateInterface(this);
		        // The delegate receives the trimmed mobile number first, then the password after
		        // it has passed through CryptoUtil.encrypt.
		        loginDelegate.execute(new String[] {
		        		mobileText.getText().toString().trim(),
		        		CryptoUtil.encrypt(AccountUtil.getText(passwordInput)) });
				break;
			}
			default:
				break;
		}
	}

}
