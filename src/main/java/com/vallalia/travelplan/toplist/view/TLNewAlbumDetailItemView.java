/*
 * Row for one entry of a sub-album, inflated from tl_subalbum_poi_item. The layout holds both a
 * poi card (image, title, rating, detail) and a plain text block (header and content layouts).
 * setData chooses the form from the APoi: a null poi hides the text block, a poi id of 0 or less
 * shows text only, and a positive id fills the card.
 */
package com.vallalia.travelplan.toplist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class TLNewAlbumDetailItemView extends LinearLayout {
	Context context;
	// poi
	private AutoLoadImageView poiImage;// 图片
	private TextView titleView;// 标题
	private TLAlbumRatingView ratingView;// 评分
	private TextView detailView;// 详情
	// no poi
	private LinearLayout headerLayout;// title view
	private LinearLayout contentLayout;// content view
	private TextView titleText;
	private TextView detailText;

	public TLNewAlbumDetailItemView(Context context) {
		super(context);
		initView(context);
	}

	public TLNewAlbumDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tl_subalbum_poi_item, this);

		// poi
		poiImage = (AutoLoadImageView) findViewById(R.id.tl_poi_image);
		titleView = (TextView) findViewById(R.id.tl_poi_title);
		ratingView = (TLAlbumRatingView) findViewById(R.id.tl_poi_rating);
		detailView = (TextView) findViewById(R.id.tl_poi_detail);
		// no poi
		headerLayout = (LinearLayout) findViewById(R.id.tl_header);
		contentLayout = (LinearLayout) findViewById(R.id.linearLayout);
		titleText = (TextView) findViewById(R.id.tl_title);
		detailText = (TextView) findViewById(R.id.tl_detail);
	}

	public void setData(APoi poi) {
		if (poi == null) {
			hideViews();
		} else {
			// Any non-null poi gets a PoiClickListener, including one with an id of 0 or less that
			// is shown as plain text.
			setOnClickListener(new PoiClickListener(this, poi));
			if (poi.getPoiId() <= 0) {
				hideViews();
				// The text block appears only when both the title and the memo are non-empty;
				// otherwise the row shows neither text layout.
				if (!StringUtility.isEmpty(poi.title(getResources())) && !StringUtility.isEmpty(poi.memo)) {

					contentLayout.setVisibility(View.VISIBLE);
					titleText.setText(poi.title(getResources()));
					detailText.setText(poi.memo);
				}
			} else {
				titleView.setText(poi.title(getResources()));
				ratingView.setRates(poi.userScore);
				if (!StringUtility.isEmpty(poi.memo)) {
					detailView.setText(poi.memo);
				} else {
					detailView.setVisibility(View.GONE);
				}
				// Only the first image is used. The image view is hidden when the list is null or
				// empty, when its first entry is null, or when that entry's URL is empty.
				if (poi.images == null || poi.images.isEmpty()) {
					poiImage.setVisibility(View.GONE);
				} else if (poi.images.get(0) == null) {
					poiImage.setVisibility(View.GONE);
				} else if (!StringUtility.isEmpty(poi.images.get(0).url)) {
					poiImage.loadImage(poi.images.get(0).url, R.drawable.atom_gl_camel_150x150, true);
				} else {
					poiImage.setVisibility(View.GONE);
				}
			}
		}
	}

	private void hideViews() {
		headerLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

}
