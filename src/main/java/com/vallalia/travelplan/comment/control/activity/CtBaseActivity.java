/*
 * Base screen for a comment list and its reply list, which share one input box. onCreate reads a
 * CtValue from the intent, connects both list containers to their adapters, and starts the first
 * load through onHeaderRefresh. Which list a refresh loads depends on whether ctListContainer is
 * visible. replyList hides that container and loads the replies to the chosen comment, and
 * onBackPressed shows it again. Every network result arrives in onLoadFinish or onLoadFailed,
 * which tell the fetch, reply-fetch and post tasks apart with equalsTask. Subclasses supply the
 * adapters, request types and input visibility, and can override the defaults for login gating,
 * refresh after posting and empty texts.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.adapter.CtAdapter;
import com.vallalia.travelplan.comment.control.helper.CommentLoginLauncher;
import com.vallalia.travelplan.comment.delegate.dc.CtGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.CtPostDelegateDC;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.comment.view.CtInputText;
import com.vallalia.travelplan.comment.view.CtListContainer;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.login.activity.LrBindMobileActivity;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.control.MyPlanManager;
import com.vallalia.travelplan.travelplan.view.NetworkListener;
import com.vallalia.travelplan.travelplan.view.OnHeaderRefreshListener;

import java.text.MessageFormat;

/**
 * 所有点评页面（点评列表页面、点评回复列表页面）的基类
 */
