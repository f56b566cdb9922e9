/*
 * Shows book comments as a panel that slides in over the previous screen and can be dismissed.
 * Entry and exit animations come from getOverridePendingTransition, which subclasses override to
 * change direction. Tapping the push mask view, or lifting a touch at or below its top edge,
 * finishes the activity. Back uses the exit animation only when the reply list is not open.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentPostDelegateDC;
import com.vallalia.travelplan.comment.delegate.vc.AbstractTPCommentDelegateVC;
import com.vallalia.travelplan.comment.delegate.vc.TPCommentPullDelegateVC;
import com.vallalia.travelplan.comment.delegate.vc.TPCommentPullReplyDelegateVC;

public class TPCommentPullScrActivity extends TPCommentActivity {

	/**
	 * Area outside the panel; taps on it close the screen, and release drops it.
	 */
	private View yCommentPushMaskView;

	@Override
	protected AbstractTPCommentDelegateVC getCommentDelegateVC() {
		return  new TPCommentPullDelegateVC(getApplicationContext());
	}

	@Override
	protected AbstractTPCommentDelegateVC getCommentReplyDelegateVC() {
		return  new TPCommentPullReplyDelegateVC(getApplicationContext());
	}

	@Override
	protected int getCommonValueType() {
		return TPCommentGetDelegateDC.GET_COMMENTS_BOOK;
	}
	@Override
	protected int postCommonValueType() {
		return TPCommentPostDelegateDC.POST_COMMENT_BOOK;
	}
	@Override
	protected boolean isInVisibleInputWhenPostComment() {
		return false;
	}

	@Override
	protected boolean isVisibleInputWhenCreated() {
		return true;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// With the reply list open, back is taken to close that list, so the exit animation is
		// skipped.
		if (yCommentReplyListContainer.getVisibility() != View.VISIBLE) {
			overridePendingTransition(0, getOverridePendingTransition(false));
		}
	}

	protected int getOverridePendingTransition(boolean isEnter) {
		return isEnter ? R.anim.comment_in : R.anim.comment_out;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The entry animation runs right after the base setup, with no animation for the screen
		// underneath.
		overridePendingTransition(getOverridePendingTransition(true), 0);
		yCommentPushMaskView = findViewById(R.id.yCommentPushMaskView);
		if (yCommentPushMaskView != null) {
			yCommentPushMaskView.setOnClickListener(this);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The mask is looked up again on each touch rather than using the field, so this still
			// works after release has nulled the field.
			if (findViewById(R.id.yCommentPushMaskView) != null) {
				int[] n = new int[2];
				findViewById(R.id.yCommentPushMaskView).getLocationOnScreen(n);
				float y = event.getY();
				// Compares the touch's y with the mask's screen y; a release at or below the
				// mask's top, e.g. y 900 against a top of 800, finishes the screen.
				if (y >= n[1]) {
					finish();
					overridePendingTransition(0, getOverridePendingTransition(false));
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.yCommentPushMaskView:
			finish();
			// This path uses comment_out directly rather than the hook, so it gives the same exit
			// for every subclass.
			overridePendingTransition(0, R.anim.comment_out);
			break;
		default:
			break;
		}
	}
	@Override
	public void release() {
		if (yCommentPushMaskView != null) {
			yCommentPushMaskView.setOnClickListener(null);
			yCommentPushMaskView = null;
		}
		super.release();
	}
}
