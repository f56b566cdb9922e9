/*
 * List cell for one album: it inflates tl_album_item into itself, and setAlbumBean binds a
 * PlanItemBean to its title, user name, cover and avatar. A click on the cell or on the cover
 * opens TLAlbumMainActivity with the bound bean, the fromList flag and the source "list". Because
 * the listeners are attached only by setAlbumBean, the cell responds to clicks only after it has
 * been bound.
 */
package com.vallalia.travelplan.toplist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.view.CircleImageView;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class TLAlbumItemView extends FrameLayout implements View.OnClickListener {
	private AutoLoadImageView headerImage;
	private CircleImageView avatar;
	private TextView nameView;
	private TextView userNameView;
	/**
	 * Construction context, used for inflation and as the starting context for
	 * TLAlbumMainActivity.
	 */
	private Context context;
	private PlanItemBean planItem;
	private boolean fromList;

	public TLAlbumItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public TLAlbumItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public TLAlbumItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tl_album_item, this);

		headerImage = (AutoLoadImageView) findViewById(R.id.tl_headerImage);
		avatar = (CircleImageView) findViewById(R.id.tl_avatar);
		nameView = (TextView) findViewById(R.id.tl_name);
		userNameView = (TextView) findViewById(R.id.tl_username);
	}

	public void setAlbumBean(PlanItemBean item, boolean fromList) {
		this.planItem = item;
		this.fromList = fromList;

		nameView.setText(item.getTitle());
		userNameView.setText(item.getUserName());

		// The placeholder is set before any load, so a cell rebound to another bean shows no
		// leftover picture; with no cover URL the placeholder stays.
		headerImage.setImageResource(R.drawable.atom_gl_camel_150x150);
		if (!StringUtility.isEmpty(item.getImageUrl())) {
			headerImage.loadImage(item.getImageUrl(), R.drawable.atom_gl_camel_150x150, false);
		}

		avatar.setImageResource(R.drawable.atom_gl_camel_rect_solid);
		// The avatar goes through TPImageDelegateDC with caching on, while the cover uses
		// AutoLoadImageView's own loader with the same placeholder.
		if (!StringUtility.isEmpty(item.getUserImageUrl())) {
			TPImageDelegateDC dc = new TPImageDelegateDC(getContext());
			dc.setImageView(avatar);
			dc.setUseCache(true);
			dc.execute(item.getUserImageUrl());
		} else {
			avatar.setImageResource(R.drawable.atom_gl_camel_rect_solid);
		}

		headerImage.setOnClickListener(this);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		TLAlbumMainActivity.from(context, planItem, fromList, "list");
	}

}
