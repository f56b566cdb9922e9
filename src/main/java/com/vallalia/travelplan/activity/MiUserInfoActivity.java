/*
 * Shows another user's profile page with three segments (recent activity, notes and comments) in
 * one SwipeContainer list, and swaps the list's adapter when the segment changes. The activity is
 * the view of a UserInfoPresenter: onCreate asks it for the user's info, segment clicks ask it for
 * that segment's data, and the results come back through callbacks such as setUserInfo,
 * onLoadFinishBookList and onLoadFinishCommentList. The note and comment segments share pageNo: a
 * segment switch resets it to -1, and each load increments it before use, so requests start at
 * offset 0 and step by PAGE_SIZE. The static launchers set FROM before starting the activity, and
 * comment loads read it. Adapter and header actions arrive as listener callbacks that open other
 * screens or post likes and follows.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.BookAdapter;
import com.vallalia.travelplan.adapter.CommentAdapter;
import com.vallalia.travelplan.adapter.LastActivityAdapter;
import com.vallalia.travelplan.listener.UserInfoActionListener;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.presenter.UserInfoPresenter;
import com.vallalia.travelplan.presenter.UserInfoPresenterImpl;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.fragment.CtBaseFragment;
import com.vallalia.travelplan.fragment.CtBookFragment;
import com.vallalia.travelplan.fragment.CtSinglePoiFragment;
import com.vallalia.travelplan.fragment.CtSmartFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.helper.XxGalleryBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.network.api.result.MiLastActivityResult;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.MiUserBasicContainer;
import com.vallalia.travelplan.view.SwipeContainer;
import com.vallalia.travelplan.view.UserInfoView;

import java.util.List;

/**
 * 展示他人的“我的”首页
 */
