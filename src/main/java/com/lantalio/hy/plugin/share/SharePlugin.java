/*
 * Connects a hybrid web page to native sharing: receiveJsMsg routes each call by its function
 * name. The eight onMenuShare names only store the page's share data on the web view's info, under
 * the same name. The share action names parse the JSON data and pass title, description, link and
 * an optional thumbnail to qHyStartShare, which hands them to ShareControler's share. Timeline and
 * app-message calls keep their JSResponse in a static field, answered by onRespComplete when the
 * result broadcast registered in onCreate arrives, or at once on a parse failure. onDestory
 * unregisters that receiver and drops the pending callback.
 */
package com.lantalio.hy.plugin.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.base.R;
import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.util.LogUtil;
import com.lantalio.hy.view.HyShareDialog;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  分享插件
 *  描述：1、点击分享菜单，显示分享列表；2、点击分享按钮，执行分享动作；3、微信分享结果回调
 *
 */
public class SharePlugin implements HyPlugin {
    /**
     * Action the receiver is registered for in onCreate; only broadcasts with exactly this action
     * reach WeixinBroadcastReciver.
     */
    private static final String BROADCAST_ACITON = "com.vallalia.share.response";
    /**
     * Intent extra holding the share status; onReceive defaults it to 1, so a broadcast without it
     * counts as a failure.
     */
    private static final String RESULT = "share.wx.response";
    /**
     * These names serve both as function names from the page and as the keys under which
     * receiveJsMsg stores that page's share data.
     */
    public static final String ON_MENU_SHARE = "onMenuShare";
    public static final String ON_MENU_SHARE_APP_MESSAGE = "onMenuShareAppMessage";
    public static final String ON_MENU_SHARE_WEIBO_APP = "onMenuShareWeiboApp";
    public static final String ON_MENU_SHARE_WEIBO = "onMenuShareWeibo";
    public static final String ON_MENU_SHARE_QQ = "onMenuShareQQ";
    public static final String ON_MENU_SHARE_TIMELINE = "onMenuShareTimeline";
    public static final String ON_MENU_SHARE_SMS = "onMenuShareSMS";
    public static final String ON_MENU_SHARE_EMAIL = "onMenuShareEmail";
    /**
     * Passed as the platform argument to ShareControler's share, one per share action below.
     */
    public static final String SHARE_TYPE_WEB_OPEN = "web_shareOpen";
    public static final String SHARE_TYPE_WEB_TIMELINE = "web_shareTimeline";
    public static final String SHARE_TYPE_WEB_MESSAGE = "web_sendAppMessage";
    public static final String SHARE_TYPE_WEB_WEIBOAPP = "web_shareWeiboApp";
    public static final String SHARE_TYPE_WEB_TENCENTWEIBO = "web_shareTencentWeibo";
    public static final String SHARE_TYPE_WEB_SMS = "web_shareSMS";
    public static final String SHARE_TYPE_WEB_EMAIL = "web_shareEmail";
    /**
     * Null means not registered; onCreate and onDestory use this to register and unregister at
     * most once each.
     */
    private WeixinBroadcastReciver weixinBroadCast = null;
    /**
     * Set from the calling web view on every call that has one; qHyStartShare does nothing while
     * it is null, and the image callback casts it to Activity.
     */
    Context context;

    /**
     * Static, so it is shared by every instance: it holds the callback of the latest timeline,
     * app-message or doShare call, and a newer call replaces an older one that was not yet
     * answered.
     */
    public static JSResponse jsResponse = null;

