/*
 * An activity that carries out one WeChat request described by a WxValue: sharing an image,
 * sharing a web page with a thumbnail, or asking for login authorisation. from starts it only when
 * the WeChat app is installed. onCreate registers the API, hands it the launching intent and picks
 * one request from the value's flags. When the thumbnail has to be downloaded, the request is sent
 * later from onLoadFinish or onLoadFailed. WeChat answers through onResp, which shows a share
 * result or stores a login response, and the activity closes on that answer or on its second
 * resume.
 */
package com.vallalia.travelplan.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrStrangerActivity;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.delegate.dc.CmImageDataDelegateDC;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.myinfo.delegate.dc.MiWeiboShareDelegateDC;
import com.vallalia.travelplan.rely.com.galhttprequest.MD5;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

public class WXEntryActivity extends CmBaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    public static final int IMAGE_SIZE = 32 * 1024;

    private MiWeiboShareDelegateDC callbackDelegateDC;

    protected WxValue wxValue;

    protected CmImageDataDelegateDC imageDataDelegateDC;

    /**
     * Lets onResume tell the first resume after creation apart from a return from WeChat.
     */
    private boolean isFirstResume = true;

    /**
     * Written by onSaveInstanceState so a re-created instance keeps the same value.
     */
    private String authState;

    public static void from(Context context, WxValue value) {
        // Checks that the WeChat package is installed; if it is not, only a toast is shown and no
        // activity starts.
        if (!AppInstallChecker.check(context.getApplicationContext(), "com.tencent.mm")) {
            ToastUtil.show(context.getApplicationContext(), R.string.no_weixin_app);
        } else {
            Intent intent = new Intent(context, WXEntryActivity.class);
            // The extra key is the WxValue class name, the same key onCreate reads back.
            intent.putExtra(WxValue.class.getName(), value);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxValue = getSerializableExtra(WxValue.class.getName(), WxValue.class);
        // Without a value there is nothing to send, so the activity closes at once.
        if (wxValue == null) {
            finish();
            return;
        }
        setContentView(R.layout.bk_weixin_share);
        callbackDelegateDC = new MiWeiboShareDelegateDC(this);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // Passes the launching intent to the API so that a callback delivered into a fresh
        // instance reaches onResp.
        api.handleIntent(getIntent(), this);
        // The branches are tried in this order and only the first match runs; for example, a value
        // with image set and isLogin true shares the image and never asks for login.
        if (wxValue.image != null) {
            shareToWeixin(wxValue.image, true);
        } else if (wxValue.isInv) {
            shareInvToWeixin();
        } else if (wxValue.isLogin) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is derived from a random long and kept across a re-creation. onResp accepts
            // only an answer carrying it.
            authState = savedInstanceState == null ? MD5.hex(String.valueOf(new SecureRandom().nextLong()))
                    : savedInstanceState.getString("authState");
            req.state = authState;
            api.sendReq(req);
        } else if (wxValue.offline) {
            // The bitmap from ImageLoader goes through bmpToByteArray, which turns a null bitmap
            // into null thumbnail data.
            Bitmap bitmap = new ImageLoader(this.getApplicationContext(), wxValue.book).load(wxValue.imageUrl,
                    4);
            byte[] data = bmpToByteArray(bitmap);
            shareToWeixin(data);
        } else if (StringUtil.isEmpty(wxValue.imageUrl)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cm_share_default);
            byte[] data = bmpToByteArray(bitmap);
            shareToWeixin(data);
        } else {
            // Starts the download of imageUrl; because this activity is the network callback, the
            // result arrives in onLoadFinish or onLoadFailed.
            imageDataDelegateDC = new CmImageDataDelegateDC(getApplicationContext());
            imageDataDelegateDC.setNetworkDelegateInterface(this);
            imageDataDelegateDC.execute(wxValue.imageUrl);
        }
    }

    /**
     * Sends the bytes as a WeChat image message, and does nothing unless clearCacheDir is true.
     * The full bytes go into the message, and a 128 by 128 scaled copy, compressed by
     * bmpToByteArray, becomes the thumbnail.
     */
    private void shareToWeixin(byte[] bitmap, boolean clearCacheDir) {
        if (clearCacheDir) {
            Bitmap bmp = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
            WXImageObject imgObj = new WXImageObject(bmp);
            imgObj.imageData = bitmap;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 128, 128, true);
            // The decoded bitmap is recycled only after the scaled thumbnail has been made from
            // it.
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = wxValue.scene;
            api.sendReq(req);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the login state lets onCreate reuse it after a re-creation instead of making a
        // new one, so the check in onResp still matches.
        outState.putString("authState", authState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate. Any later resume means the user came back from
        // WeChat, so the activity closes even if no answer has arrived.
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            finish();
        }
    }

    /**
     * Shares the web page at url, with the bundled default picture as the thumbnail.
     */
    private void shareInvToWeixin() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wxValue.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = wxValue.title;
        msg.description = wxValue.description;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.cm_share_default);
        msg.thumbData = bmpToByteArray(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxValue.scene;
        api.sendReq(req);
    }

    /**
     * Shares the web page at url with img as the thumbnail; img may be null, which is logged as
     * length -1.
     */
    private void shareToWeixin(byte[] img) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wxValue.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = wxValue.title;
        msg.description = wxValue.description;
        msg.thumbData = img;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxValue.scene;
        LogUtil2.log("Share image length::%d", img == null ? -1 : img.length);
        api.sendReq(req);
    }

    /**
     * Compresses to JPEG at quality 50 and returns null when the bitmap is null.
     */
    private byte[] bmpToByteArray(Bitmap bitmap) {
        byte[] result = null;
        if (bitmap != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
            result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds a transaction id from the type followed by the current milliseconds, such as
     * "webpage" plus the time; a null type gives the time alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        try {
            // Exceptions raised while handling a later intent are printed and not rethrown.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil2.log("onResp::resp::%s, errCode::%d", baseResp, baseResp.errCode);
        // A login response is stored only when it succeeds and is a SendAuth.Resp carrying the
        // request's state. The finish at the end still closes the activity on failure.
        if (wxValue.isLogin) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp
                    && authState != null && authState.equals(((SendAuth.Resp) baseResp).state)) {
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                LogUtil2.log("onResp::code::%s, state::%s", authResp.code, authResp.state);
                LrStrangerActivity.wxAuthResp = authResp;
                finish();
            }
        } else {
            // Any code other than success or cancel, including auth denied, keeps the failure
            // message.
            int strId = R.string.share_failed;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    strId = R.string.share_success;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    strId = R.string.share_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    strId = R.string.share_failed;
                    break;
            }
            showToast(getString(strId));
            // Only a successful share reports back through the delegate, with a label for the chat
            // or timeline scene and text made of description followed by url; any other scene
            // value reports nothing.
            if (R.string.share_success == strId) {
                if (callbackDelegateDC != null) {
                    if (wxValue.scene == SendMessageToWX.Req.WXSceneSession) {
                        callbackDelegateDC.share("微信好友", wxValue.description + wxValue.url, wxValue.book, 1);
                    } else if (wxValue.scene == SendMessageToWX.Req.WXSceneTimeline) {
                        callbackDelegateDC.share("微信朋友圈", wxValue.description + wxValue.url, wxValue.book, 1);
                    }
                }
            }
        }
        // Runs for every answer, so login failures and all share results also close the activity.
        finish();
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        if (imageDataDelegateDC != null) {
            byte[] data = imageDataDelegateDC.get();
            if (data != null) {

                BitmapFactory.Options option = new BitmapFactory.Options();
                // Sampling by 2 halves each side, so an 800 by 600 image decodes to 400 by 300,
                // and RGB_565 uses two bytes per pixel; both keep the thumbnail small before the
                // JPEG recompression.
                option.inSampleSize = 2;
                option.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, option);
                byte[] cache = bmpToByteArray(bitmap);
                shareToWeixin(cache);
            } else {
                // When no data came back, the page is still shared, only without a thumbnail.
                shareToWeixin(null);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
        if (imageDataDelegateDC != null) {
            // A failed download still shares the page, without a thumbnail.
            shareToWeixin(null);
        }
    }
}
