package com.vallalia.travelplan.comment.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentPostDelegateDC;
import com.vallalia.travelplan.comment.delegate.vc.AbstractTPCommentDelegateVC;
import com.vallalia.travelplan.comment.delegate.vc.TPCommentMyDelegateVC;
import com.vallalia.travelplan.comment.delegate.vc.TPCommentPullReplyDelegateVC;
import com.vallalia.travelplan.comment.model.bean.TPCommentExtra;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.myplan.model.MyPlanManager;
import com.vallalia.travelplan.travelplan.control.activity.TPGlobalActivity;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;

/**
 * Lists the signed-in user's own comments and offers actions through a context menu. A tap or long
 * press stores the row in currentPosition and opens the menu, and each menu callback reads that
 * shared position. Reply opens a cover screen from the grandparent activity with request code 1,
 * and onTabActivityResult takes its text and posts it as a reply. Comment detail opens
 * TPCommentReplyActivity, and plan detail opens the linked plan. Back switches the main page to
 * its first tab instead of closing.
 */
public class	TPCommentMyActivity extends TPCommentFullScrActivity implements AdapterView.OnItemLongClickListener  {

	protected static final String TAG = TPCommentMyActivity.class.getSimpleName();
	private final static int MENU_ITEM_REPLY = 0;
	private final static int MENU_ITEM_COMMENT_DETAIL = 1;
	private final static int MENU_ITEM_PLAN_DETAIL = 2;
	/**
	 * Row picked by the last tap or long press; the menu callbacks read it, so it must be set
	 * before showContextMenu runs.
	 */
	private int currentPosition = 0;



	@Override
	protected int getCommonValueType() {
		return TPCommentGetDelegateDC.GET_COMMENTS_MY;
	}

	@Override
	protected int getStringResouceOnNoComment() {
		// With no stored user id the empty-list text asks the user to log in; otherwise it says
		// the user has no comments yet.
		return StringUtil.isEmpty(UserManager.getUserId(getApplicationContext())) ? R.string.tp_comment_msg_no_login : R.string.tp_comment_msg_no_my_comment;
	}

	@Override
	protected AbstractTPCommentDelegateVC getCommentDelegateVC() {
		return new TPCommentMyDelegateVC(getApplicationContext());
	}

	@Override
	protected AbstractTPCommentDelegateVC getCommentReplyDelegateVC() {
		return new TPCommentPullReplyDelegateVC(getApplicationContext());
	}

	@Override
	protected boolean isReplaceMainCommentFromReplyList() {
		return false;
	}