    @Override
    public void onCreate() {
        // 用于微信分享结果广播
        if (weixinBroadCast == null) {
            weixinBroadCast = new WeixinBroadcastReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACITON);
            ProjectManager.getInstance().getContext().registerReceiver(weixinBroadCast, intentFilter);
        }
    }

    @Override
    public void onDestory() {
        // Resetting to null lets a later onCreate register again, and clearing the callback means
        // a broadcast arriving afterwards answers no page.
        if (weixinBroadCast != null) {
            ProjectManager.getInstance().getContext().unregisterReceiver(weixinBroadCast);
            weixinBroadCast = null;
        }
        destroyQShareConstent();
    }

    /**
     * 释放内存
     */
    private void destroyQShareConstent() {
        jsResponse = null;
    }

    @PluginAnnotation(name = ON_MENU_SHARE_TIMELINE
            + " | " + ON_MENU_SHARE_APP_MESSAGE
            + " | " + ON_MENU_SHARE_WEIBO_APP
            + " | " + ON_MENU_SHARE_WEIBO
            + " | " + ON_MENU_SHARE_QQ
            + " | " + ON_MENU_SHARE
            + " | " + ON_MENU_SHARE_SMS
            + " | " + ON_MENU_SHARE_EMAIL
            + " |shareTimeline" + " | sendAppMessage" + " | shareWeiboApp" + " | shareTencentWeibo" + " | shareSMS"
            + " | shareEmail" + " | doShare")
    @Override
    public void receiveJsMsg(JSResponse jsResponse, String funcname) {
        // A call without a web view is ignored and the page gets no response.
        ContextParam contextParam = jsResponse.getContextParam();
        IHyWebView hyWebView = contextParam.hyView;
        if (hyWebView != null) {
            context = contextParam.hyView.getContext();
            if (ON_MENU_SHARE_TIMELINE.equals(funcname)) {
                // The menu names store data.toString() only and send no response to the page from
                // here.
                hyWebView.getHyWebViewInfo().setUserData(ON_MENU_SHARE_TIMELINE, contextParam.data.toString());
            } else if (ON_MENU_SHARE_APP_MESSAGE.equals(funcname)) {
                hyWebView.getHyWebViewInfo().setUserData(ON_MENU_SHARE_APP_MESSAGE, contextParam.data.toString());
            } else if (ON_MENU_SHARE_WEIBO_APP.equals(funcname)) {
                hyWebView.getHyWebViewInfo().setUserData(ON_MENU_SHARE_WEIBO_APP, contextParam.data.toString());
            } else if (ON_MENU_SHARE_WEIBO.equals(funcname)) {
                hyWebView.getHyWebViewInfo().setUserData(ON_MENU_SHARE_WEIBO, contextParam.data.toString());
            } else if (ON_MENU_SHARE_QQ.equals(funcname)) {
                hyWebView.getHyWebViewInfo().setUserData(ON_MENU_SHARE_QQ, contextParam.data.toString());
            } else if (ON_MENU_SHARE.equals(funcname)) {
                hyWebView.getHyWebViewInfo().setUserData(ON_MENU_SHARE, contextParam.data.toString());
            } else if (ON_MENU_SHARE_SMS.equals(funcname)) {
                hyWebView.getHyWebViewInfo().setUserData(ON_MENU_SHARE_SMS, contextParam.data.toString());
            } else if (ON_MENU_SHARE_EMAIL.equals(funcname)) {
                hyWebView.getHyWebViewInfo().setUserData(ON_MENU_SHARE_EMAIL, contextParam.data.toString());
            } else if ("shareTimeline".equals(funcname)) { // H5触发的分享类动作
                // The callback is stored before the share starts. The page gets its answer when
                // the result broadcast arrives, or at once if the share cannot start.
                SharePlugin.jsResponse = jsResponse;
                shareTimeline(contextParam);
            } else if ("sendAppMessage".equals(funcname)) {
                SharePlugin.jsResponse = jsResponse;
                sendAppMessage(contextParam);
            } else if ("shareWeiboApp".equals(funcname)) {
                // Weibo, Tencent Weibo, SMS and email report success right after the call returns;
                // their exceptions are caught inside, so the page hears success even when parsing
                // failed.
                shareWeiboApp(contextParam);
                jsResponse.success(null);
            } else if ("shareTencentWeibo".equals(funcname)) {
                shareTencentWeibo(contextParam);
                jsResponse.success(null);
            } else if ("shareSMS".equals(funcname)) {
                shareSMS(contextParam);
                jsResponse.success(null);
            } else if ("shareEmail".equals(funcname)) {
                shareEmail(contextParam);
                jsResponse.success(null);
            } else if ("doShare".equals(funcname)) {
                // The dialog is shown before the callback is stored; if show throws, the exception
                // is caught inside and the callback is still stored.
                showShareItems(contextParam);
                SharePlugin.jsResponse = jsResponse;
            }
        }
    }

    /**
     * 显示分享dialog
     */
    public void showShareItems(ContextParam contextParam) {
        try {
            IHyWebView hyWebView = contextParam.hyView;
            // Uses the context field set by receiveJsMsg, together with the web view's current
            // title and URL.
            HyShareDialog hyShareDialog = new HyShareDialog(context, hyWebView.getTitle(), hyWebView.getUrl(), hyWebView);
            hyShareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享至朋友圈
     */
    public void shareTimeline(ContextParam contextParam) {
        // With a null contextParam nothing happens and the stored callback is not answered here.
        if (contextParam != null) {
            try {
                JSONObject param = new JSONObject(contextParam.data.toString());
                String imgUrl = param.optString("imgUrl");
                String link = param.optString("link");
                String desc = param.optString("desc");
                String title = param.optString("title");
                // A base64 thumbnail is tried first; invalid base64 throws and reaches the catch,
                // while bytes that do not decode to an image give null and fall through to imgUrl.
                if (param.has("img_base64")) {
                    String thumbImageBase64 = param.getString("img_base64");
                    byte[] thumbImageByte = Base64.decode(thumbImageBase64, Base64.DEFAULT);
                    Bitmap thumbBitmap = BitmapFactory.decodeByteArray(thumbImageByte, 0, thumbImageByte.length);
                    if (thumbBitmap != null) {
                        // The decoded base64 bitmap is passed as it is, without the 150 by 150
                        // reduction and size check applied to downloaded images.
                        qHyStartShare(title, desc, link, thumbBitmap, SHARE_TYPE_WEB_TIMELINE);
                        return;
                    }
                }
                qStartShareNeedBitmap(title, desc, link, imgUrl, SHARE_TYPE_WEB_TIMELINE);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the page gets the error at once and the callback is cleared, so a
                // later broadcast cannot answer the same call again.
                onRespComplete(-1);
                jsResponse = null;
            }
        }
    }

    /**
     * 发送给微信好友
     */
    public void sendAppMessage(ContextParam contextParam) {
        if (contextParam != null) {
            try {
                JSONObject param = new JSONObject(contextParam.data.toString());
                String imgUrl = param.optString("imgUrl");
                String link = param.optString("link");
                String desc = param.optString("desc");
                String title = param.optString("title");
                if (param.has("img_base64")) {
                    String thumbImageBase64 = param.getString("img_base64");
                    byte[] thumbImageByte = Base64.decode(thumbImageBase64, Base64.DEFAULT);
                    Bitmap thumbBitmap = BitmapFactory.decodeByteArray(thumbImageByte, 0, thumbImageByte.length);
                    if (thumbBitmap != null) {
                        qHyStartShare(title, desc, link, thumbBitmap, SHARE_TYPE_WEB_MESSAGE);
                        return;
                    }
                }
                qStartShareNeedBitmap(title, desc, link, imgUrl, SHARE_TYPE_WEB_MESSAGE);
            } catch (Exception e) {
                LogUtil.e(e);
                onRespComplete(-1);
                jsResponse = null;
            }
        }
    }

    /**
     * 发送给微博好友
     */
    public void shareWeiboApp(ContextParam contextParam) {
        if (contextParam != null) {
            try {
                JSONObject param = new JSONObject(contextParam.data.toString());
                // Unlike the three methods below, getString throws when link, desc or title is
                // missing, so no share starts; the others use optString and go on.
                String link = param.getString("link");
                String desc = param.getString("desc");
                String title = param.getString("title");
                qHyStartShare(title, desc, link, null, SHARE_TYPE_WEB_WEIBOAPP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送给腾讯微博好友
     */
    public void shareTencentWeibo(ContextParam contextParam) {
        if (contextParam != null) {
            try {
                JSONObject param = new JSONObject(contextParam.data.toString());
                String link = param.optString("link");
                String desc = param.optString("desc");
                String title = param.optString("title");
                qHyStartShare(title, desc, link, null, SHARE_TYPE_WEB_TENCENTWEIBO);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * 通过SMS
     */
    public void shareSMS(ContextParam contextParam) {
        if (contextParam != null) {
            try {
                JSONObject param = new JSONObject(contextParam.data.toString());
                String link = param.optString("link");
                String desc = param.optString("desc");
                String title = param.optString("title");
                qHyStartShare(title, desc, link, null, SHARE_TYPE_WEB_SMS);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * 通过EMail
     */
    public void shareEmail(ContextParam contextParam) {
        if (contextParam != null) {
            try {
                JSONObject param = new JSONObject(contextParam.data.toString());
                String link = param.optString("link");
                String desc = param.optString("desc");
                String title = param.optString("title");
                qHyStartShare(title, desc, link, null, SHARE_TYPE_WEB_EMAIL);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    /**
     * 调用异步加载图片
     *
     * @param title   分享标题
     * @param content 分享内容
     * @param url     分享链接
     * @param picUrl  分享图片链接
     * @param type    回调类型
     */
    private void qStartShareNeedBitmap(final String title, final String content, final String url, final String picUrl,
            final String type) {
        // A missing or empty imgUrl skips the download and shares the bundled default icon.
        if (TextUtils.isEmpty(picUrl)) {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(ProjectManager.getInstance().getContext().getResources(), R.drawable.pub_hy_icon_share_dialog_default);
            qHyStartShare(title, content, url, defaultBitmap, type);
        } else {
            ImageRequest imageRequest = ImageRequest.fromUri(picUrl);
            // Starts an asynchronous fetch of the decoded image through Fresco's image pipeline,
            // with no caller context object.
            DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
            // With CallerThreadExecutor the callbacks run on whatever thread the pipeline delivers
            // on; only the loaded-bitmap path switches to the UI thread, while the default-icon
            // paths call qHyStartShare on that thread.
            dataSource.subscribe(new BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>() {
                @Override
                public void onNewResultImpl(
                        DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                    com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageReference = dataSource.getResult();
                    if (imageReference != null) {
                        try {
                            com.facebook.imagepipeline.image.CloseableImage image = imageReference.get();
                            // Only a static bitmap is shared as loaded. Any other result shares
                            // the default icon.
                            if (image != null && image instanceof CloseableStaticBitmap) {
                                CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                                // A copy is taken because the reference is closed in finally right
                                // after, and the pipeline's bitmap must not be used once its
                                // reference is released; the copy is what the UI-thread task
                                // keeps.
                                final Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap().copy(Bitmap.Config.ARGB_8888, false);
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap finalBitmap = null;
                                        if (bitmap != null) {
                                            // extractThumbnail scales so the shorter side is 150
                                            // and crops the centre, for example 600 by 400 becomes
                                            // 225 by 150, then the middle 150 by 150.
                                            finalBitmap = ThumbnailUtils.extractThumbnail(bitmap, 150, 150);
                                        }
                                        // The thumbnail must stay under 32000 bytes as a
                                        // quality-100 JPEG; a null or too large thumbnail is
                                        // replaced by the default icon.
                                        if (!verifyBitmapSize(finalBitmap, 32000)) {
                                            // 异步转换之后的图片超过32k，失败处理
                                            finalBitmap = BitmapFactory.decodeResource(ProjectManager.getInstance().getContext().getResources(), R.drawable.pub_hy_icon_share_dialog_default);
                                        }
                                        qHyStartShare(title, content, url, finalBitmap, type);
                                    }
                                });
                                // Returning from inside try still runs the finally block, and it
                                // skips the default-icon share below.
                                return;
                            }
                        } finally {
                            // The reference is closed once read, on every path.
                            imageReference.close();
                        }
                    }
                    // Reached when the result is null or not a static bitmap, for example an
                    // animated image; the default icon is shared instead.
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(ProjectManager.getInstance().getContext().getResources(), R.drawable.pub_hy_icon_share_dialog_default);
                    qHyStartShare(title, content, url, defaultBitmap, type);
                }

                @Override
                public void onFailureImpl(
                        DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                    // On a failed fetch the default icon is used, so the share still goes ahead.
                    dataSource.close();
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(ProjectManager.getInstance().getContext().getResources(), R.drawable.pub_hy_icon_share_dialog_default);
                    qHyStartShare(title, content, url, defaultBitmap, type);
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * 分享
     *
     * @param platform 分享平台
     * @param title    分享标题
     * @param content  分享内容
     * @param url      分享链接
     * @param bitmap   分享缩略图
     */
    public void qHyStartShare(String title, String content, String url, Bitmap bitmap,
            String platform) {
        // When no call with a web view has set context yet, nothing is shared and no result is
        // reported.
        if (context != null) {
            ShareControler.getInstance().getShare().share(context, platform, title, content, url, bitmap);
        }
    }

    /**
     * 图片大小校验
     *
     * @param bitmap
     * @return true if satisfied, else false.
     */
    final boolean verifyBitmapSize(Bitmap bitmap, int maxSize) {
        // A null bitmap fails. The size is measured on the JPEG the bitmap compresses to at
        // quality 100, not on its pixel memory, and must be above zero and strictly below maxSize.
        if (bitmap != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            byte[] result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                LogUtil.e(e);
            }

            if (result != null && (result.length > 0) && (result.length < maxSize)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 微信分享结果回调
     */
    public void onRespComplete(int code) {
        JSONObject param = new JSONObject();
        try {
            param.put("status", code);
            param.put("__msg_type", "callback");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Status 0 answers success, any other value answers error 20103; the stored callback is
        // left in place either way.
        if (code == 0) {
            if (jsResponse != null) {
                jsResponse.success(null);
            }
        } else {
            if (jsResponse != null) {
                jsResponse.error(20103, "微信分享失败！", null);
            }
        }
    }

    /**
     * 接收微信分享结果广播
     */
    class WeixinBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as 1, which onRespComplete reports as a failure.
            int status = intent.getIntExtra(RESULT, 1);
            onRespComplete(status);
        }

    }

}
