/*
 * Lets the user edit and post a Weibo status, with an image, from inside the app. from() checks
 * that the Weibo app is installed and reports enough API support before starting the screen with
 * the message, source, callback flag and book id. onCreate reads those extras, fills the editor
 * and image, builds the SSO handler and loads a saved access token from shared preferences.
 * Pressing send starts SSO authorization when the token is missing or expired; otherwise it
 * uploads the status with either the message's bitmap bytes or its image URL. shareCallback
 * reports a finished share to the server.
 */
package com.vallalia.travelplan.common.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.model.WeiboShareMessage;
import com.vallalia.travelplan.common.share.weibo.WeiboStatusesApi;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CmCounterEditView;
import com.vallalia.travelplan.myinfo.delegate.dc.MiWeiboShareDelegateDC;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.Calendar;

/**
 * 微博分享的页面
 */
public class WeiboShareHandleActivity extends CmBaseActivity {

    /** 跳转参数 */
    private static final String INTENT_EXTRA_KEY_MESSAGE = "intent_message";
    /** 跳转参数 分享来源 */
    private static final String INTENT_EXTRA_KEY_FROM = "intent_from";
    /** 是否需要回调上传分享数据 */
    private static final String INTENT_EXTRA_KEY_CALLBACK = "intent_need_callback";

    /** 当前分享 model */
    WeiboShareMessage weiboShareMessage;
    /** 微博分享的内容 */
    @ViewInject(id = R.id.weiboShareContent)
    CmCounterEditView weiboShareContent;
    /** 微博分享的图片 */
    @ViewInject(id = R.id.weiboShareImage)
    private SimpleDraweeView weiboShareImage;
    /** 微博分享的字数统计 */
    @ViewInject(id = R.id.weiboShareCount)
    private TextView weiboShareCount;
    /** 加载中 */
    @ViewInject(id = R.id.weiboShareProgressBar)
    ProgressBar weiboShareProgressBar;

    /** 分享到微博按钮 */
    @ViewInject(id = R.id.yCmNaviRightBtn)
    TextView weiboShareSend;

    // AccessToken 对象
    Oauth2AccessToken mAccessToken;
    /** 本次分享来源 */
    private int from;
    /** 分享书籍id */
    protected int book;

    /** 是否需要回调上传数据 false 不需要 */
    boolean isNeedCallback = false;
    /**
     * Built in onCreate and used by mSsoHandler to authorize when the saved token is unusable.
     */
    private AuthInfo mAuthInfo;
    /**
     * Created in onCreate; onActivityResult must forward results to it for authorization to
     * complete.
     */
    private SsoHandler mSsoHandler;
    /**
     * Recreated with the current token on every send.
     */
    private WeiboStatusesApi mStatusesAPI;// 发微博

