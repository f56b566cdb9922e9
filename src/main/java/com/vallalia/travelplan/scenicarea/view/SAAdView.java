/*
 * Shows one ad as a clickable layout with a title and an image, and opens the ad's target when
 * tapped. Every constructor stores the context, inflates the same layout and registers the view as
 * its own click listener. setData stores the bean, fills the title and starts an image load.
 * onClick later reads that stored bean and uses its type code to open either a book reader or a
 * web page.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaAdImageDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SAAdBean;
import com.vallalia.travelplan.statistics.ClickStatistics;

public class SAAdView extends RelativeLayout implements View.OnClickListener {

	private Context context;

	private SAAdBean adBean;
	private ImageView imageView;
	private TextView titleView;

	public SAAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public SAAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SAAdView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Must run after the context field is set, because the inflater is taken from it; the child
	 * views found here are used by setData.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sa_ad_item, this);
		imageView = (ImageView) findViewById(R.id.imageView);
		titleView = (TextView) findViewById(R.id.titleTextView);

		setOnClickListener(this);
		setFocusable(true);
	}

	/**
	 * Null data clears the stored bean so later clicks do nothing, but any title or image from an
	 * earlier call stays on screen; an empty title leaves the title view's visibility unchanged.
	 */
	public void setData(SAAdBean data) {
		adBean = data;
		if (data != null) {
			if (!StringUtil.isEmpty(data.getBookTitle())) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(data.getBookTitle());
			}
			if (!StringUtil.isEmpty(data.getImageUrl())) {
				// Each call creates a new delegate, which loads the same URL that is passed to
				// execute, with caching and zoom turned on.
				SaAdImageDelegateDC delegate = new SaAdImageDelegateDC(context);
				delegate.setImageUrl(adBean.getImageUrl());
				delegate.setImageView(imageView);
				delegate.setUseCache(true);
				delegate.setZoom(true);
				delegate.execute(new String[] { adBean.getImageUrl() });
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (adBean != null) {
			// Without a network only a toast is shown, and no click statistics are recorded.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.no_net,
						Toast.LENGTH_LONG).show();
			} else {
				// Type 1 builds a plan item from the book id and title and opens the reader with
				// source "carousel"; type 2 opens the link in the web activity; any other type
				// does nothing.
				switch (adBean.getType()) {
				case 1:
					ClickStatistics.onBookAdClick(context);
					PlanItemBean bean = new PlanItemBean();
					bean.setId(adBean.getBookId());
					bean.setTitle(adBean.getBookTitle());
					new NoteReaderLauncher().setPlan(bean).setFrom("carousel")
							.start(context);
					break;
				case 2:
					ClickStatistics.onLinkAdClick(context);
					SaWebActivity.from(context, adBean.getLink());
					break;
				default:
					break;
				}
			}

		}
	}

}
