/*
 * A recommendation card view whose three constructors all call super first and then initView,
 * which inflates the notice card layout into this view and injects its child views.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class DestRecommentAroundProductCardView extends DestRecommendCardView {

	private Context context;
	public DestRecommentAroundProductCardView(@NonNull Context context) {
		super(context);
		initView(context);
	}

	public DestRecommentAroundProductCardView(@NonNull Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DestRecommentAroundProductCardView(@NonNull Context context,
			@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	/**
	 * attachToRoot is true, so the layout's views become children of this card. Injection must
	 * come after inflation, or the views it looks up would not exist yet.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.atom_gl_view_dest_main_notice_card, this, true);
		ViewInjector.inject(this);
	}
}
