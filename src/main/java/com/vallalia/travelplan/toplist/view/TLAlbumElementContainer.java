/*
 * ListView for an album page that carries the album header as its first row and reacts to
 * scrolling in two ways. Each onScroll call first runs computeScrollDistance, which works only
 * while a touch-started scroll is tracked. It sums how far the first visible row moved and shifts
 * the top margin of the first child of the sibling funcContainer. newOnscroll then fades the
 * activity's title bar from transparent to opaque as the header scrolls away. initView must run
 * with the owning activity first, because the title bar and divider are looked up there.
 */
package com.vallalia.travelplan.toplist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ViewBinder;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.util.AppLogger;
import com.vallalia.travelplan.common.view.CircleImageView;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;

public class TLAlbumElementContainer extends ListView implements AbsListView.OnScrollListener, Releasable {

	private static final int ALPHA = 0xFF;

	protected LinearLayout titleBarItem;

	protected View titleDivider;

	/**
	 * Scroll tracking state: the top, bottom, height and position of the first visible row as last
	 * seen, plus the distance summed since the current touch scroll began.
	 */
	protected int mTotalScrollDistance;
	protected boolean mListScrollStarted;
	protected int mFirstVisibleHeight;
	protected int mFirstVisibleTop;
	protected int mFirstVisibleBottom;
	protected int mFirstVisibleItem;
	protected boolean mIsScrollingUp = true;
	protected int mLastFirstVisibleItem;

