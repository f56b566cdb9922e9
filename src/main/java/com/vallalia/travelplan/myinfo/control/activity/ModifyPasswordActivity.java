/*
 * Lets a logged-in user change the password. savePassword checks that the new password and its
 * confirmation match, then sends the change through TravelUserUpdateDelegateDC with this activity
 * as LoadListener. onLoadFinish reads errorCode from the answer: 0 returns to HomeActivity,
 * anything else shows the server message. The delegate field is released and cleared on each new
 * send and in onDestroy. A finish callback is acted on only while the field is set.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.delegate.dc.TravelUserUpdateDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.myinfo.util.AccountUtil;
import com.vallalia.travelplan.myinfo.view.EditTextWithDelButton;
import com.vallalia.travelplan.travelplan.util.JsonUtil;

public class ModifyPasswordActivity extends Activity implements LoadListener {

	EditTextWithDelButton oldPasswordEdit;
	EditTextWithDelButton newPasswordEdit;
	EditTextWithDelButton confirmPasswordEdit;
	/**
	 * Current request; null before the first save and after onDestroy.
	 */
	TravelUserUpdateDelegateDC updateDelegate;

	private CustomTitleView titleView;

	Button saveButton;

	// checks the confirmation and sends the password change for the logged-in user
	static void savePassword(ModifyPasswordActivity activity) {
		if (!AccountUtil.getInputText(activity.newPasswordEdit).equals(
				AccountUtil.getInputText(activity.confirmPasswordEdit))) {
			ToastUtil.show(activity.getApplicationContext(), R.string.mi_register_confirm_not_match);
		} else {
			UserInfo userInfo = UserManager.getInstance().getUser(activity.getApplicationContext());
			// Without a stored user there is no id or session to send, so the change stops with a
			// not-logged-in toast.
			if (userInfo == null) {
				ToastUtil.show(activity.getApplicationContext(), R.string.mi_no_login);
			} else {
				if (activity.updateDelegate != null) {
					activity.updateDelegate.release();
					activity.updateDelegate = null;
				}
				activity.updateDelegate = new TravelUserUpdateDelegateDC(activity.getApplicationContext());
				activity.updateDelegate.setNetworkDelegateInterface(activity);
				// Array order: user id, user name, session key, old password, new password, nick
				// name.
				activity.updateDelegate.execute(new String[] { userInfo.getUserId(), userInfo.getUserName(),
						userInfo.getSessionKey(), AccountUtil.getInputText(activity.oldPasswordEdit),
						AccountUtil.getInputText(activity.newPasswordEdit), userInfo.getNickName() });
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.mi_modify_password);

		titleView = (CustomTitleView) this.findViewById(R.id.title_view);
		titleView.getTitleTextView().setText(R.string.modify_password);

		oldPasswordEdit = (EditTextWithDelButton) findViewById(R.id.old_password);
		newPasswordEdit = (EditTextWithDelButton) findViewById(R.id.new_password);
		confirmPasswordEdit = (EditTextWithDelButton) findViewById(R.id.confirm_password);
		saveButton = (Button) findViewById(R.id.save_password);

		// One watcher instance is added to all three fields.
		ModifyPasswordTextWatcher textWatcher = new ModifyPasswordTextWatcher(this);
		oldPasswordEdit.addTextChangedListener(textWatcher);
		newPasswordEdit.addTextChangedListener(textWatcher);
		confirmPasswordEdit.addTextChangedListener(textWatcher);

		saveButton.setOnClickListener(new SaveClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (updateDelegate != null) {
			updateDelegate.release();
			updateDelegate = null;
		}
		super.onDestroy();
	}

	/**
	 * A cancelled request shows nothing.
	 */
	@Override
	public void onLoadCancel(Context arg0, LoadTask arg1) {
	}

	@Override
	public void onLoadFailed(Context arg0, LoadTask arg1) {
		ToastUtil.show(this.getApplicationContext(), R.string.mi_modify_password_fail);
	}

	@Override
	public boolean onLoadFileExisting(Context arg0, LoadTask arg1) {
		return false;
	}

	@Override
	public void onLoadFinish(Context arg0, LoadTask arg1) {
		if (updateDelegate != null) {
			String result = arg1.getResponse();
			JSONObject jsonObject = LoadTask.parseJson(result);

			// An answer that cannot be parsed is reported with the no-network text.
			if (jsonObject == null) {
				ToastUtil.show(this.getApplicationContext(), R.string.no_net);
				return;
			}
			// The default of -1 means an answer without errorCode is treated as failure, never as
			// success.
			int errorCode = JsonUtil.getInt(jsonObject, "errorCode", -1);

			if (errorCode == 0) {
				ToastUtil.show(this.getApplicationContext(), R.string.mi_modify_password_success);
				// CLEAR_TOP brings an existing HomeActivity forward and drops the activities above
				// it; this one also finishes.
				Intent i = new Intent(this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(i);
				finish();
			} else {
				// Falls back to the generic failure text when the answer has no errorMsg.
				String duplicated = JsonUtil.getString(jsonObject, "errorMsg",
						this.getString(R.string.mi_modify_password_fail));
				ToastUtil.show(this.getApplicationContext(), duplicated);
			}
		}
	}

}