    /**
     * 启动微博分享页面
     * @param context
     * @param weiboShareMessage
     * @param from
     * @param needCallback
     * @param bookId
     */
    public static void from(Context context,
                            WeiboShareMessage weiboShareMessage, int from, boolean needCallback, int bookId) {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");

        if (api.isWeiboAppInstalled()) {
            api.registerApp();
            // An app that reports no API support, or a support level below 10351, gets an error
            // toast and the screen is not opened.
            if (!api.isWeiboAppSupportAPI() || api.getWeiboAppSupportAPI() < 10351) {
                Toast.makeText(context, R.string.sina_sdk_error, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(context, WeiboShareHandleActivity.class);
                intent.putExtra(WeiboShareHandleActivity.INTENT_EXTRA_KEY_MESSAGE, weiboShareMessage);
                intent.putExtra(WeiboShareHandleActivity.INTENT_EXTRA_KEY_FROM, from);
                intent.putExtra(WeiboShareHandleActivity.INTENT_EXTRA_KEY_CALLBACK, needCallback);
                // Stored under "id" and read back into book in onCreate.
                intent.putExtra("id", bookId);
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, R.string.no_sina_app, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_weibo_share);

        try {
            book = getIntentIntValue("id");
            from = getIntentIntValue(INTENT_EXTRA_KEY_FROM);
            isNeedCallback = getIntentBooleanValue(INTENT_EXTRA_KEY_CALLBACK, false);
            weiboShareMessage = getSerializableExtra(INTENT_EXTRA_KEY_MESSAGE, WeiboShareMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure onCreate returns early, so initView never runs and mSsoHandler and
            // mAccessToken stay unset.
            return;
        }

        initView();

        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://oauth.example/oauth-client/sina/login",
                "all");

        mSsoHandler = new SsoHandler(WeiboShareHandleActivity.this, mAuthInfo);

        // 获取已保存的 Token
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences preferences = getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(preferences.getString("uid", ""));
        token.setToken(preferences.getString("access_token", ""));
        token.setExpiresTime(preferences.getLong("expires_in", 0L));
        mAccessToken = token;
    }

    private void initView() {
        setCmNavi(getString(R.string.atom_gl_shareToWeibo_title));
        // The right navigation button becomes the send button, and taps reach onClick through this
        // activity.
        setCmNaviRightBtn(R.string.atom_gl_share_send, 0, true, this);

        if (weiboShareContent != null) {
            // Limits the status text to 140 characters.
            weiboShareContent.setMaxLength(140);
            // 设置字数统计监听
            weiboShareContent.setUpdateMemoInputTextCounter(weiboShareCount);
            // 设置默认文字
            weiboShareContent.setText(getDescription());
        }

        // 设置分享图片显示
        if (weiboShareMessage != null && weiboShareMessage.bitmapArr != null) {
            // Raw bitmap bytes take priority; the image URL is only loaded when no bytes were
            // passed.
            weiboShareImage.setImageBitmap(BitmapFactory.decodeByteArray(weiboShareMessage.bitmapArr, 0,
                    weiboShareMessage.bitmapArr.length));
        } else if (weiboShareMessage != null && weiboShareMessage.imageUrl != null) {
            ImageLoader.load(Uri.parse(weiboShareMessage.imageUrl), weiboShareImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yCmNaviRightBtn: {
                if (weiboShareMessage != null) {
                    if (!TextUtils.isEmpty(weiboShareContent.getEditableText())) {
                        // Example: a valid session whose expiry is already in the past still
                        // triggers authorize instead of sending.
                        if (mAccessToken == null || !mAccessToken.isSessionValid() || !isTimeSessionValid()) {
                            mSsoHandler.authorize(new WeiboAuthListener(WeiboShareHandleActivity.this));
                        } else if (weiboShareMessage.bitmapArr != null) {
                            sendImageMessageByApi(weiboShareContent.getText().toString(), BitmapFactory.decodeByteArray(
                                    weiboShareMessage.bitmapArr, 0, weiboShareMessage.bitmapArr.length));
                        } else {
                            sendMessageByApi(weiboShareContent.getEditableText().toString(), weiboShareMessage.imageUrl);
                        }
                    } else {
                        // Empty text is refused with a toast and nothing is sent.
                        ToastUtil.show(WeiboShareHandleActivity.this, R.string.atom_gl_share_not_null);
                    }
                }
                break;
            }
        }
    }

    /**
     * 判断 Token 是否过期
     *
     * @return 没过期返回true，过期返回false
     */
    private boolean isTimeSessionValid() {
        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();
        // The expiry is compared as an absolute time in milliseconds. Expiry 1000 with now 999
        // gives true; now 1000 gives false.
        return !(currentTime >= mAccessToken.getExpiresTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            // SSO authorization returns through this activity's result, so this forwarding is what
            // completes the login.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 发送一条带图片的微博
     *
     * @param content     发送内容
     * @param imagePath   图片地址，为空时使用默认图片
     */
    final void sendMessageByApi(String content, String imagePath) {
        mStatusesAPI = new WeiboStatusesApi(this, "YOUR_WEIBO_APP_KEY", mAccessToken);
        // An empty or missing image path falls back to the bundled default share image, uploaded
        // as a bitmap.
        if (StringUtil.isEmpty(imagePath)) {
            Bitmap bitmap =  BitmapFactory.decodeResource(getResources(),
                    R.drawable.cm_share_default);
            mStatusesAPI.uploadBitmap(content, bitmap, new WeiboRequestListener(this));
        } else {
            mStatusesAPI.uploadImageUrl(content, imagePath, new WeiboRequestListener(this));
        }
    }

    /**
     * 发送一条带图片的微博
     *
     * @param content 发送内容
     * @param bitmap  图片
     */
    final void sendImageMessageByApi(String content, Bitmap bitmap) {
        mStatusesAPI = new WeiboStatusesApi(this, "YOUR_WEIBO_APP_KEY", mAccessToken);
        if (bitmap == null) {
            // A null bitmap falls back to the same default share image as sendMessageByApi.
            bitmap =  BitmapFactory.decodeResource(getResources(),
                    R.drawable.cm_share_default);
        }
        mStatusesAPI.uploadBitmap(content, bitmap, new WeiboRequestListener(this));

        // Shows progress and disables the send button so a second tap cannot post the status
        // twice.
        weiboShareProgressBar.setVisibility(View.VISIBLE);
        weiboShareSend.setClickable(false);
    }

    /**
     * 获取分享内容描述
     *
     * @return 分享描述
     */
    private String getDescription() {
        String description = null;
        if (null != weiboShareMessage) {
            // Sources 1, 5 and any unlisted value use the link template; source 5 blanks the
            // description. Source 7 uses its own template without the URL, and source 8 uses only
            // the title.
            switch (from) {
                case 1:
                    description = getString(R.string.bkPromptShareSina, weiboShareMessage.title,
                            weiboShareMessage.description, weiboShareMessage.url);
                    break;
                case 7:
                    description = getString(R.string.ctPromptShareSina, weiboShareMessage.title,
                            weiboShareMessage.description);
                    break;
                case 8:
                    description = weiboShareMessage.title;
                    break;
                case 5:
                    description = getString(R.string.bkPromptShareSina, weiboShareMessage.title,
                            "", weiboShareMessage.url);
                    break;
                default:
                    description = getString(R.string.bkPromptShareSina, weiboShareMessage.title,
                            weiboShareMessage.description, weiboShareMessage.url);
            }
        }
        return description;
    }

    /**
     * 将分享的数据告诉服务器
     */
    final void shareCallback() {
        MiWeiboShareDelegateDC weiboShareDelegate = new MiWeiboShareDelegateDC(this);
        // Reports the platform label, the description directly followed by the URL, the book id
        // and the value 1.
        weiboShareDelegate.execute("新浪微博", weiboShareMessage.description + weiboShareMessage.url, book, 1);
    }

}
