/*
 * Holds two tabs inside a TabHost: tab 0 runs MyFavPlanActivity and tab 1 runs MyDesireActivity as
 * embedded activities. Two custom text views serve as the tab headers. onClick keeps their
 * selected state and the current tab in step.
 */
package com.vallalia.travelplan.myplan.control.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CustomTitleView;

/**
 * 我的
 */
public class MyFavActivity extends ActivityGroup implements android.view.View.OnClickListener {
	private TextView planTab;
	private TextView destTab;
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_myfav);

		CustomTitleView view = (CustomTitleView) findViewById(R.id.title_view);
		TextView titleView = view.getTitleView();
		titleView.setText(R.string.myfav);

		tabHost = (TabHost) findViewById(R.id.tabhost);
		// The local activity manager has to be passed in because the tab contents are Intents
		// started inside this ActivityGroup.
		tabHost.setup(getLocalActivityManager());
		// The tab indices (0 for plans, 1 for wishes) are the ones onClick switches to, so the add
		// order must stay as is.
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator("0").setContent(new Intent(this, MyFavPlanActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1").setContent(new Intent(this, MyDesireActivity.class)));

		planTab = (TextView) findViewById(R.id.tab_plan);
		destTab = (TextView) findViewById(R.id.tab_dest);
		// The initial tab and the header selected states are set together so the plan header is
		// highlighted from the start.
		tabHost.setCurrentTab(0);
		planTab.setOnClickListener(this);
		destTab.setOnClickListener(this);
		planTab.setSelected(true);
		destTab.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id fall through with no change.
		switch (v.getId()) {
		case R.id.tab_plan:
			planTab.setSelected(true);
			destTab.setSelected(false);
			tabHost.setCurrentTab(0);
			break;
		case R.id.tab_dest:
			planTab.setSelected(false);
			destTab.setSelected(true);
			tabHost.setCurrentTab(1);
			break;
		}
	}
}
