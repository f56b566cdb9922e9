package com.lantalio.atom.browser;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.lantalio.atom.browser.view.HyView;

import java.util.LinkedList;

/**
 * The stack of hybrid pages (HyViews) of one pooled activity. Each page's info is kept in the
 * activity's ActivityItem, so the stack can be rebuilt after the activity is re-created.
 */
public class HyActivityHelper {

	private final FrameLayout layout;
	private final HyWebBaseActivity activity;
	private final LinkedList<HyView> hyViews = new LinkedList<HyView>();
	private boolean animationable = false;

	public HyActivityHelper(FrameLayout layout, HyWebBaseActivity activity) {
		this.layout = layout;
		this.activity = activity;
	}

	public void setAnimationable(boolean animationable) {
		this.animationable = animationable;
	}

	/** The new page goes on top; the one below it is told it is hidden. */
	public void add(HyView hyView) {
		HyView previous = getCurrentHyView();
		layout.addView(hyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		hyViews.add(hyView);
		activity.getActivityItem().addHyWebViewInfo(hyView.getWebViewInfo());
		if (previous != null) {
			previous.onBeforeHide();
			previous.onHide();
		}
		if (animationable && hyView.getOpenAnimate() != 0) {
			Animation animation = AnimationUtils.loadAnimation(activity, hyView.getOpenAnimate());
			hyView.startAnimation(animation);
		}
	}

	public HyView getCurrentHyView() {
		return hyViews.isEmpty() ? null : hyViews.getLast();
	}

	/**
	 * Removes the top page when another is below it and returns true; with one page left nothing
	 * changes and false is returned (the activity then finishes).
	 */
	public boolean back() {
		if (hyViews.size() <= 1) {
			return false;
		}
		HyView top = hyViews.removeLast();
		remove(top, true);
		HyView current = getCurrentHyView();
		current.onBeforeShow();
		current.onShow();
		return true;
	}

	/** Removes the pages above the newest one with this name (case-insensitive). */
	public void backTo(String name) {
		int index = -1;
		for (int i = hyViews.size() - 1; i >= 0; i--) {
			String viewName = hyViews.get(i).getName();
			if (viewName != null && viewName.equalsIgnoreCase(name)) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			return;
		}
		while (hyViews.size() > index + 1) {
			remove(hyViews.removeLast(), false);
		}
		HyView current = getCurrentHyView();
		current.onBeforeShow();
		current.onShow();
	}

	private void remove(final HyView hyView, boolean animate) {
		activity.getActivityItem().removeHyWebViewInfo(hyView.getWebViewInfo());
		hyView.onBeforeHide();
		hyView.onHide();
		if (animate && animationable && hyView.getExitAnimate() != 0) {
			Animation animation = AnimationUtils.loadAnimation(activity, hyView.getExitAnimate());
			hyView.startAnimation(animation);
		}
		hyView.setVisibility(View.GONE);
		layout.removeView(hyView);
		hyView.onDestroy();
	}

	public void destroy() {
		for (HyView hyView : hyViews) {
			layout.removeView(hyView);
			hyView.onDestroy();
		}
		hyViews.clear();
	}

	public void notifyBeforeShow() {
		HyView current = getCurrentHyView();
		if (current != null) {
			current.onBeforeShow();
		}
	}

	public void notifyShow() {
		HyView current = getCurrentHyView();
		if (current != null) {
			current.onShow();
		}
	}

	public void notifyBeforeHide() {
		HyView current = getCurrentHyView();
		if (current != null) {
			current.onBeforeHide();
		}
	}

	public void notifyHide() {
		HyView current = getCurrentHyView();
		if (current != null) {
			current.onHide();
		}
	}
}