public abstract class CtBaseActivity extends CmBaseActivity implements
        NetworkListener, OnHeaderRefreshListener {

    /**
     * Every request asks for 10 items, and a page's offset is page number times 10.
     */
    private static final int PAGE_SIZE = 10;

    // 点评实体
    protected CtValue ctValue;

    //点评列表内容;
    protected CtListContainer ctListContainer;

    //点评IAdapter
    protected CtAdapter ctAdapter;

    //获取点评列表的DC
    protected CtGetDelegateDC ctGetDelegateDC;

    //点评回复列表内容;
    protected CtListContainer ctReplyContainer;

    //点评回复IAdapter
    protected CtAdapter ctReplyAdapter;

    //获取点评回复列表的DC
    protected CtGetDelegateDC ctGetReplyDelegateDC;

    //发表点评的DC
    protected CtPostDelegateDC ctPostDelegateDC;

    //点评叙述头部;
    protected String cmNaviOnCommentList;

    //点评列表
    protected ListView ctListView;

    //点评回复列表
    protected ListView ctReplyListView;

    //回复输入框
    protected CtInputText ctInputText;

    //发送View;
    protected View ctSend;

    //当前的点评（回复）
    protected CtComment currentComment;

    //点评列表下一次请求页码数;
    protected int currentPage = 1;

    //点评回复列表下一次请求页码数;
    protected int currentReplyPage = 1;

    //启动评论Activity 公共方法
    public static void startCommentActivity(Context context, CtValue value) {

        // With a null context or value the call does nothing and no screen starts.
        if (context == null || value == null) return;

        // value.clazz chooses which subclass opens. The "EXTRA_VALUE" key must match the key that
        // onCreate reads back.
        Intent intent = new Intent(context, value.clazz);
        // FLAG_ACTIVITY_NEW_TASK allows the start to come from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_VALUE", value);
        context.startActivity(intent);
    }

    @Override
    public void release() {
        // Releases every task, container, adapter and the current comment through
        // TaskUtility.release. The fields themselves are not set to null here.
        TaskUtility.release(ctGetDelegateDC);
        TaskUtility.release(ctGetReplyDelegateDC);
        TaskUtility.release(ctPostDelegateDC);

        TaskUtility.release(ctListContainer);
        TaskUtility.release(ctReplyContainer);
        TaskUtility.release(ctAdapter);
        TaskUtility.release(ctReplyAdapter);

        TaskUtility.release(currentComment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResOnCreate());
        // Without this extra the screen has nothing to show, so the else branch finishes it at
        // once.
        ctValue = (CtValue) getIntent().getSerializableExtra("EXTRA_VALUE");
        if (ctValue != null) {
            //设置Naivg Title
            if (!StringUtility.isEmpty(ctValue.title)) {
                // The chained assignment keeps the title so onBackPressed can restore it after the
                // reply list has been shown.
                setCmNavi(cmNaviOnCommentList = ctValue.title);
            } else {
                setCmNavi(cmNaviOnCommentList = getCommentListNavi(ctValue.commentCount));
            }
            //点评列表
            ctListView = (ListView) findViewById(R.id.ctListView);
            //点评回复列表
            ctReplyListView = (ListView) findViewById(R.id.ctReplyListView);

            //发送点评
            setOnClickListener(R.id.ctSend, this);
            //设置输入框View
            setLockUpContainerVisible(true);
            ctInputText = (CtInputText) findViewById(R.id.ctInputText);
            if (ctInputText != null) {
                ctInputText.setWriterVisible(isVisibleInputContainer());
            }
            ctSend = findViewById(R.id.ctSend);
            if (ctSend != null) {
                // 发表(发送)点评;
                setOnClickListener(ctSend, this);
            }

            ctListContainer = (CtListContainer) findViewById(R.id.ctListContainer);
            if (ctListContainer != null) {
                // 设置List容器累标识;
                ctListContainer.setViewName(PTR_NAME_COMMENTS);
                ctListContainer.setPullLoadEnable(false);
                ctListContainer.setOnFooterRefreshListener(this);
                ctListContainer.setOnHeaderRefreshListener(this);
            }

            // 评论列表数据适配
            ctAdapter = getListAdapter();
            // Both adapters get the same input box. onClick later reads an Integer tag on it as
            // the id of the comment being replied to.
            ctAdapter.ctInputText = ctInputText;
            // When resourceTypeID is -1, the id is passed to setBook. onLoadFinish then also
            // rewrites the title with the total count.
            if (ctValue.resourceTypeID == -1) {
                ctAdapter.setBook(ctValue.id);
            }

            //评论回复列表数据适配
            ctReplyAdapter = getReplyAdapter();
            ctReplyAdapter.ctInputText = ctInputText;

            //点评回复容器
            ctReplyContainer = (CtListContainer) findViewById(R.id.ctReplyContainer);
            if (ctReplyContainer != null) {
                ctReplyContainer.setViewName(PTR_NAME_REPLY);
                ctReplyContainer.setPullLoadEnable(false);
                ctReplyContainer.setOnFooterRefreshListener(this);
                ctReplyContainer.setOnHeaderRefreshListener(this);
            }

            // A subclass can return false to skip the automatic first load.
            if (isRequestCommentListDidLoad()) {
                onHeaderRefresh();
            }
        } else {
            finish();
        }
    }

    /**
     * 1、点评列表登录时滞后处理；
     * 2、是否要刷新点评列表；
     */
    private String lastSessionKey;
    protected boolean yRequestToLoginBySession;

    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否刷新点评列表
        String sessionKey = UserInfoManager.getSessionKey(getApplicationContext());
        // Only screens that need a login take this path. With no session, the list is emptied and
        // the empty hint shown without a request.
        if (isUnderLoginToLoadComments() && StringUtility.isEmpty(sessionKey)) {
            // 未登录情况
            //显示点评为空的提示。不刷新;
            setNoneDataTextView(View.VISIBLE, stringReDidNoComment());
            ctAdapter.setCommentList(null);
            ctAdapter.notifyDataSetChanged();
            lastSessionKey = sessionKey;
        } else {
            if (isUnderLoginToLoadComments()) {
                // A changed key means another account. The list is emptied and reloaded, and the
                // early return stops the checks below from starting a second load.
                if (!sessionKey.equals(lastSessionKey)) {
                    // 账号切换过后的处理
                    lastSessionKey = sessionKey;
                    ctAdapter.setCommentList(null);
                    ctAdapter.notifyDataSetChanged();
                    setNoneDataTextView(View.GONE, stringReDidNoComment());
                    // 重新刷新List
                    onHeaderRefresh();
                    return;
                }
                lastSessionKey = sessionKey;

            }
            // 登录后自动刷新处理
            if (yRequestToLoginBySession) {
                yRequestToLoginBySession = false;
                onHeaderRefresh();
            } else {
                if (isUnderLoginToLoadComments() && MyPlanManager.getChangedCount() > 0) {
                    onHeaderRefresh();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // A hidden comment list means the reply list is on screen. Back then returns to the
        // comment list instead of leaving: it restores the title, drops the reply task, empties
        // the reply adapter and resets the input box.
        if (ctListContainer != null && ctListContainer.isHidden()) {
            setCmNavi(cmNaviOnCommentList);
            setNoneDataTextView(View.GONE, null);
            setLockUpContainerVisible(false);
            TaskUtility.release(ctGetReplyDelegateDC);
            ctGetReplyDelegateDC = null;
            ctListContainer.visible();
            ctReplyAdapter.clear();
            ctReplyAdapter.notifyDataSetChanged();
            if (ctInputText != null) {
                ctInputText.clearFocus();
                ctInputText.setWriterVisible(isVisibleInputContainer());
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 1、验证码请求处理；
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        switch (requestCode) {
            // Only request code 1119 is handled here. Result 11192 either opens the bind-mobile
            // screen or sends again. Any other result sends again only when both a session key and
            // a mobile number exist.
            case 1119 :
                switch (resultCode) {
                    case 11192 :
                        // 修改过用户信息,这边需要重新做评论上传
                        if (userInfo != null) {
                            if (StringUtility.isEmpty(userInfo.mobile)) {
                                // 用户没有绑定过手机
                                LrBindMobileActivity.from(this, userInfo.sessionKey);
                            } else {
                                // 已经绑定过手机的用户
                                onClick(findViewById(R.id.ctSend));
                            }
                        }
                        break;
                    default ://用户已经绑定手机,这边要重新发表点评
                        if (userInfo != null
                                && !StringUtility.isEmpty(userInfo.sessionKey)
                                && !StringUtility.isEmpty(userInfo.mobile)) {
                            onClick(findViewById(R.id.ctSend));
                        }
                        break;
                }
                break;
            default :
                break;
        }
    }

    @Override
    public void onClick(View view) {

        //登录,点评更新Lock
        if (LoginChecker.checkLogin(this)) {
            view.setTag(null);
            int id = ctValue.id;
            int valueType = postCommonValueType();
            // A tag on the input box switches to a reply. For example, tag 42 posts to id 42 with
            // POST_COMMENT_REPLY; with no tag, the post goes to ctValue.id with
            // postCommonValueType().
            if (ctInputText != null && ctInputText.getTag() != null) {
                id = (Integer) ctInputText.getTag();
                valueType = CtPostDelegateDC.POST_COMMENT_REPLY;
            }
            setLockUpContainerVisible(true);
            // 回复
            TaskUtility.release(ctPostDelegateDC);
            ctPostDelegateDC = null;
            commentPostDelegateDC(valueType);
            // The arguments are the target id, the current input text and the type id, which is
            // null by default.
            ctPostDelegateDC.execute(String.valueOf(id),
                    String.valueOf(ctInputText.getText()),
                    getCommentPostTypeId());
        } else {
            // 记录需要登录之后的回调动作
            view.setTag(true);
        }
    }

    @Override
    public void onHeaderRefresh() {
        // With login gating and no session, the pull-to-refresh is ended without a request, and
        // the lock-up overlay is hidden.
        if (isUnderLoginToLoadComments()
                && StringUtility.isEmpty(UserInfoManager.getSessionKey(getApplicationContext()))) {
            // 未登录状态，不加载点评列表
            ctListContainer.onHeaderRefreshComplete();
            setLockUpContainerVisible(false);
        } else {
            if (ctListContainer.isVisible()) {
                // 点评列表刷新;
                currentPage = 1;
                ctListContainer.setOnHeaderReFresh(true);
                commentGetDelegateDC();
                ctGetDelegateDC.execute(ctValue.id, 0, PAGE_SIZE, ctValue.resourceTypeID);
            } else {
                // 点评回复列表刷新;
                currentReplyPage = 1;
                ctReplyContainer.setOnHeaderReFresh(true);
                commentGetReplyDelegateDC();
                // A parentId of 0 means currentComment is a top-level comment, so its own id is
                // used; otherwise the replies of its parent are loaded. Both branches need
                // currentComment, which replyList sets.
                ctGetReplyDelegateDC.execute(
                        (currentComment.parentId == 0 ? currentComment.id : currentComment.parentId),
                        0, PAGE_SIZE, 1);
            }
        }
    }

    @Override
    public void onFooterRefresh() {
        if (ctListContainer.isVisible()) {
            //点评列表更多
            ctListContainer.setOnHeaderReFresh(false);
            commentGetDelegateDC();
            // The post-increment uses the page before increasing it. Starting from 1 the offsets
            // are 10, 20, 30, and after each call currentPage has already moved on to the next
            // page.
            ctGetDelegateDC.execute(ctValue.id, (currentPage++) * PAGE_SIZE, PAGE_SIZE,
                    ctValue.resourceTypeID);
        } else {
            //点评回复列表更多
            ctReplyContainer.setOnHeaderReFresh(false);
            commentGetReplyDelegateDC();
            ctGetReplyDelegateDC.execute(
                    (currentComment.parentId == 0 ? currentComment.id : currentComment.parentId),
                    (currentReplyPage++) * PAGE_SIZE, PAGE_SIZE, 0);
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        //点评列表回调
        if (ctGetDelegateDC != null && ctGetDelegateDC.equalsTask(task)) {
            if (ctListView.getAdapter() == null) {
                ctListView.setAdapter(ctAdapter);
            }

            CtComment ctComment = ctGetDelegateDC.get();
            //未登录：跳转登录页面
            if (isUnderLoginToLoadComments()
                    && StringUtility.isEmpty(UserInfoManager.getSessionKey(context))) {
                setLockUpContainerVisible(false);
                CommentLoginLauncher.launch(getParent());
                yRequestToLoginBySession = true;
                return;
            } else {
                if (ctComment != null && ctComment.size() > 0) {
                    // 设置评论列表
                    ctAdapter.setCommentList(ctComment.getList(), ctListContainer.getOnHeaderReFresh());
                    // 隐藏空白数据提示
                    setNoneDataTextView(View.GONE, null);
                    if (isVisibleInputContainer() && ctInputText != null) {
                        ctInputText.setWriterVisible(true);
                    }

                    if (ctListContainer.getOnHeaderReFresh()) {
                        ctListView.setSelection(0);
                    }
                } else {
                    //1、没有评论;2、网络异常
                    if (ctGetDelegateDC.getTotalCount() < 0) {
                        // 项目刷新异常回调
                        onLoadFailed(context, task);
                    } else {
                        if (isRequestFocusDidNoComment() && ctInputText != null) {
                            ctInputText.requestFocus();
                        }
                        ctAdapter.setCommentList(null);
                        //显示空白数据提示
                        setNoneDataTextView(View.VISIBLE, stringReDidNoComment());
                    }
                }
            }
            //点评列表加载
            ctListContainer.onLoadFinish(
                    ctGetDelegateDC.getTotalCount(), PAGE_SIZE, currentPage, ctComment == null ? 0 : ctComment.size());

            //点评列表，设置点评总数
            if (ctValue.resourceTypeID == -1
                    && StringUtility.isEmpty(ctValue.title)) {
                setCmNavi(cmNaviOnCommentList = getCommentListNavi(ctGetDelegateDC.getTotalCount()));
            }

        } else if (ctGetReplyDelegateDC != null && ctGetReplyDelegateDC.equalsTask(task)) {
            //点评回复列表回调
            if (ctReplyListView.getAdapter() == null) {
                ctReplyListView.setAdapter(ctReplyAdapter);
            }

            CtComment ctComment = ctGetReplyDelegateDC.get();
            // 如果是第一页的数据回复的话，需要将所回复的评论加到回复列表的第一条
            if (ctReplyContainer.getOnHeaderReFresh()) {
                CtComment parent = ctGetReplyDelegateDC.getParent();
                if (parent == null) {
                    parent = currentComment;
                }
                if (parent != null) {
                    ctComment.add(0, parent);
                }
            }

            if (ctComment.size() > 0) {
                //隐藏空白数据提示
                setNoneDataTextView(View.GONE, null);
                ctReplyAdapter.setCommentList(ctComment.getList(), ctReplyContainer.getOnHeaderReFresh());
            } else {
                //没有回复
                setNoneDataTextView(View.VISIBLE, null);
            }
            //刷新
            ctReplyContainer.onLoadFinish(
                    ctGetReplyDelegateDC.getTotalCount(), PAGE_SIZE, currentReplyPage, ctComment.size());

        } else if (ctPostDelegateDC != null && ctPostDelegateDC.equalsTask(task)) {
            ctPostDelegateDC.get();
            // After an expired session, the session is cleared and onClick runs again, so the send
            // goes back through the login check.
            if (ctPostDelegateDC.isSessionExpired()) {
                UserInfoManager.getInstance().clearSession(getApplicationContext());
                onClick(findViewById(R.id.ctSend));
            } else if (ctPostDelegateDC.isSuccess()) {
                // 回复成功
                if (ctInputText != null) {
                    ctInputText.setText(null);
                    ctInputText.clearFocus();
                    // After a successful send, the writer is hidden while replies are on screen,
                    // or when the subclass does not keep the input box visible.
                    if (ctListContainer != null
                            && ctListContainer.isHidden()) {
                        ctInputText.setWriterVisible(false);
                    } else if (!isVisibleInputContainer()){
                        ctInputText.setWriterVisible(false);
                    }
                }
                //同时需要刷新
                if (isRequestCommentDidPost()) {
                    onHeaderRefresh();
                }
            }
            // The post task is released and set to null on every outcome of this branch, so a
            // later post starts clean.
            TaskUtility.release(ctPostDelegateDC);
            ctPostDelegateDC = null;
        }
        // The lock-up overlay is hidden after every handled result except the login early return.
        setLockUpContainerVisible(false);
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // A failed post only shows a toast and leaves both lists as they are.
        if (ctPostDelegateDC != null && ctPostDelegateDC.equalsTask(task)) {
            showToast(getString(R.string.atom_gl_ctIssueError));
        } else {
            //没有网络
            setNoneDataTextView(View.VISIBLE, R.string.tp_error_net_fresh);
            // Zeros are passed to whichever container is on screen, so its refresh state ends. The
            // comment list is also emptied, but the reply list keeps its rows.
            if (ctListContainer != null && ctListContainer.isHidden()) {
                //点评列表回复下一页失败
                ctReplyContainer.onLoadFinish(0, 0, 0, 0);
            } else  if (ctListContainer != null){
                //点评更多失败
                ctListContainer.onLoadFinish(0, 0, 0, 0);
                ctAdapter.setCommentList(null);
            }
            if (ctInputText != null) {
                ctInputText.clearFocus();
                ctInputText.setWriterVisible(false);
            }
        }
        setLockUpContainerVisible(false);
    }

    public void replyList(int position){

        // The position refers to ctAdapter's list. A missing item leaves the screen unchanged.
        currentComment = ctAdapter.getItem(position);
        if (currentComment == null) {
            return;
        }

        // The comment list must be hidden before onHeaderRefresh, because that is what makes the
        // refresh load replies instead of comments.
        ctListContainer.hide();
        onHeaderRefresh();
        if (ctInputText != null) {
            ctInputText.clearFocus();
            ctInputText.setWriterVisible(false);
        }
    }

    /**
     * hint may be a string resource id (Integer) or any other object, which is shown through
     * String.valueOf. A null hint keeps the old text and changes only the visibility and the icon.
     */
    protected void setNoneDataTextView(int visibility, Object hint) {
        TextView noneDataHintTextView = (TextView) findViewById(R.id.yNoneDataHintTextView);
        if (noneDataHintTextView != null) {
            if (hint != null) {
                if (hint instanceof Integer) {
                    noneDataHintTextView.setText(((Integer) hint).intValue());
                    //如果是没有网络，需要修改EmptView的呈现
                    if (((Integer) hint) == R.string.tp_error_net_fresh) {
                        noneDataHintTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.gl_nonetwork, 0, 0);
                    } else {
                        noneDataHintTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.myplan_no_login_expression, 0, 0);
                    }
                } else {
                    noneDataHintTextView.setText(String.valueOf(hint));
                }
            }
            noneDataHintTextView.setVisibility(visibility);
            // Any hint that is not an Integer, null included, resets the icon to the default
            // picture.
            if (!(hint instanceof Integer)) {
                noneDataHintTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.myplan_no_login_expression, 0, 0);
            }
        }
    }

    /**
     * 获取评论Adapter
     */
    protected abstract CtAdapter getListAdapter();

    /**
     * 获取评论回复列表Adapter
     */
    protected abstract CtAdapter getReplyAdapter();

    /**
     * 获取评论Common列表类型
     */
    protected abstract int getCommonValueType();

    /**
     * 点评列表DC
     */
    protected void commentGetDelegateDC() {
        // Each call releases the old task and makes a new one. The list type comes from
        // getCommentsListType().
        TaskUtility.release(ctGetDelegateDC);
        ctGetDelegateDC = new CtGetDelegateDC(getApplicationContext(), getCommonValueType());
        ctGetDelegateDC.setNetworkDelegateInterface(this);
        ctGetDelegateDC.setType(getCommentsListType());
    }

    /**
     * 回复列表DC
     */
    protected void commentGetReplyDelegateDC() {
        TaskUtility.release(ctGetReplyDelegateDC);
        // Reply fetches always use GET_COMMENTS_REPLY, whatever getCommonValueType() returns.
        ctGetReplyDelegateDC = new CtGetDelegateDC(getApplicationContext(), CtGetDelegateDC.GET_COMMENTS_REPLY);
        ctGetReplyDelegateDC.setNetworkDelegateInterface(this);
    }

    /**
     * 发表/回复列表DC
     */
    protected void commentPostDelegateDC(int valueType) {
        // Unlike the fetch helpers, this does not release an earlier task, so onClick releases it
        // first.
        ctPostDelegateDC = new CtPostDelegateDC(getApplicationContext(), valueType);
        ctPostDelegateDC.setNetworkDelegateInterface(this);
        ctPostDelegateDC.setLockUpContainer(findViewById(R.id.yLockUpContainer));
    }

    /**
     * 是否可见回复内容块
     */
    protected abstract boolean isVisibleInputContainer();

    /**
     * 返回所跟评论类型
     */
    protected String getCommentPostTypeId() {
        return null;
    }

    /**
     * 点评发表类型;
     */
    protected abstract int postCommonValueType();

    /*****************************************UI获取差异**********************************************/

    /**
     * PullToRefresh 更新的View的命名标识。
     * 由于默认有记住上次更新的，需要区分的情况;
     */
    private static final String PTR_NAME_COMMENTS = "PTR_NAME_COMMENTS";

    private static final String PTR_NAME_REPLY = "PTR_NAME_REPLY";

    /**
     * 正常创建获取的View资源。
     */
    protected int layoutResOnCreate() {
        return R.layout.ct_main;
    }

    /**
     * 是否需要请求点评列表;
     */
    protected boolean isRequestCommentListDidLoad() {
        return true;
    }

    /**
     * 发表点评后是否需要刷新点评列表;
     */
    protected boolean isRequestCommentDidPost() {
        return true;
    }

    /**
     * 此点评类型空数据时提示文案
     */
    protected int stringReDidNoComment() {
        return R.string.atom_gl_ctLack;
    }

    /**
     * 没有点评时是否需要获取焦点
     */
    protected boolean isRequestFocusDidNoComment() {
        return false;
    }

    /**
     * 获取评论类型
     */
    public int getCommentsListType() {
        return 0;
    }

    /**
     * 点评列表导航头;
     */
    protected String getCommentListNavi(int commentCount) {
        // MessageFormat fills the first placeholder of atom_gl_ctUnit with the count, using locale
        // number formatting, so 1234 can show as 1,234.
        return MessageFormat.format(getString(R.string.atom_gl_ctUnit),
                commentCount);
    }

    /**
     * 评论列表在没有登陆的情况，是否需要跳转登录页面
     */
    protected boolean isUnderLoginToLoadComments() {
        // By default no login is needed to load comments. Subclasses that return true turn on the
        // session checks in onResume, onHeaderRefresh and onLoadFinish.
        return false;
    }
}
