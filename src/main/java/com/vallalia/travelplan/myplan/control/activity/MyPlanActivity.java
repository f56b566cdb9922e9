/*
 * An ActivityGroup screen with a welcome line, a settings button and a TabHost of three embedded
 * child activities. Each tab has a MyTabItemView indicator labelled from a format string and a
 * count. The views and counts are held in static fields, so other code can call refreshWelcome,
 * setTabCount and refreshTabCounts without an instance; each checks activityContext, which
 * onCreate sets and onDestroy clears. onCreate builds the tabs, selects tab 0, registers as the
 * ProposalManager listener and asks for comments. onResume refreshes the welcome text, counts,
 * comments and proposal count. Tab 2's indicator shows the proposal badge except while tab 2 is
 * current.
 */
package com.vallalia.travelplan.myplan.control.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.activity.TPCommentMyActivity;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.comment.model.bean.TPCommentExtra;
import com.vallalia.travelplan.common.SelectorUtility;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.control.activity.SettingActivity;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.myplan.control.ProposalCountListener;
import com.vallalia.travelplan.myplan.control.ProposalManager;
import com.vallalia.travelplan.myplan.model.MyPlanManager;
import com.vallalia.travelplan.myplan.view.MyTabItemView;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class MyPlanActivity extends ActivityGroup implements View.OnClickListener, ProposalCountListener {

	private static final String TAG = MyPlanActivity.class.getSimpleName();

	private static Context activityContext;
	private static TextView welcomeText;
	private static TabHost myTabHost;
	private ImageButton mySettingBtn;
	/**
	 * Child activity classes, matched by index with tabTitleIds, tabCounts and tabItems; all four
	 * arrays must stay the same length, three.
	 */
	private Class[] tabActivities = {MyFavActivity.class, MyDownloadActivity.class, TPCommentMyActivity.class};
	private static int[] tabTitleIds = {R.string.myfav, R.string.mydownload, R.string.mymsg};
	/**
	 * Kept apart from the views so setTabCount can record a count while no instance exists;
	 * onCreate then uses the stored counts for the first labels.
	 */
	private static int[] tabCounts = {0, 0, 0};
	private static MyTabItemView[] tabItems = new MyTabItemView[tabTitleIds.length];

	/**
	 * Shows the nickname if it is non-empty, else the username, inside the welcome format string.
	 * For example, an empty nickname with username "traveler01" puts "traveler01" into the text.
	 */
	public static void refreshWelcome() {
		if (activityContext == null) {
			return;
		}
		String name = null;
		UserInfo user = UserManager.getInstance().getCurrentUser(activityContext);
		if (user != null) {
			if (!StringUtil.isEmpty(user.getNickname())) {
				name = user.getNickname();
			} else {
				name = user.getUsername();
			}
		}
		// Covers both no logged-in user and a user whose username is null, so the format never
		// prints "null".
		if (name == null) {
			name = "";
		}
		welcomeText.setText(String.format(activityContext.getString(R.string.welcome), name));
	}

	/**
	 * Switches the TabHost page and repaints every indicator: the chosen one gets the clicked
	 * background and white text, the others the unclicked background and black text. Needs
	 * tabItems filled by onCreate.
	 */
	private static void selectTab(int tabIndex) {

		myTabHost.setCurrentTab(tabIndex);
		for (int i = 0; i < tabItems.length; i++) {
			if (i == tabIndex) {
				tabItems[i].setBgResource(R.drawable.myplan_tab_clicked);
				tabItems[i].setTextColor(Color.WHITE);
			} else {
				tabItems[i].setBgResource(R.drawable.myplan_tab_unclicked);
				tabItems[i].setTextColor(Color.BLACK);
			}
		}
		//只有在留言选项卡里，才不显示提议的标识，在其它选项卡下，仍要显示出来。
		//	在另外两个选项卡里，如果有新提议数量，则显示，如果没有，则不显示。
		if (tabIndex == 2) {//选中的是留言选项卡
			tabItems[2].hideProposals();
		} else {
			// On tabs 0 and 1 the badge comes back from ProposalManager's stored count;
			// setProposalCount hides it when that count is 0.
			int pcount = ProposalManager.getProposalCount();
			tabItems[2].setProposalCount(pcount);
		}
	}

	/**
	 * tabIndex must be 0 to 2 and tabItems must already be filled by onCreate; there is no bounds
	 * check.
	 */
	public static void setTabCount(int tabIndex, int count) {
		// Stored before the null check, so a count set with no live activity still appears when
		// the next onCreate builds the labels.
		tabCounts[tabIndex] = count;
		if (activityContext == null) {
			return;
		}
		// The title resource is a format string that takes the count; for example, count 3 fills
		// its placeholder with 3.
		tabItems[tabIndex].setLabelTxt(activityContext.getString(tabTitleIds[tabIndex], tabCounts[tabIndex]));
	}

	public static void refreshTabCounts() {

		// Returns early when called before onCreate or after onDestroy.
		if (activityContext == null) {
			return;
		}
		UserInfo user = UserManager.getInstance().getCurrentUser(activityContext);
		if (user == null) {
			// With no user, the favourites and message counts drop to zero. With a user, tab 2
			// keeps its last count. The download count below comes from MyPlanManager either way.
			setTabCount(0, 0);
			setTabCount(2, 0);
		} else {
			setTabCount(0, FavoriteManager.getInstance().getFavorites().size());
		}
		setTabCount(1, MyPlanManager.getInstance(activityContext).getPlans().size());
	}

	/**
	 * 请求留言
	 */
	private void requestMyComments() {
		// Skipped while the message tab is current, because that tab handles its own comments, and
		// skipped when no user id is stored.
		if (myTabHost.getCurrentTab() == 2) {
			return;
		}
		if (StringUtil.isEmpty(UserManager.getUserId(activityContext))) {
			return;
		}

		// A new delegate on each call; CommentRequestCallback gets both this activity and the
		// delegate so it can handle the reply.
		TPCommentGetDelegateDC tpCommentGetDelegateDC = new TPCommentGetDelegateDC(getApplicationContext(), TPCommentGetDelegateDC.GET_COMMENTS_MY);
		tpCommentGetDelegateDC.setNetworkDelegateInterface(new CommentRequestCallback(this, tpCommentGetDelegateDC));
		tpCommentGetDelegateDC.setType(0);
		tpCommentGetDelegateDC.execute(0, 0, 0, 0);
	}

	/**
	 * Runs the group's own result handling first, then passes the same codes to the current child
	 * when that child is the comment tab.
	 */
	public final void dispatchTabActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getCurrentActivity();
		if (activity instanceof TPCommentMyActivity) {
			((TPCommentMyActivity) activity).onTabActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void updateProposalCount(int proposalcount) {
		// Null before onCreate and after onDestroy, so a count delivered then is ignored.
		if (myTabHost == null) {
			return;
		}
		//只有在留言选项卡里，才不显示提议的标识，在其它选项卡下，仍要显示出来。
		//	在另外两个选项卡里，如果有新提议数量，则显示，如果没有，则不显示。
		if (myTabHost.getCurrentTab() == 2) {//选中的是留言选项卡
			tabItems[2].hideProposals();
		} else {
			tabItems[2].setProposalCount(proposalcount);
		}

	}

	@Override
	public void onBackPressed() {
		// Back does not finish this activity; it asks HomeActivity to show page 0.
		HomeActivity.switchToPage(0);
	}

	@Override
	public void onClick(View v) {

		// onCreate gives each tab indicator this listener, so every tab click goes through
		// selectTab and keeps the colours and badge in step with the current tab.
		if (v == myTabHost.getTabWidget().getChildAt(0)) {
			selectTab(0);
		} else if (v == myTabHost.getTabWidget().getChildAt(1)) {
			selectTab(1);
		} else if (v == myTabHost.getTabWidget().getChildAt(2)) {
			selectTab(2);
		} else if (v.getId() == R.id.setting) {
			startActivity(new Intent(MyPlanActivity.this, SettingActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published statically so refreshWelcome, setTabCount and refreshTabCounts can reach this
		// instance's resources and views.
		activityContext = this;
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.tab_myplan);
		welcomeText = (TextView) findViewById(R.id.user_name);
		mySettingBtn = (ImageButton) findViewById(R.id.setting);
		mySettingBtn.setImageDrawable(SelectorUtility.createSelector(this, R.drawable.mi_setting_unclicked,
				R.drawable.mi_setting_clicked, R.drawable.mi_setting_clicked));
		mySettingBtn.setOnClickListener(this);

		myTabHost = (TabHost) findViewById(R.id.my_tabhost);
		// Setup with the LocalActivityManager has to come before any tab whose content is an
		// Intent is added.
		myTabHost.setup(this.getLocalActivityManager());
		for (int i = 0; i < tabTitleIds.length; i++) {
			MyTabItemView tabItem = new MyTabItemView(this);
			tabItem.setBgResource(R.drawable.myplan_tab_unclicked);
			tabItem.setLabelTxt(this.getString(tabTitleIds[i], tabCounts[i]));
			Intent tabIntent = new Intent(MyPlanActivity.this, tabActivities[i]);
			// Only the message tab gets an extra: a TPCommentExtra for TPCommentMyActivity with
			// the navigation title, resource ids of 0 and no title bar, stored under
			// EXTRA_COMMENT_BEAN.
			if (i == 2) {
				TPCommentExtra commentBean = new TPCommentExtra(TPCommentMyActivity.class);
				commentBean.setNaviTitle(getResources().getString(R.string.tp_comment_navi_my));
				commentBean.setResourceID(0);
				commentBean.setResourceTypeID(0);
				commentBean.setNoTitle(true);
				tabIntent.putExtra("EXTRA_COMMENT_BEAN", commentBean);
			}
			TabHost.TabSpec tabSpec = myTabHost.newTabSpec("" + i)
			                                   .setIndicator(tabItem)
			                                   .setContent(tabIntent);
			myTabHost.addTab(tabSpec);
			// Replaces the indicator's default click handling with onClick, so selectTab runs on
			// every tab click.
			myTabHost.getTabWidget().getChildAt(i).setOnClickListener(this);
			tabItems[i] = tabItem;
		}
		// Must come after the loop because selectTab touches all three tabItems.
		selectTab(0);
		// From here on, ProposalManager pushes new counts through updateProposalCount.
		ProposalManager.getInstance((Context) this).setProposalCountListener((ProposalCountListener) this);
		requestMyComments();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshWelcome();
		refreshTabCounts();
		requestMyComments();
		ProposalManager.getInstance(getApplicationContext()).refreshProposalCount();
	}

	@Override
	protected void onDestroy() {
		// Only the instance that last set activityContext clears the statics. This way, a newer
		// instance created before an older one is destroyed keeps its references.
		if (activityContext == this) {
			activityContext = null;
			welcomeText = null;
			myTabHost = null;
			for (int i = 0; i < tabItems.length; i++) {
				tabItems[i] = null;
			}
		}
		super.onDestroy();
	}
}
