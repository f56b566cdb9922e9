/*
 * Shows a cancelable grid of share targets and sends the page's share content to whichever target
 * the user taps. bindView asks the PackageManager for activities that accept a plain-text
 * ACTION_SEND. It keeps only those that match an entry of sortShareArr, in that array's order, and
 * may add a synthetic timeline entry. onItemClick takes the tapped channel's share JSON from the
 * web view's user data and fills the shared ShareData through initShareData. It then either hands
 * that data to ShareControler (the two special channels, after loading an image with Fresco) or
 * fires the reused sendItent at the tapped activity; an optional OnShareItemClickListener can take
 * over any share by returning true.
 */
package com.lantalio.hy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lantalio.asm.dispatcher.QASMDispatcher;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.base.R;
import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.plugin.share.ShareControler;
import com.lantalio.hy.plugin.share.SharePlugin;
import com.lantalio.hy.util.LogUtil;
import com.lantalio.hy.view.share.QShareConstent;
import com.lantalio.hy.view.share.view.WeChatShareUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 分享底部弹出窗口，仿Intent弹出方式
 * 
 */
public class HyShareDialog extends AlertDialog implements OnItemClickListener {

	/**
	 * Values for ShareChannel.shareChannel; a resolved activity keeps 0 unless it matches the
	 * first entry of sortShareArr.
	 */
	public static final int SHARE_CHANNEL_COMMONS = 0;// 通道
	public static final int SHARE_CHANNEL_WECHAT_FRIENDS = 1;// 微信朋友
	public static final int SHARE_CHANNEL_WECHAT_TIMELINE = 2;// 微信朋友圈

	public static final String TAG = HyShareDialog.class.getSimpleName();
	private GridView gridView = null;
	Context context = null;
	private ShareData shareData = new ShareData();
	private String defaultShareTitle;
	private String defaultShareUrl;
	private IHyWebView hyIWebView = null;
	/**
	 * Matching is by substring against both the activity name and the package name; the array
	 * order is the grid order, a match on index 0 is tagged SHARE_CHANNEL_WECHAT_FRIENDS, and
	 * index 1 supplies the timeline entry's label.
	 */
	private String[] sortShareArr = new String[] { "com.tencent.mm.ui.tools.ShareImgUI", "朋友圈", "com.sina.weibo", "TencentWeiboIntent", "com.tencent.mobileqq.activity.JumpActivity", "QZonePublishMoodActivity", "mail", "mms", "message", "cooperation.qqfav.widget.QfavJumpActivity", "com.tencent.mm.ui.tools.AddFavoriteUI" };
	private OnShareItemClickListener onShareItemClickListener;

	public HyShareDialog(final Context context, final String shareTitle, final String shareUrl, final IHyWebView webView) {
		this(context, shareTitle, shareUrl);
		// With the three-argument constructor this stays null, so every user-data lookup is
		// skipped and only the defaults or the listener shape the share.
		this.hyIWebView = webView;
	}

	/**
	 * @param listener
	 *            : 结果响应监听器
	 */
	public HyShareDialog setOnShareItemClickListener(final OnShareItemClickListener listener) {
		this.onShareItemClickListener = listener;
		// Returns the dialog so the call can be chained onto the constructor.
		return this;
	}

