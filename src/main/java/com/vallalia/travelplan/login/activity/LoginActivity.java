/*
 * Runs the main sign-in screen. It adds register and reset-password links to the inherited login
 * form, plus four third-party sign-ins that each end in one server authorization step. Every
 * third-party path ends in authorize, which shows the lock-up container and passes a built URL and
 * the login type to LrAuthorityDelegate. Results come back through onActivityResult under request
 * code 21. There, a stored user without a mobile number is sent to LrBindMobileActivity, and other
 * successes end the screen with result 211. Callers may pass a destination activity and a tab in
 * the extras, and finish opens them after the screen closes.
 */
package com.vallalia.travelplan.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.AppState;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LrAuthorityDelegate;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.wxapi.WXEntryActivity;
import com.vallalia.travelplan.wxapi.WxValue;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

public class LoginActivity extends LrSimpleLoginActivity {
  /**
   * 登录前操作的Activity
   */
  public static final String TO_ACTIVITY = "to_activity";
  private static final String TO_TAB = "to_tab";

  /**
   * Static so a WeChat auth response can be handed in from outside this activity. onResume
   * consumes it once and sets it back to null.
   */
  public static SendAuth.Resp wxAuthResp = null;
  private AuthInfo mWeiboAuth;
  private SsoHandler mSsoHandler;
  private Tencent mTencent;
  protected QqLoginListener qqLoginListener;

  /**
   * -1 means no tab; finish only selects a tab when the value is 0 or more.
   */
  private int toTab = -1;
  /**
   * Filled from the TO_ACTIVITY extra. toActivityBundle keeps the whole incoming extras so the
   * destination gets the same keys.
   */
  private Class<? extends Activity> toActivity;
  private Bundle toActivityBundle;
  // Third-party login type: 1 Baidu, 2 QQ, 3 Weibo, 5 WeChat
  private int curLoginType = 0;

  /**
   * Starts this screen for result with request code 21; a completed login finishes it with result
   * 211.
   */
  public static void from(Activity context, Bundle bundle) {
    Intent intent = new Intent(context, LoginActivity.class);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    context.startActivityForResult(intent, 21);
  }

  public static void from(CmBaseFragment context, Bundle bundle) {
    Intent intent = new Intent(context.getActivity(), LoginActivity.class);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    context.startActivityForResult(intent, 21);
  }

  @Override
  protected int loginLayout() {
    return R.layout.atom_gl_lr_main;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    pSetTitleBar(getString(R.string.lrLogin), false);
    setOnClickListener(R.id.lrRegisterExecutor, this);
    setOnClickListener(R.id.lrForget, this);
    setOnClickListener(R.id.lrThirdWx, this);
    setOnClickListener(R.id.lrThirdQQ, this);
    setOnClickListener(R.id.lrThirdWeibo, this);
    setOnClickListener(R.id.lrThirdBaidu, this);

    // Read only when the extra is present, otherwise toTab stays -1.
    if (intentHasExtra(TO_TAB)) toTab = getIntentIntValue(TO_TAB);
    Bundle extra = getIntent().getExtras();
    if (extra != null) {
      Logger.debug("%s::bundle::%s", getClass().getSimpleName(), extra.keySet());
      if (extra.containsKey(TO_ACTIVITY)) {
        toActivity = (Class<? extends Activity>) extra.getSerializable(TO_ACTIVITY);
        toActivityBundle = extra;
      }
    }
  }

