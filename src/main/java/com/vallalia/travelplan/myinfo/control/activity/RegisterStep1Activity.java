/*
 * Runs the first step of registration: the user enters a mobile number and asks for a password to
 * be sent by SMS. The click handler checks the number and the network, then starts a
 * TravelSendPwdDelegateDC request whose outcome comes back through the LoadListener callbacks. A
 * "success" result opens RegisterStep2Activity with the number captured at click time; any other
 * non-null result is shown as a toast. sendPwdDelegate holds the single request, which is replaced
 * on each click and released in onDestroy.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.myinfo.util.AccountUtil;
import com.vallalia.travelplan.myinfo.delegate.dc.TravelSendPwdDelegateDC;
import com.vallalia.travelplan.myinfo.view.EditTextWithDelButton;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;

/**
 * 注册STEP1：输入手机号，获取密码
 */
public class RegisterStep1Activity extends Activity implements View.OnClickListener, LoadListener {

	EditTextWithDelButton mobileInput;
    Button sendPasswordButton;
    private CustomTitleView titleView;
    
    private TravelSendPwdDelegateDC sendPwdDelegate;
    /**
     * Holds the number that the latest request was sent for, so step 2 shows that number and not
     * whatever the field holds later.
     */
    private String sentMobile;
    
    /**
     * Extra key that RegisterStep2Activity reads under the same string; the two values must match.
     */
    private final String mobileNumberKey = "mobile_number";
    private TextWatcher mobileWatcher = new RegisterMobileTextWatcher(this);

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_register_step1);
        
        titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.getTitleText().setText(R.string.mi_register_title);
        
        mobileInput = (EditTextWithDelButton) findViewById(R.id.mobile);
        sendPasswordButton = (Button) findViewById(R.id.send_password);
        
        mobileInput.addTextChangedListener(mobileWatcher);
        sendPasswordButton.setOnClickListener(this);
    }
    
    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
    	// Releases any pending send request before the activity is torn down.
    	if (null != sendPwdDelegate) {
    		sendPwdDelegate.release();
    		sendPwdDelegate = null;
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
		// Only one kind of request is started here, so every failure gets the send-password
		// message.
		ToastUtil.show(getApplicationContext(), R.string.mi_send_password_failed);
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
		// Without an equalsTask check, any finished task is read through the current delegate; a
		// null result shows nothing.
		if (sendPwdDelegate != null) {
			String result = sendPwdDelegate.get();
			if (result != null) {
				if ("success".equalsIgnoreCase(result)) {
					//发送短信成功
					ToastUtil.show(getApplicationContext(), R.string.mi_password_is_sent);
					//跳转至注册页2
					Intent intent = new Intent(this, RegisterStep2Activity.class);
					// Step 2 receives the trimmed field text captured when the button was clicked.
					intent.putExtra(mobileNumberKey, sentMobile);
					// This screen is not finished, so backing out of step 2 returns to the number
					// form.
					startActivity(intent);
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
	public void onClick(View v) {
		// Only the send button uses this listener; the id check guards against any other view.
		if (v.getId() == sendPasswordButton.getId()) {
			//获取密码按钮点击事件
			if (!AccountUtil.isValidMobile(mobileInput.getText().toString())) {
				ToastUtil.show(getApplicationContext(), R.string.mi_mobile_error);
				return;
			}
			if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				ToastUtil.show(getApplicationContext(), R.string.no_net);
				return;
			}
			// A repeated click releases the earlier request, so only the newest delegate's result
			// is read.
			if (null != sendPwdDelegate) {
                sendPwdDelegate.release();
                sendPwdDelegate = null;
            }
			//发送短信
			sentMobile = AccountUtil.getText(mobileInput);
			sendPwdDelegate = new TravelSendPwdDelegateDC(getApplicationContext());
            // The listener is set before execute so that the completion of this request calls back
            // into this activity.
            sendPwdDelegate.setNetworkDelegateInterface(RegisterStep1Activity.this);
            sendPwdDelegate.execute(new String[] { sentMobile });
		}
	}

}
