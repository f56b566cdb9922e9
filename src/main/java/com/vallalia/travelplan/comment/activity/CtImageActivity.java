/*
 * Shows a place's photo gallery and lets the user comment on the image currently on screen. make
 * stores the image list through setImageList and passes ids in the intent; onCreate reads the
 * element id and type, and onPageSelected tracks the shown image's id. send checks the text and
 * login, then posts through a delegate whose outcome comes back in onLoadFinish or onLoadFailed.
 * An expired session clears the user info and opens login. A login result under request 1119
 * retries send, or leads to mobile binding when no number is stored.
 */
package com.vallalia.travelplan.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.delegate.dc.CtImageDelegateDC;
import com.vallalia.travelplan.comment.view.CtInputText;
import com.vallalia.travelplan.common.activity.GalleryImageActivity;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.login.activity.LrBindMobileActivity;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

public class CtImageActivity extends GalleryImageActivity {

	public static void make(Context context, int position, List<PoiImage> images, int book, APoi poi) {
		// An empty list opens nothing.
		if (!ArrayUtility.isEmpty(images)) {
			setImageList(images);

			Intent intent = new Intent(context, CtImageActivity.class);
			intent.putExtra("EXTRA_POSITION", position);
			intent.putExtra("EXTRA_BOOK_ID", book);
			intent.putExtra("EXTRA_ID", poi.id);
			intent.putExtra("EXTRA_TYPE", poi.type);
			// Joins four ids with dashes, e.g. id 12, type 3, poi id 40, poi type 1 gives
			// "12-3-40-1".
			intent.putExtra("EXTRA_STAT_STRING", String.format("%d-%d-%d-%d", poi.id, poi.type, poi.getPoiId(), poi.getPoiType()));

			// NEW_TASK lets a non-activity context start the screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	protected int elementId;
	protected int elementType;
	/**
	 * Starts at 0 and is replaced by the id of each selected page's image; send posts against it.
	 */
	protected int imageId;
	protected CtInputText ctInputText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		elementId = getIntentIntValue("EXTRA_ID");
		elementType = getIntentIntValue("EXTRA_TYPE");
		
		ctInputText = (CtInputText) findViewById(R.id.ctInputText);
		
		setVisibility(R.id.galleryComment, View.VISIBLE);
		setOnClickListener(R.id.galleryComment, this);
		setOnClickListener(R.id.ctSend, this);
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		
		if (ctInputText != null) {
			ctInputText.clearFocus();
			// Changing pages hides the writer so an open input is not left over the new image.
			ctInputText.setWriterVisible(false);
		}
		
		if (images != null) {
			PoiImage image = images.get(position);
			
			if (image != null) {
				imageId = image.id;
			}
		}
	}
	
	@Override
	public void onTouchImageClick(View v) {
		// A tap first dismisses a focused input; only a tap with no focus leaves the gallery.
		if (ctInputText.hasFocus()) {
			ctInputText.clearFocus();
			ctInputText.setWriterVisible(false);
		} else {
			this.onBackPressed();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		final UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

		switch (requestCode) {
		case 1119:
			switch (resultCode) {
			// 11192 is the result after login: send only if a mobile number exists, otherwise go
			// bind one with the session key.
			case 11192:
				// 登录后返回，如果没有绑定手机，去绑定手机
				if (userInfo != null) {
					if (StringUtility.isEmpty(userInfo.mobile)) {
						// 没有手机号码，去绑定手机
						LrBindMobileActivity.from(CtImageActivity.this, userInfo.sessionKey);
					} else {
						// 补足其他条件，直接提交评论
						send();
					}
				}
				
				break;
				
			default:
				// Any other result sends only if the stored user now has both a session key and a
				// mobile number.
				if (userInfo != null) {
					// 有SessionKey且有电话才直接提交评论
					if (!StringUtility.isEmpty(userInfo.sessionKey) //
							&& !StringUtility.isEmpty(userInfo.mobile) //
							) {
						send();
					}
				}
				
				break;
			}
			
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.galleryComment:
			Context context = getApplicationContext();
			int bookId = book;
			if (context != null) {
				// The stat string is the book id then 0, e.g. book 7 gives "7-0".
				ActionLogger.log(context, 4, String.format("%d-%d", bookId, 0), 10);
			}
			
			ctInputText.requestFocus();
			break;
			
		case R.id.ctSend:
			send();
			break;
			
		default:
			super.onClick(v);
			break;
		}
	}
	
	protected CtImageDelegateDC postDelegate;
	
	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		if (postDelegate != null && postDelegate.equalsTask(task)) {
			postDelegate.get();
			
			if (postDelegate.isSuccess()) {
				showToast(getString(R.string.atom_gl_ctSuccess));
				
				// The input is cleared only on success, so the text is kept for a retry after an
				// error.
				ctInputText.setText(null);
				ctInputText.clearFocus();
				ctInputText.setWriterVisible(false);
			} else if (postDelegate.isSessionExpired()) {
				UserInfoManager.getInstance().clearUserInfo(getApplicationContext());
				
				LoginActivity.from(this, null);
			} else {
				showToast(getString(R.string.atom_gl_ctIssueError));
			}
			
			// The task is cancelled once handled; the next send creates a new one.
			TaskUtility.cancel(postDelegate);
		} else {
			// Tasks that are not the post go to the gallery's own handling.
			super.onLoadFinish(context, task);
		}
	}
	
	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		if (postDelegate != null && postDelegate.equalsTask(task)) {
			showToast(getString(R.string.atom_gl_ctIssueError));
		} else {
			super.onLoadFailed(context, task);
		}
	}

	protected void send() {
		String content = ctInputText.getText().toString();

		if (StringUtility.isEmpty(content)) {
			// 评论内容为空
			showToast(getString(R.string.atom_gl_ctEmptyContent));
		} else {
			// More than 1000 characters is rejected locally; exactly 1000 is allowed.
			if (content.length() > 1000) {
				// 评论内容超出限制
				showToast(getString(R.string.atom_gl_ctErrorExcess));
			} else {
				// 验证登录
				if (LoginChecker.checkLogin(this)) {
					// When the login check fails nothing is posted here; the request 1119 handling
					// in onActivityResult is where send is retried.
					TaskUtility.cancel(postDelegate);
					postDelegate = new CtImageDelegateDC(getApplicationContext());
					postDelegate.setNetworkDelegateInterface(this);
					// The text is set on the delegate before execute, which sends it with the
					// element id, type and current image id.
					postDelegate.comment = content;
					postDelegate.execute(elementId, elementType, imageId);
				}
			}
		}
	}
}