	public HyShareDialog(final Context context, final String shareTitle, final String shareUrl) {
		super(context);
		this.context = context;
		this.defaultShareTitle = shareTitle;
		this.defaultShareUrl = shareUrl;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_hy_share);
		gridView = (GridView) findViewById(R.id.gridView);

		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// bindView sets the adapter on gridView, so it must run after findViewById.
		bindView();
	}

	/**
	 * Built once in bindView and reused by every tap; onItemClick overwrites its text and subject
	 * extras and its component, so onCreate must have run before a tap.
	 */
	private Intent sendItent = null;

	private void bindView() {
		PackageManager manager = context.getPackageManager();
		sendItent = new Intent(Intent.ACTION_SEND, null);
		sendItent.setType("text/plain");

		final List<ResolveInfo> resInfos = manager.queryIntentActivities(sendItent, 0);

		// 输出所有分享列表
		for (final ResolveInfo resInfo : resInfos) {
			ActivityInfo activity = resInfo.activityInfo;
			LogUtil.e("HyTest", "pkgName = " + activity.packageName + ", name = " + activity.name);
		}

		final List<ShareChannel> applicationInfos = new ArrayList<ShareChannel>(resInfos.size());
		// 处理比较特殊的分享，新浪微博、QQ、QQ空间、微信 等等，
		for (int i = sortShareArr.length - 1; i >= 0; i--) {
			for (int j = 0; j < resInfos.size(); j++) {
				final ResolveInfo resInfo = resInfos.get(j);
				if (resInfo.activityInfo.name.contains(sortShareArr[i]) || resInfo.activityInfo.packageName.contains(sortShareArr[i])) {
					// Removing the activity stops it from also matching an earlier entry in a
					// later pass; the break right after it keeps the indexed loop from going on
					// over the changed list.
					resInfos.remove(resInfo);
					final ShareChannel applicationInfo = new ShareChannel(manager, resInfo);
					if (i == SHARE_CHANNEL_COMMONS) {
						applicationInfo.shareChannel = SHARE_CHANNEL_WECHAT_FRIENDS;
					}
					applicationInfos.add(0, applicationInfo);
					break;
				}
			}
		}

		if (WeChatShareUtil.hasInstallWeixin(context) && WeChatShareUtil.isSupportTimeLine(context)) {// 安装了微信，加入朋友圈
			ShareChannel wechatTimeLineInfo = new ShareChannel();
			wechatTimeLineInfo.lable = sortShareArr[1];
			wechatTimeLineInfo.drawable = context.getResources().getDrawable(R.drawable.pub_hy_wechat_timeline);
			wechatTimeLineInfo.shareChannel = SHARE_CHANNEL_WECHAT_TIMELINE;
			// Index 1 puts the timeline entry right after the first matched channel, or first when
			// nothing matched. Its packageName and clsName stay null, which is why onItemClick
			// tests shareChannel before touching them.
			applicationInfos.add(applicationInfos.size() > 0 ? 1 : 0, wechatTimeLineInfo);
		}

		gridView.setAdapter(new AppAdapter(this, context, applicationInfos));
		gridView.setOnItemClickListener(this);
	}

	public static <T> boolean isEmpty(Collection<T> collection) {
		// An empty ArrayList and a null reference both give true.
		return collection == null || collection.size() == 0;
	}

	/**
	 * @param extraData
	 *            ShareData json
	 */
	private void initShareData(final String extraData) {
		// Picks one source in order: the channel's own JSON, then the page-wide onMenuShare JSON,
		// then the constructor's title and URL; JSON that fails to parse also ends in the
		// defaults.
		final String commonShareData = getCommonShareData();// 全局分享
		if (!TextUtils.isEmpty(extraData)) {// 优先分享模块自身的数据
			initItemShareData(extraData);
		} else if (!TextUtils.isEmpty(commonShareData)) {// 之后使用全局分享数据
			initItemShareData(commonShareData);
		} else {// 默认使用公共分享
			initDefaultShareData();
		}
	}

	/**
	 * 解析分享json数据
	 * 
	 * @param jsonArg
	 */
	private void initItemShareData(final String jsonArg) {
		String shareJson = jsonArg;
		try {
			final JSONObject json = new JSONObject(shareJson);
			// optString returns an empty string for a missing key, so after a successful parse
			// these four fields are non-null and initDefaultShareData's null checks will not
			// replace them.
			final String shareImgUrl = json.optString("imgUrl");
			final String shareUrl = json.optString("link");
			final String shareContent = json.optString("desc");
			final String shareTitle = json.optString("title");
			shareData.shareBmpUrl = shareImgUrl;
			shareData.shareContent = shareContent;
			shareData.shareTitle = shareTitle;
			shareData.shareUrl = shareUrl;
		} catch (Exception e) {
			LogUtil.e(e);
			// Parsing fails before any field is assigned, so the defaults fill whatever earlier
			// taps left null.
			initDefaultShareData();
		}
	}

	/**
	 * @功能:全局分享数据初始化，优先级最低
	 */
	private String getCommonShareData() {
		String shareJson = "";
		// An empty result sends initShareData on to the defaults.
		if (hyIWebView == null) {
			return shareJson;
		}
		shareJson = hyIWebView.getHyWebViewInfo().getUserData("onMenuShare");
		return shareJson;
	}

	private void initDefaultShareData() {
		// Fills only fields that are still null (or, for the URL, empty); because shareData lives
		// as long as the dialog, values set by an earlier tap are kept. With title T, URL U and
		// nothing set, content becomes "T U" and the bitmap is decoded from a drawable because no
		// image URL exists.
		if (shareData.shareTitle == null)
			shareData.shareTitle = defaultShareTitle;
		if (shareData.shareContent == null)
			shareData.shareContent = defaultShareTitle + " " + defaultShareUrl;
		if (shareData.shareBmpUrl == null)
			shareData.shareBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.pub_hy_wechat_timeline);
		if (TextUtils.isEmpty(shareData.shareUrl)) {
			shareData.shareUrl = defaultShareUrl;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		// Passes this call's arguments and a signature string for onItemClick to QASMDispatcher
		// before any share logic runs.
		QASMDispatcher.dispatchVirtualMethod(this, adapterView, view, Integer.valueOf(position), Long.valueOf(id),
				"android.widget.AdapterView$OnItemClickListener|onItemClick|[android.widget.AdapterView, android.view.View, int, long]|void|1");
		// The dialog closes before the share starts, whichever branch runs.
		this.dismiss();
		final ShareChannel appInfo = (ShareChannel) adapterView.getAdapter().getItem(position);

		String extraData = "";
		// The timeline test comes first because that entry's packageName and clsName are null and
		// calling contains on them would throw.
		if (appInfo.shareChannel == SHARE_CHANNEL_WECHAT_TIMELINE) {// 微信朋友圈
			if (hyIWebView != null) {
				extraData = hyIWebView.getHyWebViewInfo().getUserData("onMenuShareTimeline");// 微信-朋友圈
			}
			initShareData(extraData);
			// The two branches that use ShareControler return after their own listener check and
			// never reach the intent code below.
			if (onShareItemClickListener != null && onShareItemClickListener.onItemClickListener(appInfo, shareData)) {// 拦截分享
				return;
			}
			qStartShareNeedBitmap(shareData.shareTitle, shareData.shareContent, shareData.shareUrl, shareData.shareBmpUrl, QShareConstent.SHARE_TYPE_WXWEBTIMELINE);
			return;
		} else if (appInfo.clsName.contains("ShareImgUI") && appInfo.packageName.contains("com.tencent.mm")) {// 微信好友
			if (hyIWebView != null) {
				extraData = hyIWebView.getHyWebViewInfo().getUserData("onMenuShareAppMessage");
			}
			initShareData(extraData);
			if (onShareItemClickListener != null && onShareItemClickListener.onItemClickListener(appInfo, shareData)) {// 拦截分享
				return;
			}
			qStartShareNeedBitmap(shareData.shareTitle, shareData.shareContent, shareData.shareUrl, shareData.shareBmpUrl, QShareConstent.SHARE_TYPE_WXWEBFRIEND);
			return;
		} else if (appInfo.clsName.contains("ComposerDispatchActivity") && appInfo.packageName.contains("com.sina.weibo")) {
			if (hyIWebView != null) {
				extraData = hyIWebView.getHyWebViewInfo().getUserData("onMenuShareWeiboApp");
			}
			initShareData(extraData);
			// SharePlugin.jsResponse is told of success before the listener below can intercept
			// and before the activity is started.
			if (SharePlugin.jsResponse != null) {
				SharePlugin.jsResponse.success(null);
			}
		} else if (appInfo.clsName.contains("TencentWeiboIntent") && appInfo.packageName.contains("com.tencent.WBlog")) {
			if (hyIWebView != null) {
				extraData = hyIWebView.getHyWebViewInfo().getUserData("onMenuShareWeibo");
			}
			initShareData(extraData);
			if (SharePlugin.jsResponse != null) {
				SharePlugin.jsResponse.success(null);
			}
		} else if (appInfo.clsName.contains("com.tencent.mobileqq.activity.JumpActivity") && appInfo.packageName.contains("com.tencent.mobileqq")) {// QQ
			if (hyIWebView != null) {
				extraData = hyIWebView.getHyWebViewInfo().getUserData("onMenuShareQQ");
			}
			initShareData(extraData);
			if (SharePlugin.jsResponse != null) {
				SharePlugin.jsResponse.success(null);
			}
		} else if (appInfo.clsName.contains("QZonePublishMoodActivity")) {// QQ空间
			// No user data is read for this channel, so the page-wide onMenuShare JSON or the
			// defaults apply.
			extraData = "";
			initShareData(extraData);
			if (SharePlugin.jsResponse != null) {
				SharePlugin.jsResponse.success(null);
			}
		} else if (appInfo.clsName.contains("mail") || appInfo.packageName.contains("mail")) {
			if (hyIWebView != null) {
				extraData = hyIWebView.getHyWebViewInfo().getUserData("onMenuShareEmail");
			}
			initShareData(extraData);
			if (SharePlugin.jsResponse != null) {
				SharePlugin.jsResponse.success(null);
			}
		} else if (appInfo.clsName.contains("mms") || appInfo.packageName.contains("mms") || appInfo.clsName.contains("message") || appInfo.packageName.contains("message")) {
			if (hyIWebView != null) {
				extraData = hyIWebView.getHyWebViewInfo().getUserData("onMenuShareSMS");
			}
			initShareData(extraData);
			if (SharePlugin.jsResponse != null) {
				SharePlugin.jsResponse.success(null);
			}
		} else if (appInfo.clsName.contains("cooperation.qqfav.widget.QfavJumpActivity") && appInfo.packageName.contains("com.tencent.mobileqq")) {
			// extraData is still empty here, so this branch also uses the page-wide JSON or the
			// defaults.
			initShareData(extraData);
			if (SharePlugin.jsResponse != null) {
				SharePlugin.jsResponse.success(null);
			}
		} else if (appInfo.clsName.contains("com.tencent.mm.ui.tools.AddFavoriteUI") && appInfo.packageName.contains("com.tencent.mm")) {
			initShareData(extraData);
			if (SharePlugin.jsResponse != null) {
				SharePlugin.jsResponse.success(null);
			}
		} else {
			// Any other matched activity falls back the same way.
			initShareData(extraData);
			if (SharePlugin.jsResponse != null) {
				SharePlugin.jsResponse.success(null);
			}
		}

		// The listener sees this channel's shareData. Returning true skips the share.
		if (onShareItemClickListener != null && onShareItemClickListener.onItemClickListener(appInfo, shareData)) {// 拦截分享
			return;
		}

		// With content C and URL U, the text becomes "C, U". Content alone is sent when it already
		// contains U or contains "vallalia.com". When the content is empty, title T gives "T, U".
		if (!TextUtils.isEmpty(shareData.shareUrl) && !TextUtils.isEmpty(shareData.shareContent) && !shareData.shareContent.contains("vallalia.com") && !shareData.shareContent.contains(shareData.shareUrl)) {
			sendItent.putExtra(Intent.EXTRA_TEXT, shareData.shareContent + ", " + shareData.shareUrl);
		} else {
			if (TextUtils.isEmpty(shareData.shareContent)) {
				sendItent.putExtra(Intent.EXTRA_TEXT, shareData.shareTitle + ", " + shareData.shareUrl);
			} else {
				sendItent.putExtra(Intent.EXTRA_TEXT, shareData.shareContent);
			}
		}

		// The subject is the title in every case; the explicit component opens the tapped activity
		// directly instead of a chooser.
		sendItent.putExtra(Intent.EXTRA_SUBJECT, shareData.shareTitle);
		sendItent.setComponent(new ComponentName(appInfo.packageName, appInfo.clsName));
		context.startActivity(sendItent);
	}

	/**
	 * @功能：加载分享图片后发起分享，图片地址为空或加载失败时使用默认图片
	 */
	private void qStartShareNeedBitmap(final String shareTitle, final String shareContent, final String shareUrl, String picUrl, final String whichType) {
		// With no image URL the default share icon is used at once and no fetch starts.
		if (TextUtils.isEmpty(picUrl)) {
			Bitmap shareBmp = BitmapFactory.decodeResource(ProjectManager.getInstance().getContext().getResources(), R.drawable.pub_hy_icon_share_dialog_default);
			qStartShare(shareTitle, shareContent, shareUrl, shareBmp, whichType);
			return;
		}

		ImageRequest requset = ImageRequest.fromUri(picUrl);

		// CallerThreadExecutor runs the callbacks on whatever thread the pipeline delivers them
		// on, so the success path posts to the UI thread, which requires context to be an
		// Activity.
		com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(requset, null).subscribe(new BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>() {
			@Override
			public void onNewResultImpl(DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
				com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageReference = dataSource.getResult();
				if (imageReference != null) {
					try {
						com.facebook.imagepipeline.image.CloseableImage image = imageReference.get();
						if (image instanceof CloseableStaticBitmap) {
							CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
							// The clone keeps the bitmap alive after the finally block closes
							// imageReference; run closes the clone once the share has been handed
							// off.
							final com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> bitmapReference = imageReference.clone();
							final Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Bitmap shareBmp = null;
									if (bitmap != null) {
										// extractThumbnail centre-crops to 150x150, and the result
										// is kept only if its JPEG form is under 32*1000 = 32000
										// bytes; e.g. a thumbnail that compresses to 40000 bytes
										// is replaced by the default icon, as is a null bitmap.
										shareBmp = ThumbnailUtils.extractThumbnail(bitmap, 150, 150);
									}
									if (!verifyBitmapSize(shareBmp, 32 * 1000)) {
										shareBmp = BitmapFactory.decodeResource(ProjectManager.getInstance().getContext().getResources(), R.drawable.pub_hy_icon_share_dialog_default);
									}
									qStartShare(shareTitle, shareContent, shareUrl, shareBmp, whichType);
									bitmapReference.close();
								}
							});
							// The return skips the fallback below; the finally block still closes
							// imageReference.
							return;
						}
					} finally {
						imageReference.close();
					}
				}
				// Reached for a null result or for an image that is not a static bitmap.
				Bitmap shareBmp = BitmapFactory.decodeResource(ProjectManager.getInstance().getContext().getResources(), R.drawable.pub_hy_icon_share_dialog_default);
				qStartShare(shareTitle, shareContent, shareUrl, shareBmp, whichType);
			}

			@Override
			public void onFailureImpl(DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
				// A failed fetch closes its data source and still shares, with the default icon.
				dataSource.close();
				Bitmap shareBmp = BitmapFactory.decodeResource(ProjectManager.getInstance().getContext().getResources(), R.drawable.pub_hy_icon_share_dialog_default);
				qStartShare(shareTitle, shareContent, shareUrl, shareBmp, whichType);
			}
		}, CallerThreadExecutor.getInstance());
	}

	/**
	 * @功能：发起分享请求
	 * @param shareTitle
	 * @param shareContent
	 * @param shareUrl
	 * @param shareBmp
	 * @param whichType
	 */
	public void qStartShare(String shareTitle, String shareContent, String shareUrl, Bitmap shareBmp, String whichType) {
		// Hands everything to the share object of the ShareControler singleton, together with the
		// dialog's context and the share type chosen in onItemClick.
		ShareControler.getInstance().getShare().share(context, whichType, shareTitle, shareContent, shareUrl, shareBmp);
	}

	/**
	 * @功能：判断bitmap压缩为JPEG后的byte[]长度是否小于maxSize(bitmap为空时返回false)
	 * @param bitmap
	 * @param maxSize
	 * @return
	 */
	final boolean verifyBitmapSize(Bitmap bitmap, int maxSize) {
		boolean check = false;
		if (null != bitmap) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 gives this bitmap's largest JPEG, so the size test uses its biggest
			// encoding.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			byte[] imagedata = baos.toByteArray();

			try {
				baos.close();
			} catch (Exception e) {
				LogUtil.e(e);
			}

			// The bound is strict: exactly maxSize bytes returns false, as does an empty array.
			if (null != imagedata && imagedata.length > 0 && imagedata.length < maxSize) {
				check = true;
			}
		}

		return check;
	}

	/**
	 * Binds each ShareChannel to a pub_hy_row view with android.R.id.text1 and android.R.id.icon;
	 * the dialog is kept so rows are inflated with its LayoutInflater.
	 */
	static class AppAdapter extends ArrayAdapter<ShareChannel> {
		final HyShareDialog dialog;

		public AppAdapter(HyShareDialog dialog, final Context context, final List<ShareChannel> users) {
			super(context, R.layout.pub_hy_row, users);
			this.dialog = dialog;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Recycled rows are reused, so the icon and label are set on every call; clearing a
			// null icon keeps a recycled row from showing the previous channel's icon.
			View row = convertView;
			if (row == null) {
				row = newItemView(parent);
			}
			final TextView label = (TextView) row.findViewById(android.R.id.text1);
			final ImageView icon = (ImageView) row.findViewById(android.R.id.icon);
			final Drawable drawable = getItem(position).drawable;
			if (drawable != null) {
				icon.setImageDrawable(getItem(position).drawable);
			} else {
				icon.setImageDrawable(null);
			}
			label.setText(getItem(position).lable);
			return row;
		}

		private View newItemView(final ViewGroup parent) {
			final LayoutInflater inflater = dialog.getLayoutInflater();
			// attachToRoot false applies the row's layout params from parent without adding the
			// row; the GridView adds it itself.
			return inflater.inflate(R.layout.pub_hy_row, parent, false);
		}
	}

	/**
	 * @功能：分享item点击监听
	 */
	public interface OnShareItemClickListener {

		/**
		 * @param shareChannel
		 *            :分享渠道,如微信、短信、邮件等
		 * @param shareData
		 *            :data
		 * @return 是否拦截分享
		 */
		public boolean onItemClickListener(ShareChannel shareChannel, ShareData shareData);
	}

	/**
	 * One grid cell: either a resolved activity or the synthetic timeline entry, whose packageName
	 * and clsName stay null.
	 */
	public static class ShareChannel {

		/**
		 * 1:微信好友，2:微信朋友圈，其他为系统类型
		 */
		public int shareChannel = SHARE_CHANNEL_COMMONS;
		public String packageName;
		public String clsName;
		public String lable;
		public Drawable drawable;

		public ShareChannel() {
		}

		public ShareChannel(final PackageManager manager, final ResolveInfo resolveInfo) {
			// replace removes every occurrence of the two prefixes 分享到 and 添加到, not only a leading
			// one.
			this.lable = resolveInfo.loadLabel(manager).toString().replace("分享到", "").replace("添加到", "");
			this.packageName = resolveInfo.activityInfo.packageName;
			this.clsName = resolveInfo.activityInfo.name;
			// Any Exception or Error while loading the icon leaves drawable null, and getView then
			// clears the icon.
			try {
				this.drawable = resolveInfo.loadIcon(manager);
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
	}

	/**
	 * @功能：分享包裝类
	 * 
	 */
	public static class ShareData {
		/**
		 * One mutable record that is reused for every tap and passed by reference to the listener,
		 * so edits the listener makes reach the share that follows when it returns false.
		 */
		public String shareTitle;
		public String shareContent;
		public String shareUrl;
		public String shareBmpUrl;
		/**
		 * onItemClick passes shareBmpUrl, not shareBmp, to the image loader; shareBmp is set only
		 * by initDefaultShareData or the four-argument constructor.
		 */
		public Bitmap shareBmp;

		public ShareData() {
		}

		public ShareData(String shareTitle, String shareContent, String shareUrl, Bitmap shareBmp) {
			// Leaves shareBmpUrl null.
			this.shareTitle = shareTitle;
			this.shareContent = shareContent;
			this.shareUrl = shareUrl;
			this.shareBmp = shareBmp;
		}
	}
}
