/*
 * Base view for a row of four share buttons (Wx community, Wx, Weibo, QQ) that turns a tap into a
 * message for the matching handler activity. Subclasses supply the fields through the abstract
 * getters. onClick first calls the subclass's hook for that channel, then uses hasImage and
 * getBitmap to decide between sending the bitmap as JPEG bytes and building a link message from
 * URL, title, image URL and description. getBookId, getShareType, isOffline and isSilent are
 * passed to the handlers unchanged. Buttons are inflated and bound in the constructor, so every
 * getter must work by the time the user taps.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.QQShareHandleActivity;
import com.vallalia.travelplan.common.control.activity.WeiboShareHandleActivity;
import com.vallalia.travelplan.common.model.QQShareMessage;
import com.vallalia.travelplan.common.model.WeiboShareMessage;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;
import com.vallalia.travelplan.wxapi.WXEntryActivity;
import com.vallalia.travelplan.wxapi.WxValue;

import java.io.ByteArrayOutputStream;

public abstract class ShareContentView extends LinearLayout implements View.OnClickListener {

    /**
     * Static image URL that subclasses return when they have no image of their own; because it is
     * a non-final static, changing it affects every instance.
     */
    public static String defaultImageUrl = "https://img1.cdn.example/travel/poi/1508/17/013d69bf45fb05.jpg";

    private Context context;

    /**
     * These four annotated fields are read only after ViewInjector.inject(this) in initViews,
     * which is the only place in this class that can assign them.
     */
    @ViewInject(id = R.id.shareWxCommunity)
    protected TextView shareWxCommunityView;
    @ViewInject(id = R.id.shareWx)
    protected TextView shareWxView;
    @ViewInject(id = R.id.shareWeibo)
    protected TextView shareWeiboView;
    @ViewInject(id = R.id.shareQQ)
    protected TextView shareQQView;

    public ShareContentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The layout is inflated with this view as its parent, so the buttons become its children
     * before injection, and the listeners are attached only after injection.
     */
    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.atom_gl_share_icon_layout, this);
        ViewInjector.inject(this);
        shareWxCommunityView.setOnClickListener(this);
        shareWxView.setOnClickListener(this);
        shareWeiboView.setOnClickListener(this);
        shareQQView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Image mode needs both the subclass flag and an actual bitmap, so a subclass that
        // overrides hasImage but leaves getBitmap returning null still shares links.
        boolean useImage = hasImage() && getBitmap() != null;

        switch (v.getId()) {
            // Each branch calls its channel hook before building the message, so subclass logging
            // runs even when the QQ branch later stops because the app is missing.
            case R.id.shareWxCommunity:
                onWxCommunityShare();
                if (useImage){
                    Bitmap bitmap = getBitmap();
                    WxValue wxMessage = new WxValue();
                    // Image messages for Wx carry only the JPEG bytes and the scene; the title,
                    // URL and book id are not set.
                    wxMessage.image = toBytes(bitmap);
                    // The community button uses the Timeline scene and the getCommunity getters,
                    // while the plain Wx button below uses the Session scene and the plain
                    // getters.
                    wxMessage.scene = SendMessageToWX.Req.WXSceneTimeline;
                    WXEntryActivity.from(context, wxMessage);
                }else {
                    WxValue wxValue = new WxValue();
                    wxValue.url = getUrl();
                    wxValue.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxValue.title = getCommunityTitle();
                    wxValue.imageUrl = getCommunityImageUrl();
                    wxValue.description = getCommunityDescription();
                    wxValue.book = getBookId();
                    wxValue.offline = isOffline();
                    WXEntryActivity.from(context, wxValue);
                }

                break;
            case R.id.shareWx:
                onWxShare();
                if (useImage){
                    Bitmap bitmap = getBitmap();
                    WxValue wxMessage = new WxValue();
                    wxMessage.image = toBytes(bitmap);
                    wxMessage.scene = SendMessageToWX.Req.WXSceneSession;
                    WXEntryActivity.from(context, wxMessage);
                }else{
                    WxValue wxValue = new WxValue();
                    wxValue.url = getUrl();
                    wxValue.scene = SendMessageToWX.Req.WXSceneSession;
                    wxValue.title = getTitle();
                    wxValue.imageUrl = getImageUrl();
                    wxValue.description = getDescription();
                    wxValue.book = getBookId();
                    wxValue.offline = isOffline();
                    WXEntryActivity.from(context, wxValue);
                }
                break;
            case R.id.shareWeibo:
                onWeiboShare();
                if (useImage) {
                    Bitmap bitmap = getBitmap();
                    WeiboShareMessage message = new WeiboShareMessage();
                    message.title = getWeiboTitle();
                    message.bitmapArr = toBytes(bitmap);
                    // The image variant passes 0 for the book id instead of getBookId.
                    WeiboShareHandleActivity.from(context, message, getShareType(), isSilent(), 0);
                } else {
                    WeiboShareMessage message = new WeiboShareMessage();
                    message.url = getUrl();
                    message.title = getWeiboTitle();
                    message.imageUrl = getWeiboImageUrl();
                    message.description = getWeiboDescription();
                    WeiboShareHandleActivity.from(context, message, getShareType(), isSilent(), getBookId());
                }
                break;
            case R.id.shareQQ:
                onQQShare();
                if (useImage) {
                    // The install check runs before any message is built, and when the package is
                    // absent only a toast is shown. In image mode the only field sent is
                    // getQQImageUrl, which in SchemaShareContentView is the path of the saved
                    // local file.
                    if (AppInstallChecker.isInstalled(getContext(), "com.tencent.mobileqq")) {
                        QQShareMessage message = new QQShareMessage();
                        message.imageUrl = getQQImageUrl();
                        QQShareHandleActivity.from(context, message, getShareType(),0);
                    } else {
                        ToastUtil.show(getContext(), R.string.no_qq);
                    }
                } else {
                    if (AppInstallChecker.isInstalled(getContext(), "com.tencent.mobileqq")) {
                        QQShareMessage message = new QQShareMessage();
                        message.title = getQQTitle();
                        message.targetUrl = getUrl();
                        message.imageUrl = getQQImageUrl();
                        message.summary = getQQSummary();
                        QQShareHandleActivity.from(context, message, getShareType(),getBookId());
                    } else {
                        ToastUtil.show(getContext(), R.string.no_qq);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Defaults to false, so a subclass that does not override it shares only links.
     */
    public boolean hasImage() {
        return false;
    }

    public abstract String getUrl();

    public abstract String getTitle();

    public abstract String getImageUrl();

    public abstract String getDescription();

    public abstract String getCommunityTitle();

    public abstract String getCommunityImageUrl();

    public abstract String getCommunityDescription();

    public abstract String getWeiboTitle();

    public abstract String getWeiboImageUrl();

    public abstract String getWeiboDescription();

    public abstract String getQQTitle();

    public abstract String getQQImageUrl();

    public abstract String getQQSummary();

    public abstract int getBookId();

    public abstract boolean isOffline();

    public abstract int getShareType();

    public abstract void onWeiboShare();

    public abstract void onWxShare();

    public abstract void onWxCommunityShare();

    public abstract void onQQShare();

    public abstract boolean isSilent();

    public Bitmap getBitmap() {
        return null;
    }

    /**
     * Compresses the bitmap into memory as a JPEG at quality 100, returning null for a null
     * bitmap; used by both the Wx and Weibo image messages.
     */
    private static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        return outStream.toByteArray();
    }
}
