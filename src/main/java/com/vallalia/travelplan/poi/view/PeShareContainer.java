/*
 * Bottom-sliding dialog that shares the point of interest held by PeMainActivity to Weibo, a WX
 * chat, the WX timeline or QQ. Each share button logs a code through ShareStatistics, then builds
 * a message from the activity's poi (title, web URL, image URL and a description naming the poi
 * type) and hands it to the matching share activity. A tap on the root container only dismisses
 * the dialog. show and dismiss slide the inner panel in and out, and the dialog closes only after
 * the slide-out. release drops the activity reference and the click listeners, after which the
 * getters return null.
 */
package com.vallalia.travelplan.poi.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.QQShareHandleActivity;
import com.vallalia.travelplan.common.control.activity.WeiboShareHandleActivity;
import com.vallalia.travelplan.common.model.QQShareMessage;
import com.vallalia.travelplan.common.model.WeiboShareMessage;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.myinfo.delegate.dc.MyInfoDelegateDC;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.poi.control.activity.PeMainActivity;
import com.vallalia.travelplan.stat.ShareStatistics;
import com.vallalia.travelplan.wxapi.WXEntryActivity;
import com.vallalia.travelplan.wxapi.WxValue;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import java.util.Random;

public class PeShareContainer extends CmLockUpDialog {

	private PeMainActivity peMainActivity;
	private MyInfoDelegateDC callbackDelegateDC;
	public IWeiboShareAPI weiboShareAPI;

	/**
	 * Request code that shareToQQ passes to QQShareHandleActivity.fromForResult.
	 */
	public static final int ACTIVITY_REQUEST_CODE_FOR_QQ = 11;

	public PeShareContainer(PeMainActivity parent) {
		super(parent);
		setContentView(R.layout.atom_gl_share);

		peMainActivity = parent;
		setOnClickListener(R.id.yBkShareRootContainer, this);
		setOnClickListener(R.id.yBkShareToXLWB, this);
		setOnClickListener(R.id.yBkShareToWXHY, this);
		setOnClickListener(R.id.yBkShareToWXPYQ, this);
		setOnClickListener(R.id.yBkShareToQQ, this);

		callbackDelegateDC = new MyInfoDelegateDC(parent);
	}

	/**
	 * Returns null when release has cleared the activity or the activity holds no poi; getWebUrl
	 * and getImageUrl follow the same rule.
	 */
	protected String getTitle() {
		if (peMainActivity != null) {
			if (peMainActivity.poi != null) {
				return peMainActivity.poi.title(getContext().getResources());
			}
		}
		return null;
	}

	public String getWebUrl() {
		if (peMainActivity != null) {
			if (peMainActivity.poi != null) {
				return peMainActivity.poi.webUrl;
			}
		}
		return null;
	}

	protected String getImageUrl() {
		if (peMainActivity != null) {
			if (peMainActivity.poi != null) {
				return peMainActivity.poi.imageUrl;
			}
		}
		return null;
	}

	@Override
	public void release() {
		peMainActivity = null;
		setOnClickListener(R.id.yBkShareRootContainer, null);
		setOnClickListener(R.id.yBkShareToXLWB, null);
		setOnClickListener(R.id.yBkShareToWXPYQ, null);
		setOnClickListener(R.id.yBkShareToWXHY, null);
		setOnClickListener(R.id.yBkShareToQQ, null);
	}

	@Override
	public void show() {
		View v = findViewById(R.id.yBkShareContainer);
		// The animation is attached and the panel made visible before super.show, so the slide-in
		// plays as the dialog appears.
		v.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
		v.setVisibility(View.VISIBLE);
		super.show();
	}

