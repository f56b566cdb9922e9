/*
 * Shows a create screen with three entries (note, trip and comment), and each tap logs an
 * ActionStatistics code before routing. Note and trip open the created-list screen when a session
 * key is stored, and the login screen otherwise. Comment opens the batch comment screen once
 * LoginChecker passes; if it does not, the tapped view is tagged as pending. onActivityResult
 * handles request code 1119 after login returns: it resumes the pending action or sends a user
 * without a mobile number to the bind-mobile screen.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.statistics.ActionStatistics;
import com.vallalia.travelplan.comment.activity.CtBatchActivity;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.login.activity.LrBindMobileActivity;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

public class BkCreateActivity extends CmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.atom_gl_bk_create);

		setOnClickListener(R.id.createNote, this);
		setOnClickListener(R.id.createTrip, this);
		setOnClickListener(R.id.createComment, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// User info is read once for the whole result and may be null; each branch below checks it
		// before use.
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
		switch(requestCode) {
			case 1119:
				switch(resultCode) {
					// For result 11192, a user without a mobile number goes to mobile binding with
					// the session key. Otherwise the comment tap is replayed, which runs
					// LoginChecker again.
					case 11192:
						if(userInfo != null) {
							if(StringUtility.isEmpty(userInfo.mobile)) {
								LrBindMobileActivity.from(this, userInfo.sessionKey);
							} else {
								onClick(findViewById(R.id.createComment));
							}
						}
						break;
					default:
						// Any other result acts only when the user has a non-empty session key. A
						// tag left on a view marks which action is pending, and the tag is cleared
						// before acting so a later result does not repeat it.
						if(userInfo != null && !StringUtility.isEmpty(userInfo.sessionKey)) {
							View peCmView = findViewById(R.id.peComment);
							View bkDesireView = findViewById(R.id.bkDesire);
							if(peCmView != null && peCmView.getTag() != null) {
								peCmView.setTag(null);
								// The tag is cleared even when the user has no mobile number, in
								// which case nothing opens.
								if(!StringUtility.isEmpty(userInfo.mobile)) {
									CtBatchActivity.from(this);
								}
							} else if(bkDesireView != null && bkDesireView.getTag() != null) {
								bkDesireView.setTag(null);
								onClick(bkDesireView);
							}
						}
						break;
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back switches HomeActivity to tab 0 instead of running the
		// default back handling.
		HomeActivity.switchTab(0);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.createNote:
				// Codes "1", "2" and "3" identify the tapped entry; note passes createType 2 and
				// trip passes createType 1.
				ActionStatistics.record(getApplicationContext(), "1");
				openCreatedList(2);
				break;
			case R.id.createTrip:
				ActionStatistics.record(getApplicationContext(), "2");
				openCreatedList(1);
				break;

			case R.id.createComment:
				ActionStatistics.record(getApplicationContext(), "3");
				if(LoginChecker.checkLogin(this)) {
					CtBatchActivity.from(this);
				} else {
					// Tag true records that a comment was requested while the login check failed.
					v.setTag(true);
				}
				break;
		}
	}

	/**
	 * Checks only the stored session key, not LoginChecker; an empty key sends the user to login
	 * without remembering createType.
	 */
	protected void openCreatedList(int createType) {
		// 引导未登录
		String sessionKey = UserInfoManager.getSessionKey(getApplicationContext());
		if(StringUtility.isEmpty(sessionKey)) {
			LoginActivity.from(this, null);
		} else {
			BkCreatedListActivity.from(this, createType);
		}
	}
}