public class MiUserInfoActivity extends CmBaseActivity implements
        View.OnTouchListener,
        UserInfoActionListener,
        UserInfoView,
        CtBodyActionListener {

    /**
     * Index 0, 1 and 2 name the activity, note and comment segments; setSegmentSelected and
     * onClickTab both match tab names against this order.
     */
    public static String[] TAB_NAME_ARR = new String[]{"last", "note", "comment"};

    /**
     * Turns pageNo into a request offset, so pageNo 2 asks for items starting at 40.
     */
    public static final int PAGE_SIZE = 20;

    //记录tab标签的选中状态
    public static String SELECTED_TAB = null;

    /**
     * 判断是从哪一点跳转过来的
     */
    public static String FROM;

    /**
     * The fields marked with ViewInject fall back to findViewById in onCreate if injection left
     * them null.
     */
    @ViewInject(value = R.id.miSwipeContainer)
    protected SwipeContainer miSwipeContainer;

    @ViewInject(value = R.id.user_title_bar)
    protected LinearLayout miUserTitleBar;

    /**
     * 分段视图的容器
     */
    @ViewInject(value = R.id.miSegmentContainer)
    protected ViewGroup miSegmentContainer;

    /**
     * 个人动态segment
     */
    @ViewInject(value = R.id.miUserLastActivities)
    protected TextView miUserLastActivities;

    /**
     * 游记segment
     */
    @ViewInject(value = R.id.miUserNote)
    protected TextView miUserNote;

    /**
     * 评论segment
     */
    @ViewInject(value = R.id.miUserComment)
    protected TextView miUserComment;

    @ViewInject(value = R.id.miUserLastActivitiesContainer)
    protected LinearLayout miUserLastActivitiesContainer;

    /**
     * 个人动态列表adapter
     */
    protected LastActivityAdapter miUserLastActivitiesAdapter;

    /**
     * bookAdapter
     */
    protected BookAdapter miUserBookAdapter;

    /**
     * 评论adapter
     */
    protected CommentAdapter miUserCommentAdapter;

    /**
     * 展示用户的信息
     */
    protected UserInfo userInfo;

    /**
     * Created in onCreate, and released and set to null in onDestroy; callbacks that arrive after
     * that find no presenter.
     */
    public UserInfoPresenter presenter;

    /**
     * 要展示用户的userId
     */
    protected String userId;

    /**
     * 当前页码
     */
    protected int pageNo = -1;

    /**
     * 显示游记的类型
     */
    protected int bookType;

    /**
     * Passes a null header value, so FROM is cleared for this launch.
     */
    public static void from(Activity from, String userId) {
        from(from, userId, null);
    }

    /**
     * FROM is static, so every launch overwrites the value from the previous one; an empty string
     * is stored as null.
     */
    public static void from(Activity from, String userId, String isHeader) {
        FROM = TextUtils.isEmpty(isHeader) ? null : isHeader;
        Intent intent = new Intent(from, MiUserInfoActivity.class);
        intent.putExtra("userId", userId);
        from.startActivity(intent);
    }

    /**
     * Same as the Activity launcher, but takes its context from the fragment and starts the
     * activity through it.
     */
    public static void from(BaseQFragment from, String userId, String isHeader) {
        FROM = TextUtils.isEmpty(isHeader) ? null : isHeader;
        Intent intent = new Intent(from.getContext(), MiUserInfoActivity.class);
        intent.putExtra("userId", userId);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_mi_user_info);

        presenter = new UserInfoPresenterImpl(this);
        // Reads the "userId" extra written by the from() launchers; without it the page cannot
        // load anything.
        this.userId = pGetStringExtra("userId", null);

        // Returns before any view or adapter setup, so nothing later in onCreate runs for an empty
        // id.
        if (StringUtil.isEmpty(userId)) {
            finish();
            return;
        }

        // Looks up every view by id only when the swipe container was not injected; the container
        // below is checked on its own.
        if (miSwipeContainer == null) {
            miSwipeContainer = (SwipeContainer) findViewById(R.id.miSwipeContainer);
            miUserTitleBar = (LinearLayout) findViewById(R.id.user_title_bar);
            miSegmentContainer = (ViewGroup) findViewById(R.id.miSegmentContainer);
            miUserLastActivities = (TextView) findViewById(R.id.miUserLastActivities);
            miUserNote = (TextView) findViewById(R.id.miUserNote);
            miUserComment = (TextView) findViewById(R.id.miUserComment);
        }

        if (miUserLastActivitiesContainer == null) {
            miUserLastActivitiesContainer = (LinearLayout) findViewById(R.id.miUserLastActivitiesContainer);
        }

        miUserLastActivitiesAdapter = new LastActivityAdapter(this);
        miUserBookAdapter = new BookAdapter(this);
        miUserCommentAdapter = new CommentAdapter(this);

        miSwipeContainer.setupHeader(this.getClass().getSimpleName());
        miSwipeContainer.setOnSwipeListener(this);
        // Pull-to-refresh is turned off, which is why onRefresh has an empty body.
        miSwipeContainer.setCanRefresh(false);
        miSwipeContainer.addOnScrollListener(new TitleBarScrollListener(this));
        // Adds a horizontal divider after every row, including the last, with colour and
        // visibility decided per row by providers that receive this activity.
        miSwipeContainer.getRecyclerView().addItemDecoration(
                new com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(TravelApplication.getAppContext()).showLastDivider().colorProvider
                        (new DividerColorProvider(this)).visibilityProvider(new DividerVisibilityProvider
                        (this)).build());

        //设置actionListener
        miUserLastActivitiesAdapter.actionListener = this;
        // All three adapters send their item actions back to this activity through the
        // CtBodyActionListener callbacks below.
        miUserCommentAdapter.actionListener = this;
        miUserBookAdapter.setActionListener(this);

        miSegmentContainer.setOnClickListener(this);
        miUserLastActivities.setOnClickListener(this);
        miUserNote.setOnClickListener(this);
        miUserComment.setOnClickListener(this);

        // State masker 5 stays up until networkFinished or networkError switches it to state 1.
        pShowStateMasker(5);

        bookType = 2;

        // The presenter answers through setUserInfo, setUserFollowString and, for the first
        // segment, the last-activity callbacks.
        presenter.loadUserInfo(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Following needs a user id and a session id; without a session the sign-in screen
            // opens instead.
            case R.id.headerAddFollow:
                UserInfoManager.init();
                String sId = UserInfoManager.getSessionId(this);
                if (userId == null || TextUtils.isEmpty(userId)) {
                    com.vallalia.travelplan.common.ToastUtil.show(this, getString(R.string.atom_gl_miUserInfoIncomplete));
                } else if (sId == null || TextUtils.isEmpty(sId)) {
                    LrSignInActivity.signIn(this, null);
                } else {
                    //处理关注状态
                    updateFollowStatus(sId);
                }
                break;
            case R.id.headerPrivateMsg:
                // Sending a private message needs a loaded userInfo with both an id and a name;
                // before setUserInfo runs, the incomplete-info toast is shown instead.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty
                        (userInfo.userName)) {
                    ToastUtil.show(this, getString(R.string.atom_gl_miUserInfoIncomplete));
                } else {
                    CtSpaceDetailActivity.from(this, userInfo.getUserId(), userInfo.userName, "user");
                }
                break;
            // Each segment answers to two view ids, so both the miSegment view and the miUser view
            // lead to the same branch.
            case R.id.miSegmentLastActivities:
            case R.id.miUserLastActivities:

                // Clicking the segment that is already selected does nothing; otherwise pageNo is
                // reset so the next load starts at offset 0.
                if (!v.isSelected()) {
                    pageNo = -1;
                    miSwipeContainer.scrollToPosition(0);
                    miSwipeContainer.setAdapter(miUserLastActivitiesAdapter);
                    setSegmentSelected(TAB_NAME_ARR[0]);
                    // Recent activity loads in one request with no paging; onLoadFinishUserLastAct
                    // turns load-more off.
                    getLastActivities();
                }
                break;
            case R.id.miSegmentNote:
            case R.id.miUserNote:

                if (!v.isSelected()) {
                    bookType = 2;
                    pageNo = -1;
                    miSwipeContainer.scrollToPosition(0);
                    miSwipeContainer.setAdapter(miUserBookAdapter);
                    // This must run before onLoadMore, because onLoadMore picks what to load from
                    // the isSelected state that this call sets.
                    setSegmentSelected(TAB_NAME_ARR[1]);
                    //触发onloadMore
                    onLoadMore();
                }
                break;
            case R.id.miSegmentComment:
            case R.id.miUserComment:

                // The comment segment sets bookType to 1 and then loads comments directly rather
                // than through onLoadMore.
                if (!v.isSelected()) {
                    bookType = 1;
                    setSegmentSelected(TAB_NAME_ARR[2]);
                    pageNo = -1;

                    miSwipeContainer.scrollToPosition(0);
                    miSwipeContainer.setAdapter(miUserCommentAdapter);
                    getComments();
                }
                break;
            default:
                break;
        }
    }

    private void updateFollowStatus(String sId) {
        // Needs userInfo from setUserInfo. Status 0 hides the button, 1 follows and 2 or 3
        // unfollow; any other value changes nothing but still refreshes row 0.
        switch (userInfo.getFollowStatus()) {
            case 0:
                //自己
                getView(R.id.headerAddFollow).setVisibility(View.INVISIBLE);
                break;
            case 1:
                //未关注
                presenter.followUser(userId, sId);
                break;
            case 2:
            case 3:
                //已关注
                //互相关注
                presenter.unfollowUser(userId, sId);
                break;
        }
        // Refreshes position 0 of the book adapter, whichever segment is showing.
        miUserBookAdapter.notifyItemChanged(0);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The selected segment view of this activity decides which list to page. The
        // activity tab has no branch because it loads in a single page.
        if (miUserComment.isSelected()) {
            getComments();
        } else if (miUserNote.isSelected()) {
            pShowAlphaLoading(true);
            UserInfoManager.init();
            String sId = UserInfoManager.getSessionId(this);
            // Pre-incrementing from -1 makes the first request use offset 0 and the second use 20,
            // with sort order "desc" and the current bookType.
            presenter.loadNotes(sId, ++pageNo * PAGE_SIZE, bookType, "desc", userId, new String[]{"user"});
        }
    }

    /**
     * Also stores the tab in static SELECTED_TAB and gives it to all three adapters, so only one
     * of the three views ends up selected.
     */
    public void setSegmentSelected(String tabName) {
        SELECTED_TAB = tabName;
        miUserLastActivitiesAdapter.setTab(tabName);
        miUserBookAdapter.setTab(tabName);
        miUserCommentAdapter.setTab(tabName);
        miUserLastActivities.setSelected(TAB_NAME_ARR[0].equals(tabName));
        miUserNote.setSelected(TAB_NAME_ARR[1].equals(tabName));
        miUserComment.setSelected(TAB_NAME_ARR[2].equals(tabName));
    }

    /**
     * Called when a first page comes back empty, when recent activity is empty and on network
     * errors.
     */
    public void invisibleTitleBar() {
        miSegmentContainer.setVisibility(View.INVISIBLE);
        miUserTitleBar.setVisibility(View.INVISIBLE);
    }

    public void getLastActivities() {
        networkStart();
        presenter.loadLastActivities(userId);
    }

    public void getComments() {
        networkStart();
        UserInfoManager.init();
        // Uses the same pageNo counter as notes, so the comment offset also moves by PAGE_SIZE and
        // the static FROM value goes with each request.
        presenter.loadComments(++pageNo * PAGE_SIZE, UserInfoManager.getSessionId(this), userId, FROM);
    }

    /**
     * 点击粉丝、关注、访客文字跳转对应列表
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN and MOVE are consumed so that this view also receives the UP event, where the tap
        // is resolved.
        if (v.getId() == R.id.headerFansFollowText) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    return true;
                case MotionEvent.ACTION_UP: {
                    float x = event.getX();
                    TextView textView = (TextView) getView(R.id.headerFansFollowText);
                    Layout layout = textView.getLayout();
                    // The text is split by its first and last "|"; for "12 fans | 5 follow | 3
                    // visitors", a tap left of the first bar opens fans, a tap between the bars
                    // opens follow, and a tap after the last bar opens visitors.
                    int startPosition = textView.getText().toString().indexOf("|");
                    int endPosition = textView.getText().toString().lastIndexOf("|");
                    // getSecondaryHorizontal gives the x coordinate of each bar's character
                    // offset, which is compared with the tap's x inside the view.
                    float startPoint = layout.getSecondaryHorizontal(startPosition);
                    float endPoint = layout.getSecondaryHorizontal(endPosition);
                    if (x <= startPoint) {
                        //跳转粉丝列表
                        MiFansFollowListActivity.from(getContext(), userId, "fans");
                    } else if (x >= startPoint && x <= endPoint) {
                        //跳转关注列表
                        MiFansFollowListActivity.from(getContext(), userId, "follow");
                    } else {
                        //跳转访客列表
                        MiFansFollowListActivity.from(getContext(), userId, "visitor");
                    }
                    return true;
                }
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onNoteClick(int noteId) {
        //游记跳转
        if (noteId > 0) {
            PlanItemBean noteItemBean = new PlanItemBean();
            noteItemBean.setId(noteId);
            new NoteReaderLauncher().setBean(noteItemBean).setFrom("dongtaiList").launch(this);
        }
    }

    @Override
    public void onSmartClick(int noteId) {
        //攻略跳转
        if (noteId > 0) {
            PlanItemBean noteItemBean = new PlanItemBean();
            noteItemBean.setId(noteId);
            TLAlbumMainActivity.from(this, noteItemBean, false, "");
        }
    }

    @Override
    public void onCommentClick(PoiValue bean) {
        // Opens the POI page for the commented place, while onCommentContentClick opens the single
        // comment itself.
        PoiMainFragment.from(this, bean);
    }

    @Override
    public void onCommentContentClick(CtValue value, CtData data) {
        //详细点评
        CtSinglePoiFragment.from(this, value, data);
    }

    /**
     * 查看大图
     */
    public void onGalleryItemClick(List<String> urlList, int postion) {
        // The presenter prepares the images and may call jumpXxGalleryView back.
        presenter.showGallery(urlList, postion);
    }

    public void onCommentNote(CtData data) {

    }

    @Override
    public void onCommentNoteRely(CtData data) {
        Intent intent = new Intent(this, IParrotDispatcherActivity.class);
        intent.putExtra("type", 6);
        intent.putExtra("parent", data);
        // Opens the reply screen with type 6 and the parent comment, under request code 20.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onNoteVoteClick(TextView tv_sub_like, PlanItemBean bean) {
        UserInfoManager.init();
        // The session comes from the application context; NoteLikeSubscriber receives the bean and
        // the count view to update after the like succeeds.
        HttpMethods.NT().postBookLike(bean.getId(),
                UserInfoManager.getSessionId(TravelApplication.getAppContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new NoteLikeSubscriber(this, bean, tv_sub_like), new NoteLikeErrorSubscriber(this));
    }

    @Override
    public void onNoteCommentClick(PlanItemBean bean) {
        // Book type 3 opens the smart comment list; every other type opens the book comment list
        // for the same id.
        switch (bean.getBookType()) {
            case 3:
                CtBaseFragment.basicFrom(this, new CtValue(CtSmartFragment.class, bean.getId(), -1));
                break;
            default:
                CtBaseFragment.basicFrom(this, new CtValue(CtBookFragment.class, bean.getId(), -1));
                break;
        }
    }

    @Override
    public void onCommentVote(TextView likesCount, CtData data) {
        // Posts the like with a null second argument, unlike the note like, which sends a session
        // id; CommentLikeSubscriber updates the count view.
        HttpMethods.COMMENT().postCommentLike(data.id, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new CommentLikeSubscriber(this, data, likesCount));
    }

    @Override

    public void showStateMaskerView(int state) {
        showStateMasker(state);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // Every adapter gets the info and redraws, so whichever segment is showing can render the
        // profile data.
        this.userInfo = userInfo;
        miUserLastActivitiesAdapter.setUserInfo(this.userInfo);
        miUserLastActivitiesAdapter.notifyDataSetChanged();
        miUserBookAdapter.setUserInfo(this.userInfo);
        miUserBookAdapter.notifyDataSetChanged();
        miUserCommentAdapter.setUserInfo(this.userInfo);
        miUserCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickTab(String tab) {
        // Reuses onClick with the matching segment view; unknown tab names are ignored.
        if (TAB_NAME_ARR[0].equals(tab)) {
            onClick(miUserLastActivities);
        } else if (TAB_NAME_ARR[1].equals(tab)) {
            onClick(miUserNote);
        } else if (TAB_NAME_ARR[2].equals(tab)) {
            onClick(miUserComment);
        }
    }

    @Override
    public int getUserFollowStatus() {
        // Requires setUserInfo to have run, because userInfo is dereferenced directly.
        return userInfo.getFollowStatus();
    }

    @Override
    public void setUserFollowString(String userFollowString) {
        // An empty label hides the button but keeps its space, because it is set to INVISIBLE
        // rather than GONE.
        if (!StringUtil.isEmpty(userFollowString)) {
            getView(R.id.headerAddFollow).setVisibility(View.VISIBLE);
            ((TextView) getView(R.id.headerAddFollow)).setText(userFollowString);
        } else {
            getView(R.id.headerAddFollow).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateUserFollowStatus(int status) {
        userInfo.setFollowStatus(status);
    }

    @Override
    public void onLoadFinishUserLastAct(BaseListResult<MiLastActivityResult> result) {
        // Sets the static flag that marks recent activity as present; the whole list arrives at
        // once, so load-more is turned off.
        MiUserBasicContainer.lastActVisible = true;
        miUserLastActivitiesAdapter.setData(result.list);
        miSwipeContainer.setCanLoadMore(false);
        miUserLastActivitiesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinishCommentList(CommentListResult commentList) {
        // A non-empty page replaces the list when pageNo is 0 and is appended otherwise. Load-more
        // stays on while totalCount exceeds the loaded count, for example 45 against 40.
        if (commentList != null && commentList.list != null && commentList.list.size() > 0) {
            miUserCommentAdapter.setData(commentList.list, pageNo == 0);
            //设置是否可以加载更多
            miSwipeContainer.setCanLoadMore(!(commentList.totalCount <= miUserCommentAdapter.getData().size()));
        } else {
            // An empty page hides the title bar even if earlier pages were loaded.
            invisibleTitleBar();
        }

        // finishRefresh is skipped for the first comment page.
        if (pageNo != 0) {
            miSwipeContainer.finishRefresh();
        }

        miUserCommentAdapter.notifyDataSetChanged();
        miUserCommentAdapter.clearLoading();
    }

    @Override
    public void onLoadFinishBookList(List<PlanItemBean> results, int totalCount) {
        miSwipeContainer.finishRefresh();
        networkFinished();

        // The second argument replaces the list on the first page and appends on later pages.
        miUserBookAdapter.setData(results, pageNo == 0);
        miUserBookAdapter.notifyDataSetChanged();
        miUserBookAdapter.clearLoading();

        //是否继续加载更多
        miSwipeContainer.setCanLoadMore(totalCount > (pageNo + 1) * PAGE_SIZE);

        // Only an empty first page hides the title bar; an empty later page keeps it.
        if (pageNo == 0 && totalCount <= 0 && (results == null || (results != null && results.size() == 0))) {
            invisibleTitleBar();
        }
    }

    @Override
    public void emptyUserLastAct() {
        // Clears the static count result and flag so other code sees no recent activity, then
        // switches to notes through onClick, which works only while the note view is not selected.
        MiUserBasicContainer.countResult = null;
        miUserLastActivitiesContainer.setVisibility(View.GONE);
        MiUserBasicContainer.lastActVisible = false;
        onClick(miUserNote);
        invisibleTitleBar();
    }

    private void networkStart() {
        pShowAlphaLoading(true);
    }

    @Override
    public void networkFinished() {
        pShowAlphaLoading(false);
        // State 1 replaces the initial masker state 5 that was set in onCreate.
        pShowStateMasker(1);
    }

    @Override
    public void networkError() {
        // Stops any refresh spinner, moves the masker from state 1 to state 3 and hides the title
        // bar.
        miSwipeContainer.finishRefresh();
        pShowStateMasker(1);
        pShowStateMasker(3);
        pShowAlphaLoading(false);
        invisibleTitleBar();
    }

    /**
     * @param images                poi图片数据
     * @param imagedPosition 点击图片位置
     */
    @Override
    public void jumpXxGalleryView(List< PoiImage > images, int imagedPosition) {
        // Opens the POI images at the tapped position, with saving, sharing and source display
        // turned on.
        new XxGalleryBuilder(images).setDefaultPosition(imagedPosition).setImageCanSave(true)
                .setImageCanShare(true).setImageShowResource(true).build(getContext());
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, and the adapters are set to null
        // afterwards.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (miUserLastActivitiesAdapter != null) {
            miUserLastActivitiesAdapter = null;
        }
        if (miUserBookAdapter != null) {
            miUserBookAdapter = null;
        }
        if (miUserCommentAdapter != null) {
            miUserCommentAdapter = null;
        }
        super.onDestroy();
    }
}
