/*
 * Invitation screen where a signed-in user shares an invite link through WeChat chat, WeChat
 * timeline, QQ, Weibo, SMS, a face-to-face web page, or the clipboard. onCreate routes every
 * channel view to onClick. If a user id exists, it starts loading the invitation rule and builds
 * invUrl from that id; otherwise it opens sign-in, and onActivityResult repeats the same check for
 * request code 21. The rule arrives through onLoadFinish or onLoadFailed, which store it in
 * mInvRule after maskNull. The share methods read its title, descriptions and image together with
 * invUrl, so they expect that load to have finished. Weibo share results return through
 * onResponse.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.control.activity.CmBrowserActivity;
import com.vallalia.travelplan.common.control.activity.WeiboShareHandleActivity;
import com.vallalia.travelplan.common.model.WeiboShareMessage;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.delegate.dc.MiActivityRuleDelegateDC;
import com.vallalia.travelplan.myinfo.delegate.dc.MiWeiboShareDelegateDC;
import com.vallalia.travelplan.myinfo.model.MiRule;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.stats.CmStatLogger;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.MiGumContainer;
import com.vallalia.travelplan.wxapi.WXEntryActivity;
import com.vallalia.travelplan.wxapi.WxValue;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

/**
 * Implementing IWeiboHandler.Response lets Weibo SDK results reach onResponse.
 */
public class MiInvActivity extends CmBaseActivity implements IWeiboHandler.Response {
    @ViewInject(value = R.id.miInvWx)
    protected MiGumContainer miInvWx;
    @ViewInject(value = R.id.miInvWxCommunity)
    protected MiGumContainer miInvWxCommunity;
    @ViewInject(value = R.id.miInvQQ)
    protected MiGumContainer miInvQQ;
    @ViewInject(value = R.id.miInvWeibo)
    protected MiGumContainer miInvWeibo;
    @ViewInject(value = R.id.miInvSms)
    protected MiGumContainer miInvSms;
    @ViewInject(value = R.id.miInvFace2Face)
    protected MiGumContainer miInvFace2Face;
    @ViewInject(value = R.id.miInvOther)
    protected TextView miInvOther;

    protected MiActivityRuleDelegateDC miActivityRuleDelegateDC;

    /**
     * Null until one of the two load callbacks runs; both callbacks store a rule that has already
     * had maskNull applied, and every share action reads it.
     */
    protected MiRule mInvRule;
    /**
     * Set only once a user id is present, either in onCreate or after request code 21 returns.
     */
    protected String invUrl;

