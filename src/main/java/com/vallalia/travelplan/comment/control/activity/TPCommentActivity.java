/*
 * An abstract base screen that shows a paged list of comments for one resource, a slide-in panel
 * with the replies of a tapped comment, and an input box for posting a comment or a reply.
 * onCreate reads a TPCommentExtra from the intent, binds the views and starts the first load
 * through onHeaderRefresh. Header and footer refreshes build a fresh get delegate for whichever
 * list is visible, and the reply panel's visibility decides which one that is. Every delegate
 * reports back to this activity through LoadListener, and onLoadFinish and onLoadFailed work out
 * which request finished by comparing its task with the delegate fields. Subclasses supply the
 * view delegates, the request type values and the input and login behaviour through the abstract
 * and overridable hooks.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.login.LoginRequester;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentPostDelegateDC;
import com.vallalia.travelplan.comment.delegate.vc.AbstractTPCommentDelegateVC;
import com.vallalia.travelplan.comment.model.TPCommentAdapter;
import com.vallalia.travelplan.comment.model.bean.TPCommentExtra;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.comment.view.TPCommentInputText;
import com.vallalia.travelplan.comment.view.TPCommentListContainer;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ViewBinder;
import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.myplan.control.ProposalManager;
import com.vallalia.travelplan.myplan.control.activity.MyPlanActivity;
import com.vallalia.travelplan.myplan.net.request.MyPlanRequest;
import com.vallalia.travelplan.travelplan.control.activity.TPBaseActivity;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.HeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * UI - 公共评论窗口
 */