  /**
   * 登录成功处理逻辑
   *
   * @param userInfo UserInfo
   */
  @Override
  protected void onSuccessLogin(UserInfo userInfo) {
    // The user is stored before branching, so the 212 path in onActivityResult and
    // LrBindMobileActivity can read it back from UserInfoManager.
    UserInfoManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
    AppState.loginState = 1;

    // LrBindMobileActivity always finishes with 211, which onActivityResult turns into finishing
    // this screen with 211 as well.
    if (StringUtil.isEmpty(userInfo.mobile)) {
      LrBindMobileActivity.from(this, userInfo.sessionKey);
    } else {
      setResult(211);
      finish();
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    View tempWx = findViewById(R.id.lrThirdWx);
    // Both checks are needed: the tag is set only when the WeChat button was pressed here, and the
    // response is present only once authorization has returned. Clearing both afterwards stops a
    // later resume from sending the same code again.
    if (tempWx.getTag() != null && wxAuthResp != null) {
      String url = AppInstallChecker.getWxAuthUrl(this, wxAuthResp.code, wxAuthResp.state);
      Logger.debug("%s::Wx Auth Url::%s", getClass().getSimpleName(), url);
      authorize(url, 5);
      tempWx.setTag(null);
      wxAuthResp = null;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lrThirdWx: {
        v.setTag(true);
        curLoginType = 5;
        WXEntryActivity.from(this, WxValue.loginValue());
        break;
      }
      case R.id.lrThirdQQ: {
        curLoginType = 2;
        qqSsoLogin();
        break;
      }
      case R.id.lrThirdWeibo: {
        curLoginType = 3;
        sinaSsoLogin();
        break;
      }
      case R.id.lrThirdBaidu: {
        curLoginType = 1;
        // Baidu has no SDK step; its auth URL goes straight to authorize.
        authorize(AppInstallChecker.getBaiduAuthUrl(getApplicationContext()), curLoginType);
        break;
      }
      case R.id.lrForget: {
        LrValidateActivity.resetPassword(this);
        break;
      }
      case R.id.lrRegisterExecutor: {
        LrValidateActivity.register(this);
        break;
      }
      default:
        super.onClick(v);
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Back first hides the authority view if it is showing and leaves the screen open.
    View lockUp = findViewById(R.id.lrAuthorityView);
    if (lockUp != null && lockUp.getVisibility() == View.VISIBLE) {
      lockUp.setVisibility(View.GONE);
    } else {
      // Clearing the redirect targets keeps finish from opening toActivity or switching tabs when
      // the user backs out.
      toActivity = null;
      toTab = -1;
      super.onBackPressed();
    }
  }


  private void sinaSsoLogin() {
    mWeiboAuth = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://oauth.travel.example/oauth-client/sina/login", "all");
    // mSsoHandler is kept in a field because onActivityResult forwards type-3 results to it.
    mSsoHandler = new SsoHandler(this, mWeiboAuth);
    mSsoHandler.authorize(new WeiboLoginListener(this));
  }

  private void qqSsoLogin() {
    // 创建Tencent实例
    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    String param = "get_info,add_t,del_t,add_pic_t,get_repost_list,get_other_info,get_fanlist,getidollist,add_idol,del_idol";
    // A still-valid cached QQ session skips the login UI. It goes straight to the server step with
    // the cached open id, token and expiry.
    if (!mTencent.isSessionValid()) {
      // 设置相应权限
      qqLoginListener = new QqLoginListener(this);
      mTencent.login(this, param, qqLoginListener);
    } else {
      getSessionByQQ(mTencent.getOpenId(), mTencent.getAccessToken(), mTencent.getExpiresIn());
    }
  }
  /**
   * Package-private so other classes in this package can pass in QQ credentials; login type 2
   * marks the request.
   */
  final void getSessionByQQ(String openid, String accessToken, long expires_in) {
    String url = AppInstallChecker.getQqAuthUrl(this, openid, accessToken, expires_in);
    Logger.debug("Token::%s, Openid::%s, Expires::%s, Ur::%s", accessToken, openid, expires_in, url);
    authorize(url, 2);
  }

  final void authorize(final String url, final int code) {
    // The container is hidden again only in onActivityResult for request code 21.
    setLockUpContainerVisible(true);

    LrAuthorityDelegate authorityDelegate = new LrAuthorityDelegate(this);
    authorityDelegate.loadAuthority(url, code);
  }


  @Override
  public void finish() {
    // The destination starts before super.finish with FLAG_ACTIVITY_CLEAR_TOP, so an existing
    // instance in the task is reused with the activities above it cleared. It also receives the
    // original extras.
    if (toActivity != null) {
      Intent from = new Intent(this, toActivity);
      from.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      from.putExtras(toActivityBundle);
      startActivity(from);
    }
    super.finish();

    // The tab switch runs after finishing, and only if the application still has a main page.
    if (toTab >= 0 && TravelApplication.getInstance().getMainPage() != null)
      TravelApplication.getInstance().getMainPage().selectTab(toTab);
  }

  /**
   * 授权结果接收
   *
   * @param requestCode request code
   * @param resultCode  result code
   * @param data        Intent
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // SDK callbacks are routed by curLoginType, so only the provider chosen last sees the result.
    switch (curLoginType) {
      case 2: {
        if (mTencent != null) mTencent.onActivityResult(requestCode, resultCode, data);
        break;
      }
      case 3: {
        if (mSsoHandler != null) mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        break;
      }
      default:
        break;
    }
    Logger.debug("onActivityResult::requestCode::%d, resultCode::%d", requestCode, resultCode);

    switch (requestCode) {
      case 21: {
        setLockUpContainerVisible(false);

        // -1000 shows a failure toast. 212 re-reads the stored user and checks its mobile as
        // onSuccessLogin does. 211 and 213 finish with 211 and show the success toast only when a
        // user is stored. Any other code just leaves the lock-up hidden.
        switch (resultCode) {
          case -1000:
            showToast(getString(R.string.lrFail));
            break;
          case 212: {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
            if (userInfo != null) {
              if (StringUtil.isEmpty(userInfo.mobile)) {
                LrBindMobileActivity.from(this, userInfo.sessionKey);
              } else {
                setResult(211);
                showToast(getString(R.string.lrSuccess));
                finish();
              }
            } else {
              showToast(getString(R.string.lrFail));
            }
            break;
          }
          case 211:
          case 213: {
            if (UserInfoManager.getInstance().getUserInfo(getApplicationContext()) != null)
              showToast(getString(R.string.lrSuccess));
            setResult(211);
            finish();
            break;
          }
        }
        break;
      }
      case 10102:
      // Both 10102 and the Tencent login request code pass their data to the QQ listener.
      case Constants.REQUEST_LOGIN: {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        break;
      }
    }
  }
}
