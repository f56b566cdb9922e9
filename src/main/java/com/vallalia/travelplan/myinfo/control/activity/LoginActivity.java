/*
 * Signs a user in either with name and password or through one of three third-party logins, then
 * may open a target activity and tab. The password path runs TravelLoginDelegateDC with this
 * activity as LoadListener and saves the answer as the current user. The QQ and Sina paths first
 * run the vendor SDK. QQ and Sina build their login URL from the SDK step, Baidu builds it
 * directly. Each opens ThirdPartyOauthActivity with request code 1000, and its result code decides
 * the outcome in onActivityResult. loginType remembers which SDK must also see that result.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CryptoUtil;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.delegate.dc.TravelLoginDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.myinfo.util.AccountUtil;
import com.vallalia.travelplan.myinfo.view.EditTextWithDelButton;
import com.vallalia.travelplan.travelplan.util.JsonUtil;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;
import com.vallalia.travelplan.travelplan.view.TPProgressLoadingMaskView;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

public class LoginActivity extends Activity implements View.OnClickListener, LoadListener {

	static final String TAG = LoginActivity.class.getSimpleName();

	private CustomTitleView titleView;
	Button loginButton;
	private Button sinaLoginButton;
	private Button baiduLoginButton;
	private Button qqLoginButton;
	EditTextWithDelButton usernameEdit;
	EditTextWithDelButton passwordEdit;
	private RelativeLayout quickRegisterLayout;
	private RelativeLayout forgotPasswordLayout;

	private TPProgressLoadingMaskView loadingMaskView;

	private Tencent tencent;
	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;

	private TravelLoginDelegateDC travelLoginDelegate;

	/**
	 * Activity class read from the to_activity extra; when set, it is opened with CLEAR_TOP after
	 * a successful login.
	 */
	private Class targetActivity;
	/**
	 * Tab from the to_tab extra; -1 means no tab is selected on the main page after login.
	 */
	private int targetTab = -1;
	/**
	 * Third-party kind chosen last: 1 Baidu, 2 QQ, 3 Sina, 0 none. onActivityResult uses it to
	 * route results to the matching SDK.
	 */
	private int loginType = 0;

	/**
	 * Shared by both input fields, so an edit in either one reaches the same watcher.
	 */
	private TextWatcher textWatcher = new LoginTextWatcher(this);

	/**
	 * Does nothing when the mask view was not found in the layout.
	 */
	private void setLoadingVisibility(int visibility) {
		if (loadingMaskView != null) {
			loadingMaskView.setVisibility(visibility);
		}
	}

	// the login button is enabled only when both username and password are filled in
	static void updateLoginButtonState(LoginActivity activity) {
		if (AccountUtil.getInputText(activity.usernameEdit).length() > 0
				&& AccountUtil.getInputText(activity.passwordEdit).length() > 0) {
			activity.loginButton.setEnabled(true);
		} else {
			activity.loginButton.setEnabled(false);
		}
	}

	/**
	 * Static entry that hands a login URL on as a Sina (type 3) third-party login.
	 */
	static void startSinaOauth(LoginActivity activity, String url) {
		activity.startThirdPartyOauth(url, 3);
	}

	private void openActivity(Class targetActivity) {
		Intent intent = new Intent(this, targetActivity);
		startActivity(intent);
	}

	/**
	 * The type and URL extras tell ThirdPartyOauthActivity which login it runs; request code 1000
	 * is the one onActivityResult waits for.
	 */
	final void startThirdPartyOauth(String url, int oauthType) {
		Intent mIntent = new Intent(this, ThirdPartyOauthActivity.class);
		mIntent.putExtra("type", oauthType);
		mIntent.putExtra("URL", url);
		startActivityForResult(mIntent, 1000);
	}

	/**
	 * The QQ session's open id, token and expiry are turned into a login URL and sent as type 2.
	 */
	final void startTencentOauth(String openId, String accessToken, long expires) {
		String url = AccountUtil.buildQqLoginUrl(this, openId, accessToken, expires);
		startThirdPartyOauth(url, 2);
	}

	private void startThirdPartyLogin(int type) {
		loginType = type;
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.show(getApplicationContext(), R.string.no_net);
		} else {
			switch (type) {
			case 2:
				tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",getApplicationContext());
				// A valid stored QQ session skips the SDK login dialog and goes straight to the
				// login URL; otherwise QqLoginListener gets the SDK answer.
				if (!tencent.isSessionValid()) {
					tencent.login(this,
							"get_info,add_t,del_t,add_pic_t,get_repost_list,"
									+ "get_other_info,get_fanlist,getidollist,add_idol,del_idol",new QqLoginListener(this));
				}
				else{
					startTencentOauth(tencent.getOpenId(), tencent.getAccessToken(), tencent.getExpiresIn());
				}
				break;
			case 3:
				// The SSO handler is kept in a field because onActivityResult must pass it the
				// Sina result.
				weiboAuth = new WeiboAuth(this, "YOUR_SINA_APP_KEY",
						"http://oauth.example/oauth-client/sina/login",
						"all");
				ssoHandler = new SsoHandler(this, weiboAuth);
				ssoHandler.authorize(new SinaAuthListener(this));
				break;
			case 1:
				// Baidu has no SDK step: its login URL opens ThirdPartyOauthActivity at once.
				String url = AccountUtil.getBaiduLoginUrl(this);
				startThirdPartyOauth(url, 1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// SDK login results come back through this activity, so the SDK of the current kind sees
		// every result first, whatever its request code; request code 1000 is handled below.
		switch (loginType) {
		case 2:
			if (tencent != null) {
				tencent.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 3:
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			break;
		default:
			break;
		}
		
		switch (requestCode) {
		case 1000:
			// ThirdPartyOauthActivity answers 1000 for a saved user, -1000 for failure and -2000
			// for cancel; other codes are ignored. For example, a QQ login with a valid session
			// reaches case 1000 with the toast, the target activity and finish.
			switch (resultCode) {
			case 1000:
				ToastUtil.show(this, R.string.mi_third_party_login_success);
				if (targetActivity != null) {
					Intent intent = new Intent(this, targetActivity);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				// The login screen closes whether or not a target was given; a tab is then
				// selected on the main page held by TravelApplication.
				finish();
				if (targetTab != -1) {
					TravelApplication.getInstance().getMainPage().selectTab(targetTab);
				}
				break;
			case -1000:
				Log.e(TAG, "Login failed.");
				ToastUtil.show(getApplicationContext(), R.string.mi_third_party_login_failed);
				break;
			case -2000:
				Log.e(TAG, "Login cancel.");
				ToastUtil.show(getApplicationContext(), R.string.mi_third_party_login_cancel);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The soft keyboard is hidden for every click before it is handled.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		switch (view.getId()) {
		case R.id.login:
			if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				ToastUtil.show(getApplicationContext(), R.string.no_net);
				loginButton.setEnabled(true);
			} else {
				// A delegate from an earlier click is released and replaced, so the field always
				// holds the newest request.
				if (travelLoginDelegate != null) {
					travelLoginDelegate.release();
					travelLoginDelegate = null;
				}
				travelLoginDelegate = new TravelLoginDelegateDC(getApplicationContext());
				travelLoginDelegate.setNetworkDelegateInterface(this);
				// The password goes through CryptoUtil.encrypt before sending; the user name is
				// sent as returned by AccountUtil.getInputText.
				travelLoginDelegate.execute(new String[] { AccountUtil.getInputText(usernameEdit),
						CryptoUtil.encrypt(AccountUtil.getInputText(passwordEdit)) });
				setLoadingVisibility(View.VISIBLE);
			}
			break;
		case R.id.quick_register:
			openActivity(RegisterStep1Activity.class);
			break;
		case R.id.forgot_password:
			openActivity(ModifyPasswordStep1Activity.class);
			break;
		case R.id.qq_login:
			startThirdPartyLogin(2);
			break;
		case R.id.sina_login:
			startThirdPartyLogin(3);
			break;
		case R.id.baidu_login:
			startThirdPartyLogin(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.mi_login);

		titleView = (CustomTitleView) this.findViewById(R.id.title_view);
		titleView.getTitleTextView().setText(R.string.mi_login_title);
		usernameEdit = (EditTextWithDelButton) this.findViewById(R.id.login_username);
		passwordEdit = (EditTextWithDelButton) this.findViewById(R.id.login_password);
		quickRegisterLayout = (RelativeLayout) this.findViewById(R.id.quick_register);
		forgotPasswordLayout = (RelativeLayout) this.findViewById(R.id.forgot_password);
		loginButton = (Button) this.findViewById(R.id.login);
		sinaLoginButton = (Button) this.findViewById(R.id.sina_login);
		baiduLoginButton = (Button) this.findViewById(R.id.baidu_login);
		qqLoginButton = (Button) this.findViewById(R.id.qq_login);
		loadingMaskView = (TPProgressLoadingMaskView) findViewById(R.id.yLoadingMaskView);

		targetActivity = null;
		Bundle bundle = this.getIntent().getExtras();
		// Both extras are optional; without them a login only closes this screen.
		if ((bundle != null) && (bundle.containsKey("to_activity"))) {
			targetActivity = (Class) bundle.getSerializable("to_activity");
		}
		if ((bundle != null) && (bundle.containsKey("to_tab"))) {
			targetTab = bundle.getInt("to_tab");
		}

		loginButton.setOnClickListener(this);
		qqLoginButton.setOnClickListener(this);
		sinaLoginButton.setOnClickListener(this);
		baiduLoginButton.setOnClickListener(this);
		quickRegisterLayout.setOnClickListener(this);
		forgotPasswordLayout.setOnClickListener(this);
		usernameEdit.addTextChangedListener(textWatcher);
		passwordEdit.addTextChangedListener(textWatcher);
	}

	@Override
	protected void onDestroy() {
		// Releasing and nulling the field makes onLoadFinish ignore a later answer, because it
		// acts only while the delegate is set.
		if (travelLoginDelegate != null) {
			travelLoginDelegate.release();
			travelLoginDelegate = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLoadCancel(Context context, LoadTask task) {
		setLoadingVisibility(View.GONE);
	}

	@Override
	public void onLoadFailed(Context context, LoadTask task) {
		ToastUtil.show(getApplicationContext(), R.string.mi_login_failed);
		setLoadingVisibility(View.GONE);
	}

	@Override
	public boolean onLoadFileExisting(Context context, LoadTask task) {
		setLoadingVisibility(View.GONE);
		return false;
	}

	@Override
	public void onLoadFinish(Context context, LoadTask task) {
		setLoadingVisibility(View.GONE);
		if (travelLoginDelegate != null) {
			String result = task.getResponse();
			JSONObject jsonObject = LoadTask.parseJson(result);
			if (jsonObject != null) {
				// Any errorMsg in the answer counts as failure and is shown as is; a null parse
				// result shows nothing.
				if (JsonUtil.getString(jsonObject, "errorMsg", null) != null) {
					ToastUtil.show(getApplicationContext(), JsonUtil.getString(jsonObject, "errorMsg", null));
				} else {
					UserInfo mUserInfo = new UserInfo(jsonObject);
					// 1 marks a name-and-password login, unlike the 2 stored by JsonParser for
					// third-party logins.
					mUserInfo.setLoginType(1);
					UserManager.getInstance().saveUser(getApplicationContext(), mUserInfo);
					if (targetActivity != null) {
						Intent intent = new Intent(this, targetActivity);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					finish();
					if (targetTab != -1) {
						TravelApplication.getInstance().getMainPage().selectTab(targetTab);
					}
				}
			}
		}
	}
}
