/*
 * Shows the private message conversation ("space") between the signed-in user and one other user,
 * and lets the signed-in user reply. Either from() overload puts a MessageSpace under EXTRA_VALUE.
 * onCreate reads it, overwrites its sender fields with the signed-in user (or opens sign-in and
 * finishes), wires the swipe list and input box, then calls onRefresh for the first page. Page
 * loads go through cOnLoadList to postSpaceList and are handled by SpaceListSubscriber, while
 * sends go onSendClick, then cOnReplyMessage, then ReplySubscriber. pageNo and isFirsLoad are
 * shared paging state, and updateAdapterList appends a sent reply locally instead of reloading.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.MessageSpaceAdapter;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.emoj.EmojPanelSwitcher;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.listener.CtEventListener;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.model.MessageSpace;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.MessageModule;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.CtInputContainer;
import com.vallalia.travelplan.view.SwipeContainer;

/**
 * 空间详情页
 */
public class CtSpaceDetailActivity extends CmBaseActivity implements CtEventListener, CtBodyActionListener {
    private static final long serialVersionUID = 5766987775617484873L;

    /**
     * 用户ID后缀
     */
    public static final String USER_ID_SUFFIX = "@example";
    public static final String LIST = "list";
    public static final String USER = "user";
    /**
     * Intent key for the MessageSpace that describes the conversation; both launchers write it and
     * onCreate reads it.
     */
    public static final String EXTRA_VALUE = "EXTRA_VALUE";
    /**
     * Intent key for the caller tag, copied into from and sent with every list request.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final int PAGE_SIZE = 10;
    /**
     * onSendClick rejects replies longer than this many characters; exactly 500 is still sent.
     */
    public static final int REPLY_MAX_SIZE = 500;

    public MessageSpaceAdapter adapter;
    /**
     * Zero-based page index: cOnLoadList resets it to 0 on refresh and increments it before
     * computing the offset on load more.
     */
    public int pageNo;
    public MessageSpace messageSpace;
    /**
     * True only during the onRefresh call made inside onCreate; cleared right after, so every
     * later onRefresh passes loadMore=true to cOnLoadList.
     */
    public boolean isFirsLoad = true;

    @ViewInject(id = R.id.ctInputContainer)
    public CtInputContainer ctInputContainer;
    @ViewInject(id = R.id.ctSwipeContainer)
    protected SwipeContainer ctSwipeContainer;
    @ViewInject(id = R.id.ctSpaceDetailList)
    protected LinearLayout ctSpaceDetailList;

    /**
     * Empty rather than null, so a launch without EXTRA_FROM (the Fragment overload) still sends a
     * non-null value.
     */
    public String from = "";
    /**
     * Fragment launcher: the activity starts for a result delivered back to the fragment with
     * requestCode; it sets no EXTRA_FROM.
     */
    public static void from(Fragment activity, MessageSpace messageSpace, int requestCode) {
        Intent intent = new Intent(activity.getContext(), CtSpaceDetailActivity.class);
        intent.putExtra(CtSpaceDetailActivity.EXTRA_VALUE,messageSpace);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * 启动到空间详情页
     *
     * @param context          activity上下文
     * @param receiverUserId   对方用户ID
     * @param receiverUserName 对方用户昵称
     */
    public static void from(Context context, String receiverUserId, String receiverUserName, String from) {
        Intent intent = new Intent(context, CtSpaceDetailActivity.class);
        MessageSpace messageSpace = new MessageSpace();
        messageSpace.receiverUserId = receiverUserId;
        messageSpace.receiverUserName = receiverUserName;
        intent.putExtra(CtSpaceDetailActivity.EXTRA_VALUE, messageSpace);
        intent.putExtra(EXTRA_FROM, from);
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_ct_space_detail);

        pSetTitleBar(getString(R.string.atom_gl_ctSpaceDetail), false, R.color.bg_titlebar);
        messageSpace = pGetSerializableExtra(EXTRA_VALUE, MessageSpace.class);
        from = pGetStringExtra(EXTRA_FROM, "");
        //检查当前用户是否登录
        if (UserInfoManager.getInstance().getUserInfo(this) == null) {
            //如果用户没有登录，跳转到登录页面
            LrSignInActivity.signIn(this, null);
            finish();
        } else {
            //覆盖MessageSpace对象中的发送者信息
            messageSpace.senderUserName = UserInfoManager.getInstance().getUserInfo(this).nickName;
            // Keeps the id part before the suffix, e.g. "123@example" becomes "123"; an id without
            // the suffix is kept whole.
            messageSpace.senderUserId = UserInfoManager.getInstance().getUserInfo(this).getUserId().split(USER_ID_SUFFIX)[0];
        }

        adapter = new MessageSpaceAdapter();
        ctSwipeContainer.setAdapter(adapter);
        ctSwipeContainer.setTargetScrollWithLayout(true);
        ctSwipeContainer.setupHeader(this.getClass().getSimpleName());
        // Load-more is off, so further pages are reached only through onRefresh after the first
        // load.
        ctSwipeContainer.setCanLoadMore(false);
        ctSwipeContainer.setOnSwipeListener(this);
        ctInputContainer.setOnCtClickListener(this);

        EmojPanelSwitcher.attach(this, mRoot);
        // isFirsLoad is still true here, so this first call passes loadMore=false and loads page
        // 0.
        onRefresh();
        isFirsLoad = false;
    }