	@Override
	public void dismiss() {
		Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
		View v = findViewById(R.id.yBkShareContainer);
		v.setAnimation(a);
		v.setVisibility(View.GONE);
		// dismiss the dialog once the slide-out animation has finished
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The qualified super reaches the base dialog's dismiss; a plain dismiss() here
				// would run this override again and keep posting itself.
				PeShareContainer.super.dismiss();
			}
		}, a.getDuration());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yBkShareRootContainer: {
			dismiss();
			break;
		}
		case R.id.yBkShareToWXHY: {
			ShareStatistics.logShare(getContext(), "2");
			shareToWX(SendMessageToWX.Req.WXSceneSession);
			break;
		}
		case R.id.yBkShareToWXPYQ: {
			ShareStatistics.logShare(getContext(), "3");
			shareToWX(SendMessageToWX.Req.WXSceneTimeline);
			break;
		}
		case R.id.yBkShareToXLWB: {
			ShareStatistics.logShare(getContext(), "1");
			shareToSina();
			break;
		}
		case R.id.yBkShareToQQ: {
			ShareStatistics.logShare(getContext(), "4");
			shareToQQ();
			break;
		}
		}
	}

	/**
	 * Maps the poi type code to a localized type name for the share text. Types 7, 8, 9, 10 and 21
	 * all use the transport-site name, and any other type yields an empty string, so the
	 * description is then built with an empty name.
	 */
	private String getTypeName(int type) {
		String typeName = "";
		switch (type) {
		case 2:
			typeName = getString(R.string.peNameHotel);
			break;
		case 3:
			typeName = getString(R.string.peNameShopping);
			break;
		case 4:
			typeName = getString(R.string.peNameScenic);
			break;
		case 5:
			typeName = getString(R.string.peNameFood);
			break;
		case 6:
			typeName = getString(R.string.peNameEnt);
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 21:
			typeName = getString(R.string.peNameTransportSite);
			break;
		default:
			break;
		}
		return typeName;
	}

	/**
	 * Expects peMainActivity and its poi to be set, since it reads the poi type without a null
	 * check.
	 */
	public String getDescription() {
		return getString(R.string.share_poi, getTypeName(peMainActivity.poi.getPoiType()));
	}

	/**
	 * scene selects the WX destination: the click handler passes WXSceneSession for a chat and
	 * WXSceneTimeline for the timeline.
	 */
	private void shareToWX(int scene) {
		WxValue wxValue = new WxValue();
		wxValue.url = getWebUrl();
		wxValue.scene = scene;
		wxValue.title = getTitle();
		wxValue.imageUrl = getImageUrl();
		wxValue.description = getDescription();
		WXEntryActivity.from(peMainActivity, wxValue);
	}

	private void shareToSina() {
		WeiboShareMessage message = new WeiboShareMessage();
		message.title = getTitle();
		message.description = getDescription();
		message.url = getWebUrl();
		message.imageUrl = getImageUrl();
		WeiboShareHandleActivity.from(peMainActivity, message, 2, false, 0);
	}

	public void shareToQQ() {
		// When the QQ package is not installed, only a toast is shown and no share activity is
		// started.
		if (AppInstallChecker.isInstalled(this.getContext(), "com.tencent.mobileqq")) {
			QQShareMessage message = new QQShareMessage();
			message.title = getTitle();
			message.targetUrl = getWebUrl();
			message.summary = getString(R.string.share_poi, getTypeName(peMainActivity.poi.getPoiType()));
			// Uses the poi's own image URL when it is non-empty, otherwise one of the fixed
			// default images, so the QQ message always carries an image URL.
			String imageUrl = null;
			if (!StringUtility.isEmpty(getImageUrl()))
				imageUrl = getImageUrl();
			if (StringUtility.isEmpty(imageUrl)) {
				imageUrl = getDefaultImage();
			}
			message.imageUrl = imageUrl;
			QQShareHandleActivity.fromForResult(peMainActivity, message, 2, ACTIVITY_REQUEST_CODE_FOR_QQ);
		} else {
			ToastUtil.show(this.getContext(), R.string.no_qq);
		}
	}

	/**
	 * nextInt(3) returns 0, 1 or 2; 0 and 1 have their own cases and 2 falls to default, so each
	 * of the three fixed URLs can be picked.
	 */
	private String getDefaultImage() {
		String imageUrl = "";
		switch (new Random().nextInt(3)) {
		case 1:
			imageUrl = "http://images.example/travel/poi/201305/07/af53e3452d524ea3ddb12cfb.jpg";
			break;
		case 0:
			imageUrl = "http://images.example/travel/poi/201305/07/dcdd308c8a1c770eddb12cfb.jpg";
			break;
		default:
			imageUrl = "http://images.example/travel/poi/201305/07/017d91ba9c01c127ddb12cfb.jpg";
			break;
		}
		return imageUrl;
	}
}
