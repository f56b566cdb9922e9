/*
 * Runs a QQ share through the Tencent SDK from its own short-lived screen. A static launcher
 * stores the message in a static field and packs the SDK share parameters into a Bundle extra.
 * Sources 8 and 9 share a local image; every other source shares a titled link with summary and
 * thumbnail. onCreate shows a blank white view, reads the Bundle and hands it to shareToQQ with
 * qqShareListener, or finishes at once if no Bundle came. onActivityResult forwards the SDK's
 * share result to that listener, and onDestroy releases the SDK instance.
 */
package com.vallalia.travelplan.common.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.vallalia.travelplan.common.model.QQShareMessage;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQ分享处理类，为了减少对其他代码的侵扰，所有处理集于此类
 * 可以被其他类使用以分享QQ或空间，使用静态方法
 * {@linkplain #from(Context, QQShareMessage, int, int)}
 * 提供了fromForResult(Activity, QQShareMessage, int, int)可以保证返回到自身页面 from()不保证
 * QQShareMessage 分享信息实体 from 本次分享来源，或者说分享参数类型
 * 
 */
public class QQShareHandleActivity extends CmBaseActivity {
	/** 跳转参数 */
	public static final String INTENT_EXTRA_KEY_PARAMS = "intent_params";
	/** 跳转参数 分享来源 */
	public static final String INTENT_EXTRA_KEY_FROM = "intent_from";
	/** 对应的qq的SDK */
	private Tencent mTencent;
	/** 分享参数 */
	Bundle mParams;
	/** qq返回监听 */
	IUiListener qqShareListener = new QQShareListener(this);
	/** 本次分享来源 */
	protected int from;
	/** 分享书籍id */
	protected int book;
	/** 当前分享 model */
	static QQShareMessage qqShareMessage;

	/**
	 * 1 直接使用context拉起新页面
	 *
	 * @param context
	 * @param qqShareMessage
	 * @param from
	 * @param bookId
	 */
	public static void from(Context context, QQShareMessage qqShareMessage,
							int from, int bookId) {
		// The static field is overwritten by every launch, so it always holds the most recently
		// requested message.
		QQShareHandleActivity.qqShareMessage = qqShareMessage;
		Intent intent = new Intent(context, QQShareHandleActivity.class);
		Bundle params = new Bundle();
		// 来源 8、9 分享本地图片，其余分享带信息的链接
		if (from == 8 || from == 9) {
			// Image share: only the type and the local image path are sent, with imageUrl used as
			// a file path.
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
					QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
					qqShareMessage.imageUrl);
			intent.putExtra(QQShareHandleActivity.INTENT_EXTRA_KEY_PARAMS,
					params);
			intent.putExtra(QQShareHandleActivity.INTENT_EXTRA_KEY_FROM,
					from);
		} else {
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
					QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, qqShareMessage.title);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
					qqShareMessage.targetUrl);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
					qqShareMessage.imageUrl);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
					qqShareMessage.summary);
			intent.putExtra(QQShareHandleActivity.INTENT_EXTRA_KEY_PARAMS,	params);
			intent.putExtra(QQShareHandleActivity.INTENT_EXTRA_KEY_FROM, from);
			// The book id is only added for link shares, so sources 8 and 9 read book as 0 in
			// onCreate.
			intent.putExtra("id", bookId);
		}
		context.startActivity(intent);
	}

	/**
	 * 2 使用此方法保证返回
	 *
	 * @param activity
	 * @param qqShareMessage
	 * @param from
	 * @param requestCode
	 */
	public static void fromForResult(Activity activity,
									 QQShareMessage qqShareMessage, int from, int requestCode) {
		QQShareHandleActivity.qqShareMessage = qqShareMessage;

		// Always builds a link share regardless of from, and adds no "id" extra, so book reads 0.
		Intent intent = new Intent(activity, QQShareHandleActivity.class);
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, qqShareMessage.title);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
				qqShareMessage.targetUrl);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
				qqShareMessage.imageUrl);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, qqShareMessage.summary);
		intent.putExtra(QQShareHandleActivity.INTENT_EXTRA_KEY_PARAMS, params);
		intent.putExtra(QQShareHandleActivity.INTENT_EXTRA_KEY_FROM, from);

		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A plain white view fills the screen while the SDK's share UI runs on top of it.
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.WHITE);
		setContentView(imageView);

		from = getIntentIntValue(INTENT_EXTRA_KEY_FROM);
		// This book field hides the inherited one, so the base class's EXTRA_BOOK_ID value lives
		// only in super.book.
		book = getIntentIntValue("id");
        /** 获取分享参数 */
        mParams = getIntentBundleExtra(INTENT_EXTRA_KEY_PARAMS);

        // If no parameter Bundle was passed there is nothing to share, and the screen closes
        // without starting the SDK.
        if (null != mParams) {
            // 获取实例
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			/** 拉起SDK */
            mTencent.shareToQQ(this, mParams, qqShareListener);

        } else {
            finish();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the QQ share request code is forwarded, so the SDK can deliver the outcome to
		// qqShareListener.
		if (requestCode == Constants.REQUEST_QQ_SHARE) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qqShareListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mTencent) {
			// mTencent is only created when parameters were present, hence the null check.
			mTencent.releaseResource();
		}
	}
}
