/*
 * Offers sign-in through external accounts: Wx, QQ through the Tencent SDK, Weibo through the Sina
 * SSO handler, and an auth page in the layout's WebView for fromBaidu. Each button records its
 * path in curLoginType, which later tells onResume and onActivityResult which callback to deliver.
 * Every path ends in authorize, which hands an auth URL and a login type to a new
 * LrStrangerAuthDelegate. Results for request 21 finish the screen with 211. The exception is a
 * 212 whose saved user has no mobile number; that user is first sent to LrBindMobileActivity.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.LrStrangerAuthDelegate;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.login.activity.LrBindMobileActivity;
import com.vallalia.travelplan.login.activity.LrSimpleLoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.util.AuthHelper;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.wxapi.WXEntryActivity;
import com.vallalia.travelplan.wxapi.WxValue;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

public class LrStrangerActivity extends LrSimpleLoginActivity {

    /**
     * Started for request code 21; on success this screen reports 211 to its caller, even when it
     * received 212 itself.
     */
    public static void from(Activity activity) {
        Intent intent = new Intent(activity, LrStrangerActivity.class);
        activity.startActivityForResult(intent, 21);
    }

    /**
     * Static, so it is shared by all instances and outlives this one; onResume uses it only while
     * curLoginType is 5 and then clears it so the same response is not used twice.
     */
    public static SendAuth.Resp wxAuthResp = null;

    @ViewInject(R.id.lrStrangerWx)
    protected TextView lrStrangerWx;
    @ViewInject(R.id.lrStrangerQQ)
    protected TextView lrStrangerQQ;
    @ViewInject(R.id.lrStrangerWeibo)
    protected TextView lrStrangerWeibo;
    @ViewInject(R.id.lrStrangerBaidu)
    protected TextView lrStrangerBaidu;
    @ViewInject(R.id.lrStrangerAuthView)
    protected WebView lrStrangerAuthView;

    protected Tencent mTencent;
    protected AuthInfo mWeiboAuth;
    protected SsoHandler mSsoHandler;

    /**
     * Stays 0 until a button is tapped; fromBaidu sets 1, fromQQ 2, fromWeibo 3 and fromWx 5.
     */
    protected int curLoginType = 0;
    /**
     * Assigned only when fromQQ starts an interactive login; it receives the login result through
     * Tencent.onActivityResultData.
     */
    protected QqLoginListener qqLoginListener;

    @Override
    protected int loginLayout() {
        return R.layout.atom_gl_lr_stranger;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pSetTitleBar(getString(R.string.atom_gl_lrStrangerSignIn), false);
        pShowAlphaLoading(false);

        lrStrangerWx.setOnClickListener(this);
        lrStrangerQQ.setOnClickListener(this);
        lrStrangerWeibo.setOnClickListener(this);
        lrStrangerBaidu.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null response means nothing has arrived yet, so the check repeats on each resume until
        // one is set.
        if (curLoginType == 5) {
            if (wxAuthResp != null) {
                String url = AuthHelper.getWxAuthUrl(getApplicationContext(), wxAuthResp.code, wxAuthResp.state);
                Logger.debug("%s::Wx Auth Url::%s", this.getClass().getSimpleName(), url);
                authorize(url, curLoginType);
                wxAuthResp = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the auth WebView is showing, back only hides it and keeps the screen open.
        if (lrStrangerAuthView.getVisibility() == View.VISIBLE)
            lrStrangerAuthView.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // While the Weibo login is active, the SSO handler is given every activity result,
        // whatever its request code.
        switch (curLoginType) {
            case 3:
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
        }

        Logger.debug("onActivityResult::requestCode::%d, resultCode::%d", requestCode, resultCode);

        switch (requestCode) {
            case Constants.REQUEST_LOGIN:
            case 10102:
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                break;
            case 21:
                // Any result for request 21 hides the lock-up container, whatever the result code.
                setLockUpContainerVisible(false);
                switch (resultCode) {
                    case 211:
                    case 213:
                        setResult(211);
                        finish();
                        break;
                    case 212:
                        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
                        if (userInfo != null) {
                            // A logged-in user without a mobile number is sent to bind one, and
                            // this screen stays open for that; otherwise the login is reported as
                            // 211 and the screen closes.
                            if (StringUtil.isEmpty(userInfo.mobile)) {
                                LrBindMobileActivity.from(this, userInfo.sessionKey);
                            } else {
                                setResult(211);
                                finish();
                            }
                        } else
                            showToast(R.string.lrFail);
                        break;
                    case -1000:
                        showToast(R.string.lrFail);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lrStrangerWx:
                v.setTag(true);
                fromWx();
                break;
            case R.id.lrStrangerQQ:
                fromQQ();
                break;
            case R.id.lrStrangerWeibo:
                fromWeibo();
                break;
            case R.id.lrStrangerBaidu:
                fromBaidu();
                break;
        }
    }

    protected void fromWx() {
        curLoginType = 5;

        WXEntryActivity.from(this, WxValue.loginValue());
    }

    protected void fromQQ() {
        curLoginType = 2;

        // A new Tencent instance is created on every tap; when its session is still valid, the
        // stored open id, token and expiry are used directly and no login UI is shown.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "get_info,add_t,del_t,add_pic_t,get_repost_list,get_other_info,get_fanlist,getidollist,add_idol,del_idol", qqLoginListener = new QqLoginListener(this));
        } else {
            // 使用自己的方法获取sessionkey
            getSessionByQQ(mTencent.getOpenId(), mTencent.getAccessToken(), mTencent.getExpiresIn());
        }
    }

    protected void fromWeibo() {
        curLoginType = 3;

        mWeiboAuth = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://oauth.travel.example/oauth-client/sina/login", "all");
        mSsoHandler = new SsoHandler(this, mWeiboAuth);
        mSsoHandler.authorize(new WeiboLoginListener(this));
    }

    protected void fromBaidu() {
        curLoginType = 1;
        // This is the only path that shows the in-layout WebView; onBackPressed hides it again.
        lrStrangerAuthView.setVisibility(View.VISIBLE);

        authorize(AuthHelper.getBaiduAuthUrl(getApplicationContext()), curLoginType);
    }

    protected void getSessionByQQ(String qqOpenId, String qqToken, long expires) {
        String url = AuthHelper.getQqAuthUrl(this, qqOpenId, qqToken, expires);
        Logger.debug("Openid::%s, Expires::%s", qqOpenId, expires);

        // The loading overlay is shown here, while onCreate starts with it hidden.
        pShowAlphaLoading(true);
        authorize(url, 2);
    }

    protected void authorize(String url, int loginType) {
        // A new delegate is made for each call and not kept, so this activity holds no reference
        // to earlier auth requests.
        new LrStrangerAuthDelegate(this).loadAuthority(url, loginType);
    }
}
