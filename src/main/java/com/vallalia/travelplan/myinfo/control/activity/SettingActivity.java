/*
 * Shows the settings screen and routes each tap by view id. onCreate lays out the rows from the
 * stored user: guests see a register-or-login label and no logout button, users with login type 1
 * see a change-password label, and other users lose the account row. The download-mode toggle
 * flips a stored 0/1 value through DownloadModeStore and swaps the check image to match. Logout
 * signs out of the Tencent SDK, clears UserManager's user and removes all WebView cookies before
 * closing the screen.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.SelectorUtility;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.DownloadModeStore;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.tencent.tauth.Tencent;

/**
 * 设置
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private CustomTitleView titleView;
	private RelativeLayout loginLayout;
	private RelativeLayout downloadModeLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private ImageView modeFlagImage;
	private TextView loginLabel;
	private Button logoutButton;

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn: {
			finish();
			break;
		}
		// The target is chosen by whether a token is stored. This is a different check from the
		// UserInfo lookup onCreate uses for the label: an empty token leads to LoginActivity with
		// HomeActivity as its destination.
		case R.id.login: {
			Intent intent = new Intent();
			if (!StringUtil.isEmpty(UserManager.getToken(this))) {
				intent.setClass(this, ModifyPasswordActivity.class);
			} else {
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("to_activity", HomeActivity.class);
			}
			startActivity(intent);
			break;
		}
		case R.id.download_mode: {
			// A stored 1 becomes 0 with the unchecked image; any other value, 0 included, becomes
			// 1 with the checked image.
			if (DownloadModeStore.getInstance().getMode(this) == 1) {
				DownloadModeStore.getInstance().setMode(this, 0);
				modeFlagImage.setBackgroundResource(R.drawable.mi_setting_item_unchecked);
			} else {
				DownloadModeStore.getInstance().setMode(this, 1);
				modeFlagImage.setBackgroundResource(R.drawable.mi_setting_item_checked);
			}
			break;
		}
		case R.id.feedback: {
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		}
		case R.id.about: {
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
		case R.id.logout: {
			// The Tencent session is logged out before the app's own user data is cleared.
			Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
			mTencent.logout(getApplicationContext());
			// 退出登录
			UserManager.getInstance().logout(this);
			if(this != null) {
                // A CookieSyncManager instance is created before CookieManager is used, which
                // older Android releases require.
                CookieSyncManager.createInstance(this);  
                CookieManager cookieManager = CookieManager.getInstance();  
                // Clearing all cookies means web views no longer carry the logged-out user's
                // cookies.
                cookieManager.removeAllCookie();  
            }
			finish();
			break;
		}
		default:
			break;
		}

	}
	
	/**
	 * Builds the rows and sets their initial state from stored preferences and the saved user,
	 * then attaches this activity as the click listener for every row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mi_setting);

		titleView = (CustomTitleView) findViewById(R.id.title_view);
		titleView.getTitleText().setText(R.string.setting_title);
		
		loginLayout = (RelativeLayout) findViewById(R.id.login);
		aboutLayout = (RelativeLayout) findViewById(R.id.about);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback);
		downloadModeLayout = (RelativeLayout) findViewById(R.id.download_mode);
		modeFlagImage = (ImageView) findViewById(R.id.mode_flag);
		logoutButton = (Button) findViewById(R.id.logout);
		loginLabel = (TextView) findViewById(R.id.login_label);

		// The logout background is a selector built from the unclicked and clicked drawables.
		logoutButton.setBackgroundDrawable(SelectorUtility.createSelector(this, 
				R.drawable.mi_logout_unclicked,
				R.drawable.mi_logout_clicked,
				R.drawable.mi_logout_clicked));

		// Only mode 1 sets the checked image; otherwise the layout's default image stays.
		if (DownloadModeStore.getInstance().getMode(this) == 1) {
			modeFlagImage.setBackgroundResource(R.drawable.mi_setting_item_checked);
		}
		
		// A null UserInfo is treated as a guest.
		UserInfo userInfo = UserManager.getInstance().getUserInfo(this);
		if (userInfo == null) {
			//游客
			loginLabel.setText(R.string.register_or_login);
			logoutButton.setVisibility(View.GONE);
		} else {
			// Type 1 is the value RegisterStep2Activity sets after a phone login; any other type
			// hides the account row but keeps logout.
			if (userInfo.getLoginType() == 1) {
				//可修改密码的登录用户
				loginLabel.setText(R.string.modify_password);
				logoutButton.setVisibility(View.VISIBLE);
			} else {
				//其他方式登录的用户
				loginLayout.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			}
		}

		titleView.getLeftButton().setOnClickListener(this);
		// The listener is attached even when the row has been hidden, where it receives no taps.
		loginLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		downloadModeLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}

}
