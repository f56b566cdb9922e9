/*
 * A title bar made of a text label and a map image button, inflated from one layout by all three
 * constructors. Callers set the text through setTitle and reach the button only through
 * setBtnOnclickListener; the bar does not handle clicks itself.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

/**
 * 资讯控件标题控件
 */
public class SAAlbumSubTitleView extends RelativeLayout {

	private TextView titleView;
	private ImageButton mapButton;

	public SAAlbumSubTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SAAlbumSubTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SAAlbumSubTitleView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * setTitle and setBtnOnclickListener use the child views found here, so they work only after
	 * this runs.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.sa_album_subtitle, this);
		titleView = (TextView) findViewById(R.id.sa_album_title);
		mapButton = (ImageButton) findViewById(R.id.sa_map_btn);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setBtnOnclickListener(View.OnClickListener l) {
		mapButton.setOnClickListener(l);
	}

}