public abstract class TPCommentActivity extends TPBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadListener, HeaderRefreshListener,
        FooterRefreshListener
{
    /**
     * onClick rejects text whose length is greater than or equal to this, so at most 299
     * characters can be posted.
     */
    public static final int MAX_LENGTH = 300;
    /**
     * Used both as the page length and as the multiplier that turns a page number into a request
     * offset.
     */
    private static final int PAGE_SIZE = 20; // 分页
    /**
     * Passed to setViewName of the main list's pull container; the next constant does the same for
     * the reply container.
     */
    private static final String PTR_NAME_COMMENTS = "PTR_NAME_COMMENTS";
    private static final String PTR_NAME_REPLY = "PTR_NAME_REPLY";
    /**
     * Footer refresh sends this value times PAGE_SIZE as the offset and then increments it, and
     * header refresh resets it to 1. For example, after a reload the first footer load asks for
     * offset 20 and leaves 2, and the next asks for offset 40.
     */
    protected int yCurrentCommentPageNo = 1; // 当前页码
    protected int yCurrentReplyPageNo = 1; // 当前页码
    protected ViewGroup yCommentListContainer; // 列表 - 容器
    protected ViewGroup yCommentReplyListContainer; // 回复 - 容器
    /**
     * Filled from the reply delegate's parent on a reply reload, and then placed first in the
     * reply list.
     */
    protected TPDataComment yParentForReplyComment; // 回复列表的父评论
    protected TPCommentAdapter yCommentReplyAdapter; // 列表 - 回复
    /**
     * Untyped list behind the reply adapter; index 0 holds the parent comment and the replies
     * follow it.
     */
    protected List yCommentReplyList; // 列表 - 回复
    /**
     * onLoadFinish matches results against this field, so releasing and nulling it makes any late
     * reply result go unhandled.
     */
    protected TPCommentGetDelegateDC yGetCommentReplyDelegateDC; // 评论回复
    protected ListView yCommentReplyListView; // 列表 - 回复
    protected TPCommentInputText yCommentInputText; // 回复 - 输入框
    /**
     * The post button. A tag of -1 marks a post that is waiting for login, and onResume retries
     * the post while the tag is non-null.
     */
    protected View yCommentPostExecute;
    protected TPCommentListContainer yCommentReplyPullContainer; // 回复 - 容器
    protected TPCommentPostDelegateDC yCommentPostDelegateDC;
    /**
     * Main-list row that opened the reply panel, or -1 before any tap; a refreshed parent comment
     * replaces the row at this position.
     */
    protected int yCommentListOnClickPosition = -1; // 列表 - 点击的Position
    protected TPCommentAdapter yCommentAdapter;
    protected TPCommentExtra yCommentExtra;
    protected TPCommentListContainer yCommentListPullContainer;
    protected ListView yCommentListView;
    protected TPCommentGetDelegateDC yGetCommentListDelegateDC;
    protected View yLoadingMaskView;
    /**
     * Set when a list load finishes without a session in login-required mode, so the next onResume
     * reloads.
     */
    protected boolean yRequestToLoginBySession;
    /**
     * The comment tapped in the main list. Reply loads use its parent id when it has one, else its
     * own id.
     */
    protected TPDataComment yUnderClickedComment;
    /**
     * Session key seen at the last onResume, used to detect that the logged-in user changed.
     */
    private String lastSessionKey = null;

    /**
     * 启动 评论 Activity
     * 
     * @param context
     * @param bean
     */
    public static void startCommentActivity(final Context context, final TPCommentExtra bean) {
        // Does nothing when either argument is null.
        if (context != null && bean != null) {
            // The target activity class comes from the bean itself, so each concrete subclass is
            // started through its own extra.
            Intent intent = new Intent(context, bean.getClazz());
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // onCreate reads the bean back under this same key.
            intent.putExtra("EXTRA_COMMENT_BEAN", bean);
            context.startActivity(intent);
        }
    }

    /**
     * 无评论时 是否让输入框获取焦点
     */
    protected boolean getRequestFocusOnNoComment() {
        return false;
    }

    /**
     * 获取评论对象
     */
    protected abstract AbstractTPCommentDelegateVC getCommentDelegateVC();

    /**
     * 获取评论回复对象
     */
    protected abstract AbstractTPCommentDelegateVC getCommentReplyDelegateVC();

    /**
     * 拉去评论时通用值(用来区分拉取攻略还是拉取item的评论)
     */
    protected abstract int getCommonValueType();

    /**
     * 发评论时通用值(用来区分攻略还是item的评论)
     */
    protected abstract int postCommonValueType();

    /**
     * 默认评论类型
     */
    public int getCommentsListType() {
        return 0;
    }

    /**
     * 默认拉取评论，是否需要登陆 默认不需要
     */
    protected boolean isUnderLoginToLoadComments() {
        return false;
    }

    /**
     * 无评论时 提示文字的资源ID
     */
    protected int getStringResouceOnNoComment() {
        return R.string.tp_comment_msg_no_comment;
    }

    /**
     * 显示评论Input
     */
    protected abstract boolean isVisibleInputWhenCreated();

    /**
     * 隐藏评论Input
     */
    protected abstract boolean isInVisibleInputWhenPostComment();

    /**
     * 是否用回复列表中的父评论替换评论列表中的评论
     */
    protected boolean isReplaceMainCommentFromReplyList() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the reply panel is open, Back only closes the panel; otherwise the default
        // behaviour applies.
        if (yCommentReplyListContainer != null && yCommentReplyListContainer.getVisibility() == View.VISIBLE) {
            setNoneDataTextView(View.GONE, null);
            setLoadingMaskViewVisible(false);
            // Releasing and nulling the reply delegate means a reply result that arrives later
            // matches nothing in onLoadFinish.
            ReleaseUtil.release(yGetCommentReplyDelegateDC);
            yGetCommentReplyDelegateDC = null; // 去除掉之前标记
            // Brings back the input box, which onItemClick hid when the panel opened.
            if (yCommentInputText != null && !yCommentInputText.isDropable()) {
                yCommentInputText.clearFocus();
                yCommentInputText.visible(); // 显示输入框
            }
            yCommentReplyListContainer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.comment_right_out));
            yCommentReplyListContainer.setVisibility(View.GONE);
            // Redraws the main list so a row replaced by a refreshed parent comment shows its new
            // data.
            if (yCommentAdapter != null && yCommentAdapter.getCount() > 0) {
                yCommentAdapter.notifyDataSetChanged();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        // Checks run in order: blank text after trimming, text too long, no session, and only then
        // the post request.
        case R.id.yCommentPost:
            if (yCommentInputText != null) {
                if (StringUtil.isEmpty(String.valueOf(yCommentInputText.getText()).trim())) {
                    Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_empty_content, Toast.LENGTH_SHORT).show();
                } else if (yCommentInputText.getText().length() >= MAX_LENGTH) {
                    Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_extra_word, Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(UserManager.getSessionKey(getApplicationContext()))) {
                    // 登录
                    v.setTag(-1);
                    // The -1 tag set just above survives the trip to login, and onResume then
                    // calls this handler again if a session exists by then.
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    // 发评论
                    ReleaseUtil.release(yCommentPostDelegateDC);
                    // Any earlier post is released first, so only the newest post's result is
                    // handled.
                    yCommentPostDelegateDC = null;
                    setLoadingMaskViewVisible(true); // 查看界面
                    int id = yCommentExtra.getResourceID();
                    int commonValueLocal = postCommonValueType();
                    // A non-null tag on the input is read as the id of the comment being replied
                    // to. The request then uses the reply type instead of postCommonValueType and
                    // the resource id.
                    if (yCommentInputText.getTag() != null) {
                        // 回复
                        id = (Integer) yCommentInputText.getTag();
                        commonValueLocal = TPCommentPostDelegateDC.POST_COMMENT_REPLY;
                    }
                    // Clears the pending-login mark so onResume does not post the same text again.
                    v.setTag(null);
                    yCommentPostDelegateDC = new TPCommentPostDelegateDC(getApplicationContext(), commonValueLocal);
                    yCommentPostDelegateDC.setNetworkDelegateInterface(this);
                    // The request receives the target id and the raw input text, both as strings.
                    yCommentPostDelegateDC.execute(String.valueOf(id), String.valueOf(yCommentInputText.getText()));
                }
            }
            break;
        }
    }

    @Override
    public void release() {
        yLoadingMaskView = null;
        yCommentListContainer = null;
        yCommentReplyListContainer = null;
        yCommentListView = null;
        yCommentReplyListView = null;
        ReleaseUtil.release(yCommentInputText);
        ReleaseUtil.release(yGetCommentListDelegateDC);
        ReleaseUtil.release(yGetCommentReplyDelegateDC);
        ReleaseUtil.release(yCommentPostDelegateDC);
        ReleaseUtil.release(yCommentListPullContainer);
        ReleaseUtil.release(yCommentReplyPullContainer);
        ReleaseUtil.release(yCommentAdapter);
        ReleaseUtil.release(yCommentReplyAdapter);
        ReleaseUtil.release(yCommentExtra);
        ReleaseUtil.release(yUnderClickedComment);
        ReleaseUtil.release(yParentForReplyComment);
        yCommentInputText = null;
        yGetCommentListDelegateDC = null;
        yGetCommentReplyDelegateDC = null;
        yCommentPostDelegateDC = null;
        yCommentListPullContainer = null;
        yCommentReplyPullContainer = null;
        yCommentAdapter = null;
        yCommentReplyAdapter = null;
        yCommentExtra = null;
        yUnderClickedComment = null;
        yParentForReplyComment = null;
        CollectionUtil.release(yCommentReplyList);
        yCommentReplyList = null;
        // Hides the loading mask on the way out.
        setLoadingMaskViewVisible(false);
        if (yCommentPostExecute != null) {
            yCommentPostExecute.setOnClickListener(null);
            yCommentPostExecute = null;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_comment);
        // Same key that startCommentActivity writes.
        yCommentExtra = (TPCommentExtra) getIntent().getSerializableExtra("EXTRA_COMMENT_BEAN");
        if (yCommentExtra == null) {
            // Without an extra there is nothing to load, so the screen closes at once.
            finish();
        } else {
            if (yCommentExtra.isNoTitle()) {
                hideTitle(R.id.yCommentListNaviHint);
            }
            // Title precedence is an explicit navi title, then a count title when the count is
            // above 0, then the plain comment title. For example, a count of 5 formats
            // tp_comment_navi_count with 5.
            if (!StringUtil.isEmpty(yCommentExtra.getNaviTitle())) {
                setNaviTitle(R.id.yCommentListNaviHint, yCommentExtra.getNaviTitle());
            } else {
                if (yCommentExtra.getCommentCount() > 0) {
                    setNaviTitle(R.id.yCommentListNaviHint, getString(R.string.tp_comment_navi_count, yCommentExtra.getCommentCount()));
                } else {
                    setNaviTitle(R.id.yCommentListNaviHint, R.string.tp_comment_just_comment);
                }
            }

            this.yCommentListContainer = (ViewGroup) findViewById(R.id.yCommentListContainer);
            this.yCommentReplyListContainer = (ViewGroup) findViewById(R.id.yCommentReplyListContainer);
            this.yCommentInputText = (TPCommentInputText) findViewById(R.id.yCommentInputText);
            this.yCommentPostExecute = findViewById(R.id.yCommentPost);
            if (yCommentPostExecute != null) {
                yCommentPostExecute.setOnClickListener(this);
            }
            this.yLoadingMaskView = findViewById(R.id.yLoadingMaskView);
            if (yLoadingMaskView != null) {
                // The mask stays up until the first load finishes or fails.
                yLoadingMaskView.setVisibility(View.VISIBLE);
            }
            // 评论列表
            this.yCommentListPullContainer = (TPCommentListContainer) findViewById(R.id.yCommentListPullContainer);
            this.yCommentListView = (ListView) findViewById(R.id.yCommentListView);
            if (this.yCommentListView != null) {
                ViewBinder.prepareListView(yCommentListView);

                this.yCommentAdapter = new TPCommentAdapter(getApplicationContext(), getCommentDelegateVC());
                this.yCommentAdapter.setCommentEditText(yCommentInputText);
                // A resource type id of -1 passes the resource id to the adapter as a plan id.
                // onLoadFinish also uses this same case to retitle the screen from the server
                // count.
                if (this.yCommentExtra.getResourceTypeID() == -1) {
                    this.yCommentAdapter.setPlanID(this.yCommentExtra.getResourceID());
                }

                this.yCommentListView.setAdapter(this.yCommentAdapter);
                this.yCommentListPullContainer.setViewName(PTR_NAME_COMMENTS);
                // Load-more starts disabled for the main list.
                this.yCommentListPullContainer.setPullLoadEnable(false);

                // Both containers report to this activity, so the refresh handlers choose the list
                // by checking the reply panel's visibility.
                this.yCommentListPullContainer.setOnFooterRefreshListener(this);
                this.yCommentListPullContainer.setOnHeaderRefreshListener(this);
                this.yCommentListView.setOnItemClickListener(this);
            }
            // 回复列表
            this.yCommentReplyPullContainer = (TPCommentListContainer) findViewById(R.id.yCommentReplyPullContainer);
            this.yCommentReplyListView = (ListView) findViewById(R.id.yCommentReplyListView);
            if (this.yCommentReplyListView != null) {
                ViewBinder.prepareListView(yCommentReplyListView);

                this.yCommentReplyPullContainer.setViewName(PTR_NAME_REPLY);
                this.yCommentReplyPullContainer.setPullLoadEnable(false);

                this.yCommentReplyPullContainer.setOnFooterRefreshListener(this);
                this.yCommentReplyPullContainer.setOnHeaderRefreshListener(this);
            }
            // 主动加载评论
            onHeaderRefresh();
        }
    }

    @Override
    public void onFooterRefresh() {
        // The reply panel being visible sends this request for the next page of replies; otherwise
        // it asks for the next page of the main list.
        if (yCommentReplyListContainer.getVisibility() == View.VISIBLE) {
            // A false header flag marks an append load, and onLoadFinish reads it to add the page
            // instead of reloading.
            yCommentReplyPullContainer.setOnHeaderFreshing(false);
            ReleaseUtil.release(yGetCommentReplyDelegateDC);
            yGetCommentReplyDelegateDC = null;
            yGetCommentReplyDelegateDC = new TPCommentGetDelegateDC(getApplicationContext(), TPCommentGetDelegateDC.GET_COMMENTS_REPLY);
            yGetCommentReplyDelegateDC.setNetworkDelegateInterface(this);
            // Replies are always fetched for the top-level comment. For example, a tapped comment
            // with id 42 and parent 0 gives 42, and a tapped reply whose parent is 42 also gives
            // 42.
            int commentId = yUnderClickedComment.getParentId() == 0 ? yUnderClickedComment.getId() : yUnderClickedComment.getParentId();
            // The offset uses the page number before the increment. For example, page 1 gives
            // offset 20 and leaves the page number at 2.
            yGetCommentReplyDelegateDC.execute(commentId, (yCurrentReplyPageNo++) * PAGE_SIZE, PAGE_SIZE, 0);
        } else {
            yCommentListPullContainer.setOnHeaderFreshing(false);
            ReleaseUtil.release(yGetCommentListDelegateDC);
            yGetCommentListDelegateDC = null;
            yGetCommentListDelegateDC = new TPCommentGetDelegateDC(getApplicationContext(), getCommonValueType());
            yGetCommentListDelegateDC.setNetworkDelegateInterface(this);
            yGetCommentListDelegateDC.setType(getCommentsListType());
            // Passes the resource id, the offset and the page size, plus the resource type id as
            // the last argument.
            yGetCommentListDelegateDC.execute(yCommentExtra.getResourceID(), (yCurrentCommentPageNo++) * PAGE_SIZE, PAGE_SIZE, yCommentExtra.getResourceTypeID());
        }
    }

    @Override
    public void onHeaderRefresh() {
        // In login-required mode with no session, the refresh is closed and the mask hidden
        // without sending any request.
        if (isUnderLoginToLoadComments() && StringUtil.isEmpty(UserManager.getSessionKey(getApplicationContext()))) {
            yCommentListPullContainer.onHeaderRefreshComplete();
            setLoadingMaskViewVisible(false);
        } else {
            if (isUnderLoginToLoadComments()) {
                // In login-required mode, each refresh also sends a MyPlanRequest.
                new MyPlanRequest(getApplicationContext()).send();
            }
            if (yCommentReplyListContainer.getVisibility() == View.VISIBLE) {
                // A reload starts again from page 1.
                yCurrentReplyPageNo = 1;
                // A true header flag tells onLoadFinish to rebuild the reply list from the parent
                // comment instead of appending to it.
                yCommentReplyPullContainer.setOnHeaderFreshing(true);
                ReleaseUtil.release(yGetCommentReplyDelegateDC);
                yGetCommentReplyDelegateDC = null;
                yGetCommentReplyDelegateDC = new TPCommentGetDelegateDC(getApplicationContext(), TPCommentGetDelegateDC.GET_COMMENTS_REPLY);
                yGetCommentReplyDelegateDC.setNetworkDelegateInterface(this);
                int commentId = yUnderClickedComment.getParentId() == 0 ? yUnderClickedComment.getId() : yUnderClickedComment.getParentId();
                // A reload always requests offset 0.
                yGetCommentReplyDelegateDC.execute(commentId, 0, PAGE_SIZE, 1);
            } else {
                yCurrentCommentPageNo = 1;
                yCommentListPullContainer.setOnHeaderFreshing(true);
                ReleaseUtil.release(yGetCommentListDelegateDC);
                yGetCommentListDelegateDC = null;
                yGetCommentListDelegateDC = new TPCommentGetDelegateDC(getApplicationContext(), getCommonValueType());
                yGetCommentListDelegateDC.setNetworkDelegateInterface(this);
                yGetCommentListDelegateDC.setType(getCommentsListType());
                yGetCommentListDelegateDC.execute(yCommentExtra.getResourceID(), 0, PAGE_SIZE, yCommentExtra.getResourceTypeID());
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) { // 弹出回复窗口
        // A null item, for example from a tap that maps to no comment, leaves the panel closed.
        yUnderClickedComment = yCommentAdapter.getItem(position);
        if (yUnderClickedComment != null) {
            // The reply list is rebuilt on every tap, so replies of the previously tapped comment
            // never carry over.
            CollectionUtil.release(yCommentReplyList); // 释放上次的评论数据列表资源
            yCommentReplyList = null; // 去除上次的评论数据列表资源标记
            yCommentReplyList = new ArrayList(); // 新评论数据列表
            // A top-level comment is shown first straight away. A tapped reply is not, and the
            // reload puts the parent in place instead.
            if (yUnderClickedComment.getParentId() == 0) {
                yCommentReplyList.add(yUnderClickedComment);
            }
            // A new reply adapter is bound on every tap, backed by the new list.
            yCommentReplyAdapter = new TPCommentAdapter(getApplicationContext(), getCommentReplyDelegateVC()); // 构建回复评论数据适配器
            yCommentReplyAdapter.setCommentList(yCommentReplyList);
            yCommentReplyAdapter.setCommentEditText(yCommentInputText);
            yCommentReplyListView.setAdapter(yCommentReplyAdapter); // 回复评论列表设置适配器
            yCommentReplyListContainer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.comment_right_in));
            yCommentReplyListContainer.setVisibility(View.VISIBLE); // 显示回复评论列表
            setLoadingMaskViewVisible(true); // 查看界面
            // Stored so a reply reload can overwrite this row with the refreshed parent.
            yCommentListOnClickPosition = position; // 设置列表点击的位置
            // The panel is made visible first, so this refresh takes the reply branch.
            onHeaderRefresh(); // 首次动态刷新
            if (yCommentInputText != null) { // 评论列表弹框时需要 隐藏输入框
                yCommentInputText.clearFocus(); // 释放输入框焦点
                yCommentInputText.invisible(); // 隐藏输入框
            }
        }
    }

    @Override
    public void onLoadCancel(final Context content, final LoadTask task) {
    }

    @Override
    public void onLoadFailed(final Context content, final LoadTask task) {
        // A failed post only shows a toast, while a failed list load shows the network hint and
        // empties the visible list.
        if (this.yCommentPostDelegateDC != null && this.yCommentPostDelegateDC.equalsTask(task)) {
            Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_post, Toast.LENGTH_SHORT).show();
        } else {
            // 查看界面
            setNoneDataTextView(View.VISIBLE, R.string.tp_error_net_fresh); // 无数据提示
            // Footer - 关闭View
            if (yCommentReplyListContainer != null && yCommentReplyListContainer.getVisibility() == View.VISIBLE) {
                // The reply list falls back to just the tapped comment.
                yCommentReplyList.clear();
                yCommentReplyList.add(yUnderClickedComment);
                // Zero counts close the header and footer of the container.
                yCommentReplyPullContainer.onLoadFinish(0, 0, 0, 0);
            } else if (yCommentListPullContainer != null) {
                yCommentListPullContainer.onLoadFinish(0, 0, 0, 0);
                // Clears the main list.
                yCommentAdapter.setCommentList(null);
            }
            // 评论列表弹框时需要 隐藏输入框
            if (yCommentInputText != null) {
                yCommentInputText.clearFocus(); // 释放输入框焦点
                yCommentInputText.invisible(); // 隐藏输入框
            }
        }
        // The mask is hidden on every failure path.
        setLoadingMaskViewVisible(false); // 关闭 Loading Mask
    }

    @Override
    public boolean onLoadFileExisting(final Context content, LoadTask task) {
        // Returning false does not report an already existing file.
        return false;
    }

    @Override
    public void onLoadFinish(final Context context, final LoadTask task) {
        // The finished task is matched against each delegate in turn. A delegate that was released
        // and nulled no longer matches, so its stale result is dropped.
        if (yGetCommentListDelegateDC != null && yGetCommentListDelegateDC.equalsTask(task)) { // 列表
            TPDataComment commentData = yGetCommentListDelegateDC.get();
            // Even after a successful load, a missing session in login-required mode asks the
            // parent activity for login. The flag set here makes onResume reload once the user
            // returns.
            if (isUnderLoginToLoadComments() && StringUtil.isEmpty(UserManager.getSessionKey(context))) {
                setLoadingMaskViewVisible(false); // 关闭 Loading Mask
                LoginRequester.requestLogin(getParent());
                yRequestToLoginBySession = true; // 需要登陆
                return;
            }
            if (commentData != null && commentData.size() > 0) {
                if (isUnderLoginToLoadComments()) {
                    // In login-required mode the server's total count is passed to
                    // MyPlanActivity's tab counter.
                    MyPlanActivity.setTabCount(2, yGetCommentListDelegateDC.getTotalCount());
                }
                // The header flag goes to the adapter together with the page, so it can tell a
                // reload from an appended page.
                yCommentAdapter.setCommentList(commentData.getList(), yCommentListPullContainer.getOnHeaderFreshing());
                setNoneDataTextView(View.GONE, null); // 关闭无数据提示
                if (isVisibleInputWhenCreated()) {
                    if (yCommentInputText != null) {
                        yCommentInputText.visible(); // 显示输入框
                    }
                }
                // Only a reload scrolls back to the top; an appended page keeps the current
                // position.
                if (yCommentListPullContainer.getOnHeaderFreshing()) {
                    yCommentListView.setSelection(0);
                }
            } else {
                if (isUnderLoginToLoadComments()) {
                    MyPlanActivity.setTabCount(2, 0);
                }
                // A negative total count is treated as a failed load, while zero shows the
                // no-comment hint.
                if (yGetCommentListDelegateDC.getTotalCount() < 0) {
                    onLoadFailed(context, task);
                } else {
                    if (getRequestFocusOnNoComment() && yCommentInputText != null) {
                        yCommentInputText.requestFocus();
                    }
                    yCommentAdapter.setCommentList(null);
                    // 查看界面
                    setNoneDataTextView(View.VISIBLE, getStringResouceOnNoComment()); // 无评论
                }
            }
            // Header、Footer - 关闭View
            yCommentListPullContainer.onLoadFinish(yGetCommentListDelegateDC.getTotalCount(), PAGE_SIZE, yCurrentCommentPageNo, commentData == null ? 0
                    : commentData.size());
            // When no explicit title was given and the type id is -1, the title is rebuilt from
            // the server count, in the same way as in onCreate.
            if (yCommentExtra.getResourceTypeID() == -1 && StringUtil.isEmpty(yCommentExtra.getNaviTitle())) {
                if (yGetCommentListDelegateDC.getTotalCount() > 0) {
                    setNaviTitle(R.id.yCommentListNaviHint, getString(R.string.tp_comment_navi_count, yGetCommentListDelegateDC.getTotalCount()));
                } else {
                    setNaviTitle(R.id.yCommentListNaviHint, R.string.tp_comment_just_comment);
                }
            }
            // For the default list type, the total count is stored in shared preferences under the
            // resource id, with negative totals stored as 0; for example, -1 is saved as 0.
            if (getCommentsListType() == 0) {
                // 保存评论总数
                Context applicationContext = getApplicationContext();
                String resourceKey = String.valueOf(yCommentExtra.getResourceID());
                int commentCount = Math.max(yGetCommentListDelegateDC.getTotalCount(), 0);
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("TP_COMMENT_SHARE_NAME", Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove(resourceKey);
                    editor.putInt(resourceKey, commentCount);
                    // commit writes the change synchronously before returning.
                    editor.commit();
                }
            }
        } else if (yGetCommentReplyDelegateDC != null && yGetCommentReplyDelegateDC.equalsTask(task)) { // 回复List
            TPDataComment commentData = yGetCommentReplyDelegateDC.get();
            if (commentData != null && commentData.size() > 0) {
                // A reload takes the parent comment from the server, replaces the tapped row in
                // the main list, and restarts the reply list with that parent.
                if (yCommentReplyPullContainer.getOnHeaderFreshing()) { // 重新加载
                    if (yGetCommentReplyDelegateDC.getParent() != null) {
                        yParentForReplyComment = null;
                        yParentForReplyComment = yGetCommentReplyDelegateDC.getParent();
                        // The row is replaced only when the subclass allows it and a row position
                        // was recorded.
                        if (isReplaceMainCommentFromReplyList() && yParentForReplyComment != null && yCommentListOnClickPosition >= 0) {
                            yCommentAdapter.setCommentListItem(yCommentListOnClickPosition, yParentForReplyComment); // 更新 评论
                        }
                    }
                    yCommentReplyList.clear(); // 清除回复评论对象
                    yCommentReplyList.add(yParentForReplyComment); // 添加父评论
                }
                setNoneDataTextView(View.GONE, null); // 关闭无数据提示
                // Replies are appended after the parent, so footer pages accumulate in the same
                // list.
                yCommentReplyList.addAll(commentData.getList()); // 添加子评论
                yCommentReplyAdapter.notifyDataSetChanged();
            } else {
                // With no replies, the list resets to the tapped comment. A missing network
                // connection is then reported as a failure, and otherwise no hint is shown.
                yCommentReplyList.clear();
                yCommentReplyList.add(yUnderClickedComment); // 添加父评论
                if (!NetworkUtil.isConnected(getApplicationContext())) {
                    onLoadFailed(context, task);
                } else {
                    setNoneDataTextView(View.GONE, null); // 关闭无数据提示
                }
                yCommentReplyAdapter.notifyDataSetChanged();
            }
            // Header、Footer - 关闭View
            yCommentReplyPullContainer.onLoadFinish(yGetCommentReplyDelegateDC.getTotalCount(), PAGE_SIZE, yCurrentReplyPageNo,
                    commentData == null ? 0 : commentData.size());
        } else if (yCommentPostDelegateDC != null && yCommentPostDelegateDC.equalsTask(task)) { // 评论 和 回复
            // Element 2 of the result carries the status that is checked against the post
            // constants, and element 0 must be positive for success.
            long[] commentPostDatas = yCommentPostDelegateDC.get();
            ReleaseUtil.release(yCommentPostDelegateDC);
            // Releasing the post delegate here means a second result for the same post finds no
            // match.
            yCommentPostDelegateDC = null;
            switch ((int) commentPostDatas[2]) {
            // An invalid session logs the user out and runs the post click again. With no session,
            // that click takes the login branch and tags the button, so onResume retries the post
            // after login.
            case TPCommentPostDelegateDC.POST_ILLEGAL_SESSION:
                UserManager.getInstance().logout(getApplicationContext());
                onClick(findViewById(R.id.yCommentPost));
                break;
            case TPCommentPostDelegateDC.POST_ILLEGAL_PROHIBIT_WORD:
                Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_prohibit_word, Toast.LENGTH_SHORT).show();
                break;
            case TPCommentPostDelegateDC.POST_ILLEGAL_AD_WORD:
                Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_ad_word, Toast.LENGTH_SHORT).show();
                break;
            default: {
                // Success needs element 2 at or below 0 and element 0 above 0. For example, a
                // result with element 0 equal to 0 shows the error toast even when the status is
                // 0.
                if (commentPostDatas[2] > 0 || commentPostDatas[0] <= 0) {
                    Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_post, Toast.LENGTH_SHORT).show();
                } else { // 发表成功
                    Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_success_post, Toast.LENGTH_SHORT).show();
                    if (yCommentInputText != null) {
                        // After a post, the input is hidden when the reply panel is open or when
                        // the subclass asks for it, and is then emptied and unfocused.
                        if (yCommentReplyListContainer != null && yCommentReplyListContainer.getVisibility() == View.VISIBLE) {
                            yCommentInputText.invisible(); // 隐藏输入框
                        } else if (isInVisibleInputWhenPostComment()) {
                            yCommentInputText.invisible(); // 隐藏输入框
                        }
                        yCommentInputText.setText(null); // 清空Input
                        yCommentInputText.clearFocus(); // 释放Focus
                    }
                    // Reloads whichever list is visible, so the new comment or reply appears.
                    onHeaderRefresh();
                }
            }
                break;
            }
        }
        // The mask is hidden after every finished request.
        setLoadingMaskViewVisible(false); // 关闭 Loading Mask
    }

    @Override
    protected void onResume() {
        super.onResume();
        String newSessoinKey = UserManager.getSessionKey(getApplicationContext());
        // In login-required mode without a session, pull-to-refresh is disabled, the login hint is
        // shown and the list is emptied.
        if (isUnderLoginToLoadComments() && StringUtil.isEmpty(newSessoinKey)) {
            this.yCommentListPullContainer.setPullRefreshEnable(false);
            setNoneDataTextView(View.VISIBLE, getStringResouceOnNoComment()); // 提示登陆
            yCommentAdapter.setCommentList(null);
            yCommentAdapter.notifyDataSetChanged();
            lastSessionKey = newSessoinKey;
        } else {
            this.yCommentListPullContainer.setPullRefreshEnable(true);
            if (isUnderLoginToLoadComments()) {
                // A session key that differs from the last one, including the first resume when
                // none was stored yet, clears the list and reloads from scratch.
                if (!newSessoinKey.equals(lastSessionKey)) {
                    lastSessionKey = newSessoinKey;
                    yCommentAdapter.setCommentList(null);
                    yCommentAdapter.notifyDataSetChanged();
                    setNoneDataTextView(View.GONE, getStringResouceOnNoComment());
                    onHeaderRefresh();
                    return;
                }
                lastSessionKey = newSessoinKey;
            }
            // A login requested by onLoadFinish is followed by a single reload here.
            if (yRequestToLoginBySession) {
                yRequestToLoginBySession = false;
                onHeaderRefresh();
            } else {
                // A tagged post button means a post was waiting for login. The input regains
                // focus, and the post is sent again only if a session now exists.
                if (yCommentPostExecute != null && yCommentPostExecute.getTag() != null) {
                    yCommentInputText.onFocusChanged(true);
                    if (!StringUtil.isEmpty(UserManager.getSessionKey(getApplicationContext()))) {
                        onClick(yCommentPostExecute);
                    }
                }
                // In login-required mode, a positive count from ProposalManager.getPendingCount
                // also triggers a reload.
                if (isUnderLoginToLoadComments() && ProposalManager.getPendingCount() > 0) {
                    onHeaderRefresh();
                }
            }

        }
    }

    /**
     * 设置 Loading Mask 是否可见
     * 
     * @param isVisible
     */
    @Override
    protected void setLoadingMaskViewVisible(final boolean isVisible) {
        // Does nothing when the mask view is missing, for example after release has cleared it.
        if (yLoadingMaskView != null) {
            yLoadingMaskView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置 当前列表 没有数据时的 提示信息
     * 
     * @param isVisible
     * @param text
     */
    protected void setNoneDataTextView(final int isVisible, Object text) {
        // Both views are looked up on every call instead of being kept in fields.
        TextView yNoneDataHintTextView = (TextView) findViewById(R.id.yNoneDataHintTextView);
        Button loginButton = (Button) findViewById(R.id.login);
        if (yNoneDataHintTextView != null) {
            if (text != null) {
                // An Integer is used as a string resource id, any other object is shown through
                // String.valueOf, and null keeps the current text.
                if (text instanceof Integer) {
                    yNoneDataHintTextView.setText((int) text);

                    // The block below replaces this icon, so the icon that finally shows comes
                    // from the later lines.
                    if ((Integer) text == R.string.tp_error_net_fresh) {
                        yNoneDataHintTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gl_nonetwork, 0, 0);
                    } else {
                        yNoneDataHintTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.myplan_no_login_expression, 0, 0);
                    }
                } else {
                    yNoneDataHintTextView.setText(String.valueOf(text));
                }
            }
            yNoneDataHintTextView.setVisibility(isVisible);
            // In login-required mode with no session, a login button is shown and wired to
            // TPCommentLoginListener; otherwise the button is hidden and the no-data icon is used.
            if (isUnderLoginToLoadComments() && StringUtil.isEmpty(UserManager.getSessionKey(getApplicationContext()))) { // 提示登陆
                loginButton.setVisibility(View.VISIBLE);
                Drawable topDrawable = getResources().getDrawable(R.drawable.myplan_no_login_expression);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                yNoneDataHintTextView.setCompoundDrawables(null, topDrawable, null, null);
                loginButton.setOnClickListener(new TPCommentLoginListener(this));
            } else {
                loginButton.setVisibility(View.GONE);
                Drawable topDrawable = getResources().getDrawable(R.drawable.myplan_no_data_expression);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                yNoneDataHintTextView.setCompoundDrawables(null, topDrawable, null, null);
            }
            // The network-error icon is applied last, so it wins over both the login icon and the
            // no-data icon.
            if (text instanceof Integer && (Integer) text == R.string.tp_error_net_fresh) {
                yNoneDataHintTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gl_nonetwork, 0, 0);
            }
        }
    }
}