    protected MiWeiboShareDelegateDC callbackDelegateDC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_mi_inv);
        pSetTitleBar(getString(R.string.myinv), false);
        callbackDelegateDC = new MiWeiboShareDelegateDC(this);
        miInvWx.setOnClickListener(this);
        miInvWxCommunity.setOnClickListener(this);
        miInvQQ.setOnClickListener(this);
        miInvWeibo.setOnClickListener(this);
        miInvSms.setOnClickListener(this);
        miInvFace2Face.setOnClickListener(this);
        miInvOther.setOnClickListener(this);
        // Being logged in here means only that the stored user id is non-empty.
        boolean havLogin = !TextUtils.isEmpty(UserInfoManager.getInstance().getUserId(getApplicationContext()));
        if (!havLogin) {
            LrSignInActivity.signIn(this, null);
        } else {
            getInvRule();
            // For a user id of 42, this gives ".../client/invite?userId=42".
            invUrl = "https://touch.travel.example/client/invite?userId=" + UserInfoManager.getInstance().getUserId(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 21 checks the user id again: if it is still empty, the title is kept
            // and state mask 9 is shown with the no-login text, and no rule request is made.
            case 21:
                if (StringUtil.isEmpty(UserInfoManager.getInstance().getUserId(this.getApplicationContext()))) {
                    pSetTitleBar(getString(R.string.myinv), false);
                    pShowStateMasker(9, getString(R.string.inv_nologin));
                } else {
                    getInvRule();
                    invUrl = "https://touch.travel.example/client/invite?userId=" + UserInfoManager.getInstance().getUserId(this);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on yLockUpContainer starts sign-in again, as onCreate does when no user id
            // exists.
            case R.id.yLockUpContainer:
                LrSignInActivity.signIn(this, null);
                break;
            case R.id.miInvWx:
                // Each channel logs its own stat code, "1" through "7", before it acts.
                CmStatLogger.log(getApplicationContext(), "1");
                // The two WeChat entries differ only in the SendMessageToWX.Req scene constant
                // passed to shareToWX.
                shareToWX(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.miInvWxCommunity:
                CmStatLogger.log(getApplicationContext(), "2");
                shareToWX(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.miInvQQ:
                CmStatLogger.log(getApplicationContext(), "3");
                shareToQQ();
                break;
            case R.id.miInvWeibo:
                CmStatLogger.log(getApplicationContext(), "4");
                shareToSina();
                break;
            case R.id.miInvSms:
                CmStatLogger.log(getApplicationContext(), "5");
                sendSMS();
                break;
            case R.id.miInvFace2Face:
                CmStatLogger.log(getApplicationContext(), "6");
                // This URL is built straight from the user id on a different host from invUrl, and
                // it opens in the in-app browser.
                String invF2FUrl = "https://mapi.travel.example/html/invite/" + UserInfoManager.getInstance().getUserId(this);
                CmBrowserActivity.from(getApplicationContext(), getString(R.string.miInvF2F), invF2FUrl);
                break;
            case R.id.miInvOther:
                CmStatLogger.log(getApplicationContext(), "7");
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the same text as the SMS body: the rule's long description
                // joined with invUrl.
                cm.setText(StringUtil.join(mInvRule.longDesc, invUrl));
                showToast(R.string.inv_copy);
                break;
        }
    }

    protected void sendSMS() {
        // "smsto:" with no number leaves the recipient for the user to choose; when no app handles
        // ACTION_SENDTO, the catch shows a toast instead.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        String content = StringUtil.join(mInvRule.longDesc, invUrl);
        intent.putExtra("sms_body", content);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(R.string.atom_gl_miInvSendMsgNotSupport);
        }
    }

    protected void shareToSina() {
        WeiboShareMessage sinaInv = new WeiboShareMessage();
        sinaInv.title = mInvRule.title;
        sinaInv.description = mInvRule.longDesc;
        sinaInv.url = invUrl;
        sinaInv.imageUrl = mInvRule.image;
        // The result of this share returns through onResponse.
        WeiboShareHandleActivity.from(this, sinaInv, 3, false, 0);
    }

    /**
     * Formats inv_to_sina with the title, long description and invUrl; onResponse uses it after
     * Weibo reports success.
     */
    protected String getDescription() {
        return getString(R.string.inv_to_sina, mInvRule.title, mInvRule.longDesc, invUrl);
    }

    public void shareToQQ() {
        // Checks that the QQ package is installed before any Tencent instance is created; if it is
        // missing, the method shows a toast and returns.
        boolean isQQInstalled = AppInstallChecker.isAppInstalled(this, "com.tencent.mobileqq");
        if (!isQQInstalled) {
            showToast(this.getString(R.string.no_qq));
            return;
        } else {
            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

            final Bundle params = new Bundle();
            params.putString("title", mInvRule.title);
            params.putString("targetUrl", invUrl);
            // QQ receives shortDesc as its summary, while the other channels use longDesc.
            params.putString("summary", mInvRule.shortDesc);
            params.putString("imageUrl", mInvRule.image);
            mTencent.shareToQQ(this, params, new MiQQShareListener(this, params));
        }
    }

    /**
     * shareSce is a SendMessageToWX.Req scene constant; isInv flags the WxValue as an invitation
     * for WXEntryActivity.
     */
    protected void shareToWX(int shareSce) {
        WxValue weixin = new WxValue();
        weixin.scene = shareSce;
        weixin.url = invUrl;
        weixin.description = mInvRule.longDesc;
        weixin.isInv = true;
        weixin.title = mInvRule.title;
        weixin.imageUrl = mInvRule.image;
        WXEntryActivity.from(this, weixin);
    }


    /**
     * State mask 5 is shown while the request runs. Each call replaces the delegate field, so
     * equalsTask in the callbacks matches only the latest request.
     */
    protected void getInvRule() {
        pShowStateMasker(5);
        miActivityRuleDelegateDC = new MiActivityRuleDelegateDC(this);
        miActivityRuleDelegateDC.setNetworkDelegateInterface(this);
        miActivityRuleDelegateDC.execute();
    }

    @Override
    public void onLoadFinish(Context cxt, NetworkTask task) {
        // The mask is set back to 1 for any finished task, before the task is matched.
        pShowStateMasker(1);
        if (miActivityRuleDelegateDC != null && miActivityRuleDelegateDC.equalsTask(task)) {
            mInvRule = miActivityRuleDelegateDC.get();
            mInvRule.maskNull(getApplicationContext());
        }
    }

    @Override
    public void onLoadFailed(Context cxt, NetworkTask task) {
        pShowStateMasker(1);
        if (miActivityRuleDelegateDC != null && miActivityRuleDelegateDC.equalsTask(task)) {
            // On failure, an empty MiRule passed through maskNull is stored, so mInvRule is also
            // non-null after a failed load.
            mInvRule = new MiRule();
            mInvRule.maskNull(getApplicationContext());
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // errCode 0 posts the share through a new MiWeiboShareDelegateDC using getDescription, 2
        // shows a failure toast, and any other code is ignored.
        switch (baseResponse.errCode) {
            case 0:
                new MiWeiboShareDelegateDC(this).share("\u65b0\u6d6a\u5fae\u535a", getDescription());
                break;
            case 2:
                showToast(R.string.miOauthSinaFail);
                break;
        }
    }
}
