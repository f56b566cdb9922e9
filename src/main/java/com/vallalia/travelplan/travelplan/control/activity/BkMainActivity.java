/*
 * Shows a travel book for one plan item and keeps its toolbar, comment and like counts, and
 * offline-download button up to date. The view comes from OrientDelegate, which holds both the
 * portrait layout and the landscape cover and element list. Loaded text is parsed into an
 * overview, an element list and a route city by bOnDataDecoding, and bOnDataCompleted then fills
 * both layouts. Error, empty and not-found results share one status screen with a retry, while a
 * login result shows a sign-in prompt. Likes, favourites and downloads run as tasks that report
 * back through the load and download callbacks. A sign-in started from the favourite button or the
 * login prompt marks that view with a tag, and onActivityResult resumes the marked action.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.activity.NtPoiListActivity;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.delegate.vc.OrientDelegate;
import com.vallalia.travelplan.common.view.CmDoubleClickTextView;
import com.vallalia.travelplan.common.view.DoubleClickListener;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.dest.view.CircularProgress;
import com.vallalia.travelplan.fragment.CtBaseFragment;
import com.vallalia.travelplan.fragment.CtBookFragment;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.travelplan.parser.BkElementParser;
import com.vallalia.travelplan.travelplan.parser.BkOverviewParser;
import com.vallalia.travelplan.travelplan.parser.BkRouteCityParser;
import com.vallalia.travelplan.travelplan.delegate.dc.BkCollectDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.BkLikeDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.ItemDownloader;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.BkRouteCity;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.view.BkCatalogContainer;
import com.vallalia.travelplan.travelplan.view.BkGuideContainer;
import com.vallalia.travelplan.travelplan.view.BkLandElementContainer;
import com.vallalia.travelplan.travelplan.view.BkLandElementList;
import com.vallalia.travelplan.travelplan.view.BkNoteElementContainer;
import com.vallalia.travelplan.travelplan.view.BkShareContainer;

@Deprecated
public class BkMainActivity extends BkBaseActivity implements DoubleClickListener, BkActivityCallback {

    /**
     * Creates the content view in bOnCreate; its landscape views are prepared only when the book
     * has elements.
     */
    protected OrientDelegate orientDelegateVC;
    protected BkLandElementList bkLandElementListView;
    protected BkCatalogContainer bkCatalogContainer;
    protected BkLikeDelegateDC bkLikeDelegateDC;
    protected BkShareContainer bkShareContainer;
    /**
     * Like count from the last bOnDataCounts, kept so a successful like can show one more without
     * reloading the counts.
     */
    protected int bkLikedCount;
    protected BkLandElementContainer bkLandElementContainer;

    public BkNoteElementContainer bkNoteElementContainer;
    /**
     * Set by bOnDataDecoding, whose result is true only when this and bkElement both parsed.
     */
    public BkOverview bkOverview;
    public BkElement bkElement;
    public BkRouteCity bkRouteCity;

    /**
     * Opens the book of the plan item; from names the screen it was opened from. A context that is
     * not an activity starts it in a new task.
     */
    public static void from(Context context, PlanItemBean planItem, String from) {
        Intent intent = new Intent(context, BkMainActivity.class);
        intent.putExtra("planitem", planItem);
        intent.putExtra("from", from);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void release() {
        // Cancels work held by the parsed models and by each view container this screen creates.
        TaskCanceller.cancel(bkOverview);
        TaskCanceller.cancel(bkElement);
        TaskCanceller.cancel(bkRouteCity);
        TaskCanceller.cancel(bkNoteElementContainer);
        TaskCanceller.cancel(bkLandElementListView);
        TaskCanceller.cancel(bkCatalogContainer);
        TaskCanceller.cancel(bkShareContainer);
    }

    @Override
    protected BkActivityCallback proxyHandle() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a share panel that was left open when the screen was left.
        if (bkShareContainer != null)
            bkShareContainer.dismiss();
    }

    @Override
    public void bOnCreate(Bundle savedInstanceState) {
        // The delegate builds the content view, so views are looked up only after setContentView.
        orientDelegateVC = new OrientDelegate();
        orientDelegateVC.init(getApplicationContext());
        setContentView(orientDelegateVC.createView());

        View bkOffline = findViewById(R.id.bkOffline);
        if (bkOffline instanceof CircularProgress) {
            ((CircularProgress) bkOffline).reset();

            // Statuses 0 and 1 show the offline icon with no click listener and look up the item's
            // downloader, with this activity as its listener; status 2 makes the button clickable
            // with the update icon; any other status leaves it clickable only while the book is
            // not already offline.
            int downloadStatus = yPlanItemBean.getDownloadStatus();
            switch (downloadStatus) {
                case 0:
                case 1:
                    ((CircularProgress) bkOffline).setBackgroundResource(R.drawable.atom_gl_bk_offline);
                    ItemDownloader.find(yPlanItemBean.getId(), this);
                    break;
                case 2:
                    bkOffline.setOnClickListener(this);
                    ((CircularProgress) bkOffline).setBackgroundResource(R.drawable.atom_gl_bk_update);
                    break;
                default:
                    bkOffline.setOnClickListener(isOffline() ? null : this);
                    ((CircularProgress) bkOffline).setBackgroundResource(isOffline() ? R.drawable.atom_gl_bk_offlined : R.drawable.atom_gl_bk_offline);
                    break;
            }
        }
    }

    @Override
    public void bOpenOnline() {
        super.openOnline(false, null);
    }

    @Override
    public String bOpenOffline() {
        // Returns whatever ImageLoader.load gives for this book id.
        ImageLoader imageLoader = new ImageLoader(getApplicationContext(), book);
        return imageLoader.load();
    }

    @Override
    public boolean bOnDataDecoding(String t) {
        // The same text is parsed three times; the route city is optional, and getRouteCity falls
        // back to an empty string when it is null.
        bkOverview = BkOverviewParser.parse(t);
        bkElement = BkElementParser.parse(t, true);
        bkRouteCity = BkRouteCityParser.parse(t);
        return bkOverview != null && bkElement != null;
    }

    @Override
    public void bOnDataCompleted(boolean isOffline) {
        // The title bar takes the book title, and double-clicking it scrolls back to the top
        // through onDoubleClick.
        CmDoubleClickTextView titleView = (CmDoubleClickTextView) findViewById(R.id.bkBarTitle);
        if (titleView != null) {
            titleView.setText(bkOverview.title);
            titleView.setOnDoubleClickListener(this);
        }

        bkNoteElementContainer = (BkNoteElementContainer) findViewById(R.id.yBkElementListView);
        if (bkNoteElementContainer != null) {
            bkNoteElementContainer.from(this);
        }

        // The favourite button starts out selected when the book is already a favourite.
        setSelected(R.id.bkDesire, FavoriteManager.getInstance().isFavorite(book));

        setOnClickListener(R.id.bkAvatar, this);
        setOnClickListener(R.id.bkShare, this);
        setOnClickListener(R.id.bkDesire, this);
        setOnClickListener(R.id.bkComment, this);
        setOnClickListener(R.id.bkCatalog, this);

        // Hides the status screen and the lock-up overlay now that content is shown.
        setVisibility(R.id.statusRootContainer, View.GONE);
        setLockUpContainerVisible(false);

        // Landscape mode is offered only for a book that has at least one element.
        if (bkElement != null && bkElement.size() > 0) {
            try {
                // If preparing the landscape views runs out of memory, the method returns before
                // the orientation is set to follow the user, so rotation stays off and the
                // landscape cover and list are never filled.
                orientDelegateVC.prepare(getApplicationContext());
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } catch (OutOfMemoryError e) {
                return;
            }

            //设置横屏封面
            String overview = getString(R.string.bkStartRoute, bkOverview.routeDays);
            String bkOverviewDesc = DateFormatUtility.format(bkOverview.sTime, overview);
            orientDelegateVC.setText(R.id.yBkLandCoverRoute, bkOverviewDesc);
            orientDelegateVC.setText(R.id.yBkLandCoverTitle, bkOverview.title);
            orientDelegateVC.setText(R.id.yBkLandCoverUser, bkOverview.userName);
            BkGuideContainer guideContainer = (BkGuideContainer) findViewById(R.id.yBkGuideContainer);
            if (guideContainer != null) {
                guideContainer.needToVisible();
            }

            //横屏大表
            bkLandElementListView = (BkLandElementList) orientDelegateVC.findViewById(R.id.yBkLandElementListView);
            if (bkLandElementListView != null) {
                bkLandElementListView.initWithElement(bkElement, book);
                // Taps on the landscape list go to BkLandItemClickListener, which holds this
                // activity.
                bkLandElementListView.setOnItemClickListener(new BkLandItemClickListener(this));
            }
        }
    }

    @Override
    public void bOnDataError() {
        // Errors are shown the same way as empty data.
        bOnDataEmpty();
    }

    @Override
    public void bOnDataEmpty() {
        // Shows the status screen; tapping statusStatement brings back the lock-up overlay and
        // loads online again.
        setVisibility(R.id.statusRootContainer, View.VISIBLE);

        setOnClickListener(R.id.statusStatement, this);

        setLockUpContainerVisible(false);
    }

    @Override
    public void bOnDataResourceNotFound() {
        bOnDataEmpty();
    }

    @Override
    public void bOnLogin() {
        // Unlike the empty case, this also reveals the sign-in prompt, whose click tags it so that
        // onActivityResult reloads after sign-in.
        setVisibility(R.id.statusRootContainer, View.VISIBLE);
        setVisibility(R.id.statusLogin, View.VISIBLE);
        setOnClickListener(R.id.statusLogin, this);
        setLockUpContainerVisible(false);
    }

    @Override
    public void bOnDataCounts(CommentListResult listResult) {
        // Comment bubble: 0 hides it, keeping its space as INVISIBLE; 42 shows "42"; 1500 shows
        // "999+". The like bubble below follows the same rule.
        if (listResult.count == 0) {
            setVisibility(R.id.bkOrderBubble, View.INVISIBLE);
        } else {
            setVisibility(R.id.bkOrderBubble, View.VISIBLE);
            setText(R.id.bkOrderBubble, listResult.count > 999 ? "999+" : String.valueOf(listResult.count));
        }

        bkLikedCount = listResult.likeCount;
        if (bkLikedCount == 0) {
            setVisibility(R.id.bkVoteBubble, View.INVISIBLE);
        } else {
            setVisibility(R.id.bkVoteBubble, View.VISIBLE);
            setText(R.id.bkVoteBubble, bkLikedCount > 999 ? "999+" : String.valueOf(bkLikedCount));
        }
        // When the user has already liked the book, the listener is removed so no second like can
        // be sent.
        setSelected(R.id.bkVote, listResult.likeStatus);
        setOnClickListener(R.id.bkVote, listResult.likeStatus ? null : this);
    }

    @Override
    public void bOnDataIsCollected(int isCollected) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 21 with a non-empty token, the tagged view names the action to resume; its
        // tag is cleared so the action runs once, and a pending favourite is checked first, with
        // the break skipping the login check.
        switch (requestCode) {
            case 21: {
                UserInfoManager.init();
                String token = UserInfoManager.getToken(getApplicationContext());
                if (!StringUtil.isEmpty(token)) {

                    View bkDesire = findViewById(R.id.bkDesire);
                    if (bkDesire != null && bkDesire.getTag() != null) {
                        bkDesire.setTag(null);
                        // Replays the favourite click, which now finds a token and runs the
                        // collect task.
                        onClick(bkDesire);
                        break;
                    }

                    View statusLogin = findViewById(R.id.statusLogin);
                    if (statusLogin != null && statusLogin.getTag() != null) {
                        statusLogin.setTag(null);
                        setLockUpContainerVisible(true);
                        bOpenOnline();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the delegate switch between its portrait and landscape views before this screen
        // adjusts them.
        orientDelegateVC.onOrientationChanged(newConfig.orientation, this);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Context applicationContext = getApplicationContext();
            if (applicationContext != null) {
                // Logs event 4 with the text "<book>-1", for example "123-1" for book 123.
                StatisticsLogger.log(4, String.format("%d-%d", book, 1), 3);
            }

            BkGuideContainer guideContainer = (BkGuideContainer) findViewById(R.id.yBkGuideContainer);
            if (guideContainer != null) {
                guideContainer.gone();
            }

            if (bkNoteElementContainer != null) {
                // The landscape list opens at the element that was first visible in the portrait
                // list.
                bkLandElementListView.seekTo(bkNoteElementContainer.getFirstVisiblePosition());
            }
            // Catalog and share panels are closed because they belong to the portrait layout.
            if (bkCatalogContainer != null) {
                bkCatalogContainer.dismiss();
            }
            if (bkShareContainer != null) {
                bkShareContainer.dismiss();
            }
            View coverView = orientDelegateVC.findViewById(R.id.yBkLandCoverContainer);
            if (coverView != null && coverView.getVisibility() == View.VISIBLE) {
                // While the landscape cover is still showing, a BkLandCoverCallback holding this
                // activity is added to the delegate.
                orientDelegateVC.addCallback(new BkLandCoverCallback(this));
            }
        } else {
            if (bkLandElementContainer != null && bkLandElementContainer.isShowing())
                bkLandElementContainer.dismiss();
            // On return to portrait, any open landscape element panel is closed, and 500 ms later
            // the portrait list is scrolled back to its first item through the list's message
            // queue.
            bkNoteElementContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bkNoteElementContainer.setSelection(0);
                }
            }, 500);
        }
    }

    @Override
    public void onDoubleClick(View view) {
        // Scrolls the portrait list to the top and sets the top margin of the first child of
        // funcContainer back to 0.
        if (bkNoteElementContainer != null){
            bkNoteElementContainer.setSelection(0);
        }
        ViewGroup funcContainer = (ViewGroup)findViewById(R.id.funcContainer);
        if (funcContainer != null){
            View listView = funcContainer.getChildAt(0);
            if (listView != null){
                ViewGroup.MarginLayoutParams lp =(ViewGroup.MarginLayoutParams)listView.getLayoutParams();
                lp.topMargin = 0;
                listView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headerPoiContainer:
                //景点列表第一个item
                NtPoiListActivity.from(this, book);
                break;
            case R.id.bkAvatar:
                //点击用户头像弹出 用户页
                MiUserInfoActivity.from(this, bkOverview.ownerId);
                break;
            case R.id.bkShare:
                // 点击分享
                if (bkShareContainer == null) {
                    // The share panel is created once and then reused; onResume and the landscape
                    // switch dismiss it.
                    bkShareContainer = new BkShareContainer(this);
                }
                bkShareContainer.show();
                break;
            case R.id.bkDesire:
                //点击 心愿
                UserInfoManager.init();
                String token = UserInfoManager.getToken(getApplicationContext());
                if (StringUtil.isEmpty(token)) {
                    //未登陆 要登陆先
                    view.setTag(Boolean.TRUE);
                    LrSignInActivity.signIn(this, null);
                } else {
                    //已登录, 添加或取消心愿
                    BkCollectDelegateDC bkCollectDelegateDC = new BkCollectDelegateDC(getApplicationContext());
                    bkCollectDelegateDC.bkDesireView = (ImageView) view;
                    // Adds the book when it is not yet a favourite and removes it otherwise; the
                    // task is given the button so it can show the new state.
                    bkCollectDelegateDC.setAdd(!FavoriteManager.getInstance().isFavorite(yPlanItemBean.getId()));
                    bkCollectDelegateDC.execute(yPlanItemBean);
                }
                break;
            case R.id.bkComment:
                CtBaseFragment.basicFrom(this, new CtValue(CtBookFragment.class, book, -1));
                break;
            case R.id.bkVote: {
                //点赞功能
                if (bkOverview == null) {
                    break;
                }
                // Only one like task is tracked, so any earlier one is cancelled; the load
                // callbacks recognise it through equalsTask.
                TaskCanceller.cancel(bkLikeDelegateDC);
                bkLikeDelegateDC = new BkLikeDelegateDC(getApplication());
                bkLikeDelegateDC.setNetworkDelegateInterface(this);
                bkLikeDelegateDC.execute(bkOverview.getBkId());
                break;
            }
            case R.id.bkCatalog:
                if (bkCatalogContainer == null) {
                    // The catalog is built once from the elements and the portrait list, but its
                    // route text is rebuilt each time it opens.
                    bkCatalogContainer = new BkCatalogContainer(this, bkElement, bkNoteElementContainer);
                }
                String overview = getString(R.string.bkStartRoute, bkOverview.routeDays);
                String bkOverviewDesc = DateFormatUtility.format(bkOverview.sTime, overview);
                bkCatalogContainer.setCatalogRouteStr(bkOverviewDesc);
                bkCatalogContainer.show();
                break;
            case R.id.statusStatement:
                setLockUpContainerVisible(true);
                bOpenOnline();
                break;
            case R.id.statusLogin: {
                //未登陆
                view.setTag(Boolean.TRUE);
                LrSignInActivity.signIn(this, null);
                break;
            }
            case R.id.bkOffline:
                // A downloader that already exists for this item is left running; otherwise the
                // button stops taking clicks and its progress is reset before a new download
                // starts.
                ItemDownloader itemDownloader = ItemDownloader.find(yPlanItemBean.getId(), this);
                if (itemDownloader == null) {
                    view.setOnClickListener(null);
                    ((CircularProgress) view).reset();
                    itemDownloader = new ItemDownloader(yPlanItemBean, this);
                    itemDownloader.start(getApplicationContext());
                }
                break;
        }
    }


    @Override
    public void onDownloadProgressRate(Context context, NetworkTask task, int progressRate, float downloaded, float total) {
        super.onDownloadProgressRate(context, task, progressRate, downloaded, total);
        View bkOffline = findViewById(R.id.bkOffline);
        if (bkOffline instanceof CircularProgress) {
            ((CircularProgress) bkOffline).setBarColor(getResources().getColor(R.color.atom_gl_blue));
            ((CircularProgress) bkOffline).setProgress(progressRate / 100.0f);
        }
    }

    @Override
    public void onDownloadFail(Context context, NetworkTask task) {
        View bkOffline = findViewById(R.id.bkOffline);
        if (bkOffline instanceof CircularProgress) {
            ((CircularProgress) bkOffline).setBarColor(getResources().getColor(android.R.color.transparent));
            bkOffline.setOnClickListener(this);
            ((CircularProgress) bkOffline).setBackgroundResource(R.drawable.atom_gl_bk_offline);
        }
    }

    @Override
    public void onDownloadSuccess(Context context, NetworkTask task) {
        View bkOffline = findViewById(R.id.bkOffline);
        if (bkOffline instanceof CircularProgress) {
            ((CircularProgress) bkOffline).reset();
            ((CircularProgress) bkOffline).setBarColor(getResources().getColor(android.R.color.transparent));
            ((CircularProgress) bkOffline).setBackgroundResource(R.drawable.atom_gl_bk_offlined);
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only the result of the tracked like task is handled here; every other task goes to the
        // base class.
        if (bkLikeDelegateDC != null && bkLikeDelegateDC.equalsTask(task)) {
            bkLikeDelegateDC.get();
            if (bkLikeDelegateDC.isSuccess()) {
                String message = getString(R.string.bkPromptLikeSuccess);
                showToast(message);
                setVisibility(R.id.bkVoteBubble, View.VISIBLE);
                // Shows one more than the last known count, for example 7 becomes "8", then marks
                // the vote button selected and disables it.
                setText(R.id.bkVoteBubble, String.valueOf(bkLikedCount + 1));
                setSelected(R.id.bkVote, true);
                setOnClickListener(R.id.bkVote, null);
            } else {
                String message = getString(R.string.bkPromptLikeError);
                showToast(message);
            }

        } else {
            super.onLoadFinish(context, task);
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // A failed like shows the same error message as a like request that did not succeed.
        if (bkLikeDelegateDC != null && bkLikeDelegateDC.equalsTask(task)) {
            String message = getString(R.string.bkPromptLikeError);
            showToast(message);
        } else {
            super.onLoadFailed(context, task);
        }
    }

    @Override
    public int getBook() {
        return book;
    }

    public String getRouteCity() {
        // Gives an empty string when no route city was parsed and otherwise the route city
        // object's toString text.
        return bkRouteCity == null ? "" : String.valueOf(bkRouteCity);
    }
}