	@Override
	protected boolean isUnderLoginToLoadComments() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (yCommentListView != null) {
			// Registering the list gives it the context menu, and the long press listener sets the
			// row before that menu opens.
			registerForContextMenu(yCommentListView);
			yCommentListView.setOnItemLongClickListener(this);
		}
	}

	@Override
	public void onBackPressed() {
		// Back selects tab 0 on the main page and does not finish this activity.
		TravelApplication.getInstance().getMainPage().selectTab(0);
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		TPDataComment comment = (TPDataComment) yCommentListView.getItemAtPosition(currentPosition);

		menu.add(0, MENU_ITEM_REPLY, 0, getString(R.string.my_comment_menu_replay));
		menu.add(0, MENU_ITEM_COMMENT_DETAIL, 1, getString(R.string.my_comment_menu_comment_detail));
		// Plan detail is offered only when the comment has a positive book id and its subtype is
		// neither 10354 nor 10355.
		if(comment.getBookId() > 0 && comment.getSubType() != 10354 && comment.getSubType() != 10355)
			menu.add(0, MENU_ITEM_PLAN_DETAIL, 2, getString(R.string.my_comment_menu_plan_detail));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		TPDataComment comment = (TPDataComment) yCommentListView.getItemAtPosition(currentPosition);

		switch (item.getItemId()) {
			case MENU_ITEM_REPLY:
				// The input is tagged with the comment id so the later post in onTabActivityResult
				// targets that comment.
				yCommentInputText.setTag(Integer.valueOf(comment.getId()));
				Intent intent = new Intent(this, TPCommentReplyCoverActivity.class);
				intent.putExtra("key_hint",getString(R.string.tp_comment_reply_who,comment.getUserName()));
				if(getParent().getParent() instanceof HomeActivity){
					System.out.println();
				}
				// The cover screen is started from the grandparent activity with request code 1;
				// onTabActivityResult is the handler that matches that code.
				getParent().getParent().startActivityForResult(intent, 1);
				break;

			case MENU_ITEM_COMMENT_DETAIL:
				yUnderClickedComment = this.yCommentAdapter.getItem(currentPosition);
				if(yUnderClickedComment != null){
					TPCommentExtra extra = new TPCommentExtra(TPCommentMyActivity.class);
					extra.setNaviTitle(getResources().getString(R.string.tp_comment_navi_title));
					// Resource id and type are both 0 because the detail screen is driven by the
					// comment under KEY_UNDER_CLICK, not by a resource.
					extra.setResourceID(0);
					extra.setResourceTypeID(0);
					Intent commentIntent = new Intent(this, TPCommentReplyActivity.class);
					commentIntent.putExtra(TPCommentReplyActivity.KEY_UNDER_CLICK, yUnderClickedComment);
					commentIntent.putExtra("EXTRA_COMMENT_BEAN", extra);
					startActivity(commentIntent);
				}
				break;

			case MENU_ITEM_PLAN_DETAIL:
				openPlan(comment);
				break;

			default:
				break;
		}
		return true;
	}

	private void openPlan(TPDataComment comment) {
		// A plan stored locally is used when found; otherwise a bean is built with only the book's
		// id and title.
		PlanItemBean planItemBean = MyPlanManager.getInstance(getApplicationContext()).getPlan(comment.getBookId());
		if(planItemBean == null){
			planItemBean = new PlanItemBean();
			planItemBean.setId(comment.getBookId());
			planItemBean.setTitle(comment.getBookTitle());
		}

		Intent intent = new Intent(getApplicationContext(), TPGlobalActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(PLAN_ITEM_EXTRA_NAME, planItemBean);
		startActivity(intent);
	}

	public static final String PLAN_ITEM_EXTRA_NAME = "planitem";
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Saves the row first, because onCreateContextMenu and onContextItemSelected read
		// currentPosition.
		currentPosition = position;
		parent.showContextMenu();
	}

	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// Only a successful result that carries a non-empty "key_result" string goes on to
				// a post.
				if (resultCode == RESULT_OK && data != null && (data.getExtras() != null) && data.getExtras().containsKey("key_result")) {
					String s = data.getExtras().getString("key_result");
					if (!StringUtil.isEmpty(s)) {
						yCommentInputText.setText(s);
						if (StringUtil.isEmpty(UserManager.getUserId(getApplicationContext()))) {
							// With no stored user id the text stays in the input, the post button
							// is tagged -1 and the login screen opens.
							yCommentPostExecute.setTag(Integer.valueOf(-1));
							startActivity(new Intent(getApplicationContext(), LoginActivity.class));
						} else {
							ReleaseUtil.release(yCommentPostDelegateDC);
							yCommentPostDelegateDC = null;
							setLoadingMaskViewVisible(true);
							// The target is the resource id unless the input carries a comment id
							// tag; the request is always a reply post, with only two parameters.
							int type = yCommentExtra.getResourceID();
							if (yCommentInputText.getTag() != null) {
								type = (Integer) yCommentInputText.getTag();
							}
							yCommentPostExecute.setTag(null);
							yCommentPostDelegateDC = new TPCommentPostDelegateDC(getApplicationContext(), TPCommentPostDelegateDC.POST_COMMENT_REPLY);
							yCommentPostDelegateDC.setNetworkDelegateInterface(this);
							yCommentPostDelegateDC.execute(String.valueOf(type), String.valueOf(yCommentInputText.getText()));
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Long press reuses the tap handler and returns true, so the press is consumed and no
		// separate click follows.
		onItemClick(parent,view,position,id);
		return true;
	}
	
	@Override
	public void release() {
		if (yCommentListView != null) {
			// The context menu is unregistered before the base release runs.
			unregisterForContextMenu(yCommentListView);
		}
		super.release();
	}
}
