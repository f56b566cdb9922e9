/*
 * Runs the first step of changing a password. The user types a mobile number, and the click
 * handler checks the number and the network before starting a send-code request. The result comes
 * back through the LoadListener callbacks. A "success" result opens ModifyPasswordStep2Activity
 * with the number; any other non-null result is shown as a toast. The current request lives in
 * sendCodeDelegate, which each click and onDestroy release before replacing or dropping it, so the
 * field holds at most one request.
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
import com.vallalia.travelplan.myinfo.delegate.dc.TravelSendCodeDelegateDC;
import com.vallalia.travelplan.myinfo.view.EditTextWithDelButton;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;

/**
 * 修改密码STEP1：验证手机号
 */
public class ModifyPasswordStep1Activity extends Activity implements View.OnClickListener, LoadListener {

	EditTextWithDelButton mobileInput;
    Button sendCodeButton;
    private CustomTitleView titleView;
    
    private TravelSendCodeDelegateDC sendCodeDelegate;
    /**
     * Number captured when the button is clicked and forwarded to step 2, so edits made to the
     * field while the request runs do not change what step 2 receives.
     */
    private String sentMobile;
    
    /**
     * Extra key shared with ModifyPasswordStep2Activity, whose onCreate reads the number under the
     * same string, so the two values must stay equal.
     */
    private final String mobileNumberKey = "mobile_number";
    private TextWatcher mobileWatcher = new ModifyMobileTextWatcher(this);

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_modify_password_step1);
        
        titleView = (CustomTitleView) findViewById(R.id.title_view);
        titleView.getTitleText().setText(R.string.modify_password_title);
        
        mobileInput = (EditTextWithDelButton) findViewById(R.id.mobile);
        sendCodeButton = (Button) findViewById(R.id.send_verification_code);
        
        mobileInput.addTextChangedListener(mobileWatcher);
        sendCodeButton.setOnClickListener(this);
    }
    
    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
    	// Releases any request still held before teardown; the field is null when no code was ever
    	// requested.
    	if (null != sendCodeDelegate) {
    		sendCodeDelegate.release();
    		sendCodeDelegate = null;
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
		// The send-code request is the only task this screen starts, so one fixed message covers
		// every failure.
		ToastUtil.show(getApplicationContext(), R.string.mi_get_varification_code_fail);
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
		// No equalsTask check is needed because only one kind of request exists here; a null
		// result shows nothing at all.
		if (sendCodeDelegate != null) {
			String result = sendCodeDelegate.get();
			if (result != null) {
				if ("success".equalsIgnoreCase(result)) {
					//发送短信成功
					ToastUtil.show(getApplicationContext(), R.string.mi_get_varification_code_success);
					Intent intent = new Intent(this, ModifyPasswordStep2Activity.class);
					// Step 2 gets the number the code was sent to, as checked on click.
					intent.putExtra(mobileNumberKey, sentMobile);
					// This activity is not finished, so backing out of step 2 returns to the
					// number form.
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
		// Only the send button is registered with this listener, and the id check keeps any other
		// view from starting a request.
		if (v.getId() == sendCodeButton.getId()) {
			//验证码发送按钮点击事件
			if (!AccountUtil.isValidMobile(AccountUtil.getText(mobileInput))) {
				ToastUtil.show(getApplicationContext(), R.string.mi_mobile_error);
				return;
			}
			// The network is checked only after the number passes validation, so an invalid number
			// gets the mobile error even when offline.
			if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				ToastUtil.show(getApplicationContext(), R.string.no_net);
				return;
			}
			// A repeated click drops the previous delegate first, so onLoadFinish reads only the
			// newest request's result.
			if (null != sendCodeDelegate) {
                sendCodeDelegate.release();
                sendCodeDelegate = null;
            }
			//发送短信
			sendCodeDelegate = new TravelSendCodeDelegateDC(getApplicationContext());
            // The listener is attached before execute so that the callbacks of this request reach
            // this activity.
            sendCodeDelegate.setNetworkDelegateInterface(ModifyPasswordStep1Activity.this);
            sentMobile = AccountUtil.getText(mobileInput);
            sendCodeDelegate.execute(new String[] { sentMobile });
		}
	}

}