	public TLAlbumElementContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewBinder.bind(this);
		setOnScrollListener(this);
		setDrawingCacheEnabled(false);
	}

	public void initView(TLAlbumMainActivity parent) {
		// add header
		TLHeaderContainer headImageView = new TLHeaderContainer(parent);

		fillHeader(headImageView, parent.bkOverview);
		addHeaderView(headImageView);
		titleBarItem = (LinearLayout) parent.findViewById(R.id.tlAlbumTitleContainer);
		titleDivider = parent.findViewById(R.id.tl_title_divider);
	}

	/**
	 * Fills an album's header (tl_album_detail_header) with its cover, title, author and memo.
	 */
	public static void fillHeader(TLHeaderContainer headImageView, BkOverview overview) {
		// add background image
		ImageView detailView = (ImageView) headImageView.findViewById(R.id.tl_headerImage);
		if (!StringUtility.isEmpty(overview.bgUrl)) {
			TPImageDelegateDC dc = new TPImageDelegateDC(headImageView.getContext());
			dc.setImageView(detailView);
			dc.setUseCache(true);
			dc.execute(overview.bgUrl);
		} else {
			detailView.setImageResource(R.drawable.dt_header_camel_default_rect);
		}

		// add title
		TextView nameView = (TextView) headImageView.findViewById(R.id.tl_albumname);

		if (!StringUtility.isEmpty(overview.title)) {
			nameView.setText(overview.title);
		}

		// add user image
		CircleImageView avatar = (CircleImageView) headImageView.findViewById(R.id.tl_avatar);
		if (!StringUtility.isEmpty(overview.userImageUrl)) {
			TPImageDelegateDC dc = new TPImageDelegateDC(headImageView.getContext());
			dc.setImageView(avatar);
			dc.setUseCache(true);
			dc.execute(overview.userImageUrl);
		} else {
			avatar.setImageResource(R.drawable.atom_gl_camel_rect_solid);
		}

		// add user name
		TextView userName = (TextView) headImageView.findViewById(R.id.tl_username);
		if (!StringUtility.isEmpty(overview.userName)) {
			userName.setText(overview.userName);
		}

		// add memo
		TextView memoName = (TextView) headImageView.findViewById(R.id.tl_detail);
		ImageView shadeImage = (ImageView) headImageView.findViewById(R.id.tl_shade);

		if (!StringUtility.isEmpty(overview.memo)) {
			memoName.setText(overview.memo);
			shadeImage.setVisibility(View.VISIBLE);
		} else {
			memoName.setVisibility(View.GONE);
			shadeImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void release() {
		setOnScrollListener(null);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With no rows there is no first child to measure, so all tracking state is left
		// untouched.
		if (view.getCount() == 0) {
			return;
		}

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			mListScrollStarted = false;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// A new touch scroll takes the current first row as the baseline and restarts the sum.
			// A fling leaves mListScrollStarted as it was, so tracking carries on through the
			// fling until the list goes idle.
			View v = view.getChildAt(0);
			mFirstVisibleItem = view.getFirstVisiblePosition();
			mFirstVisibleTop = v.getTop();
			mFirstVisibleBottom = v.getBottom();
			mFirstVisibleHeight = v.getHeight();
			mListScrollStarted = true;
			mTotalScrollDistance = 0;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		default:
			break;
		}

		// Direction is judged by first visible position only: a higher position sets
		// mIsScrollingUp false, a lower one sets it true, and an unchanged one keeps the last
		// value.
		final int currentFirstVisibleItem = getFirstVisiblePosition();
		if (currentFirstVisibleItem > mLastFirstVisibleItem) {
			mIsScrollingUp = false;
		} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
			mIsScrollingUp = true;
		}
		mLastFirstVisibleItem = currentFirstVisibleItem;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		computeScrollDistance(view, firstVisibleItem, visibleItemCount, totalItemCount);
		newOnscroll();
	}

	/**
	 * Does nothing until initView has set titleBarItem. Alpha is the header's scrolled-off height
	 * scaled to 0..255 over the header image height minus the title bar height, in integer math.
	 * With a 600 px header and a 100 px bar, a header top of -250 gives 250 * 255 / 500 = 127: a
	 * half-faded bar with the title hidden. A top of -500 or beyond reaches 255, which shows the
	 * title and divider and swaps the map and share icons. Once the header row is no longer first,
	 * or no row exists, the bar is fully opaque.
	 */
	protected void setTitleBar(View v) {
		int alpha = ALPHA;
		if (titleBarItem != null) {
			if (v != null && getFirstVisiblePosition() == 0) {
				alpha = Math.abs(v.getTop()) * alpha / (getResources().getDimensionPixelOffset(R.dimen.atom_gl_bkHeaderImage) - titleBarItem.getHeight());
				// Only the background value is clamped to 255; alpha itself may exceed it, and the
				// >= 255 checks below still treat that as fully shown.
				titleBarItem.getBackground().setAlpha(Math.min(alpha, 255));
			} else {
				titleBarItem.getBackground().setAlpha(0xFF);
			}

			View titleView = titleBarItem.findViewById(R.id.tlBarTitle);
			if (titleView != null) {
				titleView.setVisibility(alpha >= 255 ? View.VISIBLE : View.INVISIBLE);
			}
			if (titleDivider != null) {
				titleDivider.setVisibility(alpha < 255 ? View.GONE : View.VISIBLE);
			}

			ImageView mapView = (ImageView) titleBarItem.findViewById(R.id.tlMap);
			if (mapView != null) {
				mapView.setImageResource(alpha >= 255 ? R.drawable.atom_tl_bar_map_p : R.drawable.atom_tl_bar_map);
			}
			ImageView shareView = (ImageView) titleBarItem.findViewById(R.id.tlShare);
			if (shareView != null) {
				shareView.setImageResource(alpha >= 255 ? R.drawable.atom_gl_hover_share : R.drawable.atom_gl_bar_share);
			}
		}
	}

	private void newOnscroll() {
		View v = this.getChildAt(0);
		if (v == null) {
			setTitleBar(null);
		} else {
			setTitleBar(v);
		}
	}

	private void computeScrollDistance(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount == 0 || !mListScrollStarted) { // nothing to do
			return;
		}

		View v = view.getChildAt(0);
		int top = v.getTop();
		int bottom = v.getBottom();
		int height = v.getHeight();
		int scrollOffset;

		// Offsets compare positions across callbacks. If a later row is now first, the old top
		// plus the old height gives where that row's top was. If an earlier row is now first, the
		// old bottom minus the old height gives where its bottom was. For the same row, a bottom
		// that moves from 300 to 280 gives an offset of -20.
		if (firstVisibleItem > mFirstVisibleItem) { // 往上滚动了
			mFirstVisibleTop = mFirstVisibleTop + mFirstVisibleHeight;
			scrollOffset = top - mFirstVisibleTop;
		} else if (firstVisibleItem < mFirstVisibleItem) { // 往下滚动了
			mFirstVisibleBottom = mFirstVisibleBottom - mFirstVisibleHeight;
			scrollOffset = bottom - mFirstVisibleBottom;
		} else {
			scrollOffset = bottom - mFirstVisibleBottom;
		}

		mTotalScrollDistance += scrollOffset;

		// move up func container
		ViewGroup mViewContainer = (ViewGroup) ((ViewGroup) getParent()).findViewById(R.id.funcContainer);
		if (mViewContainer != null) {
			View funcView = mViewContainer.getChildAt(0);
			if (funcView != null) {
				MarginLayoutParams params = (MarginLayoutParams) funcView.getLayoutParams();
				// While the summed distance is 0 or more, only a positive offset changes the
				// margin, lowering it toward a floor of 0.
				if (mTotalScrollDistance >= 0) { // 负值时，表示往上滚动，
					if (scrollOffset > 0) {
						params.topMargin -= scrollOffset;
						params.topMargin = Math.max(params.topMargin, 0);
						funcView.setLayoutParams(params);
					}
				} else {
					View firstView = this.getChildAt(0) == null ? null : this.getChildAt(0);
					// The margin follows the scroll only while the first row is pushed above the
					// list top or is missing. For example, an offset of -20 on a margin of 30
					// gives 50, which is then kept between 0 and atom_gl_bkFuncHeight.
					if (firstView == null || firstView.getTop() < 0) {
						params.topMargin -= scrollOffset;
						params.topMargin = Math.min(getResources().getDimensionPixelOffset(R.dimen.atom_gl_bkFuncHeight), params.topMargin);
						params.topMargin = Math.max(params.topMargin, 0);
						funcView.setLayoutParams(params);
					}
				}

				AppLogger.log("params.topMargin::%d, delta::%d, distance::%d, firstTop::%d", params.topMargin, scrollOffset, mTotalScrollDistance,
						getChildAt(0) == null ? -9999 : getChildAt(0).getTop());
			}
		}

		// The current row becomes the baseline for the next callback, so each offset is the
		// movement since the last onScroll, not since the touch began.
		mFirstVisibleTop = top;
		mFirstVisibleBottom = bottom;
		mFirstVisibleHeight = height;
		mFirstVisibleItem = firstVisibleItem;
	}

}