    /**
     * Computes the paging offset: a refresh sets pageNo 0 and start 0; load more from pageNo 0
     * gives pageNo 1 and start 10, then pageNo 2 and start 20.
     */
    public void cOnLoadList(boolean loadMore) {
        MessageModule module = HttpMethods.MESSAGE();
        int start = 0;
        if (loadMore) {
            pageNo++;
            start = pageNo * PAGE_SIZE;
        } else {
            pageNo = 0;
            start = 0;
        }
        // The request always uses the suffixed id: "u1" becomes "u1@example", while "u1@example"
        // is left unchanged.
        String receiverUserId = messageSpace.receiverUserId.endsWith("@example") ? messageSpace.receiverUserId : messageSpace.receiverUserId + "@example";
        UserInfoManager.getInstance();
        // Loads one page of PAGE_SIZE messages with the user's token; loadMore is passed on to
        // SpaceListSubscriber along with this activity.
        module.postSpaceList(start, PAGE_SIZE, receiverUserId, UserInfoManager.getToken(TravelApplication.getInstance()),from).compose(RxSchedulers.applySchedulers()).subscribe(new SpaceListSubscriber(this, loadMore));
    }

    /**
     * 回复私信
     */
    public void cOnReplyMessage(final String dmr) {
        MessageModule module = HttpMethods.MESSAGE();
        // Same suffix rule as in cOnLoadList, so replies and list loads address the same receiver
        // id.
        String receiverUserId = messageSpace.receiverUserId.endsWith("@example") ? messageSpace.receiverUserId : messageSpace.receiverUserId + "@example";
        UserInfoManager.getInstance();
        // The reply text is also given to ReplySubscriber along with this activity.
        module.postAddSpaceMessage(receiverUserId, dmr, UserInfoManager.getToken(TravelApplication.getInstance())).compose(RxSchedulers.applySchedulers()).subscribe(new ReplySubscriber(this, dmr));
    }

    /**
     * 回复后更新数据，并刷新列表,无刷新过程
     */
    final void updateAdapterList(String dmrContent) {
        // A null reply is ignored: the list is not touched and no result is set.
        if (dmrContent != null) {
            MessageSpace spaceMsg = new MessageSpace();
            spaceMsg.receiverUserId = messageSpace.receiverUserId;
            spaceMsg.receiverUserName = messageSpace.receiverUserName;
            spaceMsg.senderUserId = messageSpace.senderUserId;
            spaceMsg.senderUserName = messageSpace.senderUserName;
            spaceMsg.createTime = System.currentTimeMillis();
            spaceMsg.content = dmrContent;
            // Index equals the current size, so the reply is appended after the last message.
            adapter.dataList.add(adapter.getItemCount(), spaceMsg);
            adapter.notifyDataSetChanged();
            // Scrolls to the new last item so the reply is visible.
            ctSwipeContainer.scrollToPosition(adapter.getItemCount() - 1);
            // Result code 231 is returned to a caller that started this screen for a result, such
            // as through the Fragment launcher.
            setResult(231);
        }
    }

    @Override
    public void onRefresh() {
        pShowStateMasker(5);
        cOnLoadList(!isFirsLoad);
    }

    @Override
    public void onLoadMore() {
        cOnLoadList(true);
    }

    /**
     * This screen handles no post-body actions; these callbacks are left as no-ops.
     */
    @Override
    public void onBodyDeleteClick(CtData ctData) {

    }

    @Override
    public void onBodyVoteClick(CtData ctData) {

    }

    @Override
    public void onBodyReplyClick(View view, CtData ctData) {

    }

    @Override
    public String onBodyShareClick(CtData ctData) {
        // No share text is produced here.
        return null;
    }

    @Override
    public void onBodyResourceClick(CtData ctData) {

    }

    @Override
    public void onBodyAvatarClick(CtData ctData) {

    }

    @Override
    public void onBodyPoiClick(CtData ctData) {

    }

    @Override
    public void onBodyGalleryClick(CtData ctData, int type) {

    }

    @Override
    public void onSendClick(int funcId, String input) {
        // Over-length input only shows a toast and nothing is sent.
        if (input.length() > REPLY_MAX_SIZE) {
            ToastUtil.show(getContext(), R.string.atom_gl_ctReplyErrorExcess);
        } else {
            cOnReplyMessage(input);
        }
    }
}
