/*
 * Shows a travel plan's overview screen in two layouts. The portrait layout holds a preview image,
 * key facts, a comment count and a pager switch between the route fragment and the tips fragment.
 * The landscape layout holds a horizontal element list built from the route fragment's pinned
 * elements. onCreate inflates both layouts, wires both fragments to the plan bean and starts a
 * comment-count load whose result arrives in onLoadFinish. onConfigurationChanged swaps the
 * content view and keeps scroll position in step through yHoriElementModel. A context menu handles
 * favorites, download and QQ sharing, and release() detaches listeners and frees the delegates,
 * models and views.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.activity.TPCommentActivity;
import com.vallalia.travelplan.comment.control.activity.TPCommentPullScrActivity;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.comment.model.CommentCountStore;
import com.vallalia.travelplan.comment.model.bean.TPCommentExtra;
import com.vallalia.travelplan.common.CommonStatLogger;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.myinfo.util.AccountUtil;
import com.vallalia.travelplan.myplan.delegate.dc.FavoriteAddTask;
import com.vallalia.travelplan.myplan.delegate.dc.FavoriteDeleteTask;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageFormatDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.TPPlanDownloadDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.vc.TPFollowDelegateVC;
import com.vallalia.travelplan.travelplan.delegate.vc.TPGlobalDelegateVC;
import com.vallalia.travelplan.travelplan.delegate.vc.TPTipsDelegateVC;
import com.vallalia.travelplan.travelplan.model.TPHoriGlobalElementAdapter;
import com.vallalia.travelplan.travelplan.model.bean.TPGlobalOverview;
import com.vallalia.travelplan.travelplan.model.bean.TPHoriElementModel;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.util.TPQtpFileUtility;
import com.vallalia.travelplan.travelplan.view.TPGlobalExternalContainer;
import com.vallalia.travelplan.travelplan.view.TPGlobalGuideContainer;
import com.vallalia.travelplan.travelplan.view.TPHoriAdvanceListView;
import com.vallalia.travelplan.travelplan.view.TPOffLineContainer;
import com.tencent.tauth.Tencent;

/**
 * Acts as its own click listener, load listener and releasable, so the same instance receives
 * pager clicks, comment-load callbacks and the final release call.
 */
public class TPGlobalActivity extends TPBaseFragmentActivity implements LoadListener, View.OnClickListener, Releasable {

    /**
     * Route fragment found by id in onCreate; it stays null if the layout lacks that fragment, and
     * release() sets it back to null, so every use is null-checked except the QQ share path.
     */
    private TPGlobalDelegateVC yGlobalDelegateVC;

    private TPTipsDelegateVC yTipsDelegateVC;

    /**
     * List view from the landscape layout; it is created in onCreate even in portrait, so rotating
     * only re-parents views and never re-inflates them.
     */
    private TPHoriAdvanceListView yHoriGlobalListView;

    private TPHoriGlobalElementAdapter yHoriGlobalElementAdapter;

    /**
     * Rebuilt on every switch to landscape; it maps horizontal positions to element indices and is
     * used for scroll sync in both directions.
     */
    private TPHoriElementModel yHoriElementModel;

    /**
     * Portrait root view, kept so it can be detached and set as content again when returning from
     * landscape.
     */
    private View yGlobalConverView;

    View yGlobalHoriConvertView;

    /**
     * Set when the comment screen is opened; onResume then re-reads the stored comment count, and
     * nothing in this class resets it.
     */
    private boolean hasStatistics;

    /**
     * Created lazily on the first QQ share; activity results are forwarded to it afterwards.
     */
    private Tencent mTencent;

    /**
     * Set when adding a favorite requires login first; onResume performs the add once a login name
     * exists.
     */
    private boolean needAddFav = false;

    //查看评论的数据
    private TPCommentGetDelegateDC yGetCommentListDelegateDC;

    @Override
    protected void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        // Portrait is locked until initGlobalOverview finds pinned elements and switches to user
        // orientation, so landscape is reachable only when there is horizontal content.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(yGlobalConverView = getLayoutInflater().inflate(R.layout.tp_global_overview, null));

        Context context = getApplicationContext();
        // Inflated with no parent so it can later be passed to setContentView as a root.
        yGlobalHoriConvertView = LayoutInflater.from(context).inflate(R.layout.tp_hori_global, null);
        yHoriGlobalListView = (TPHoriAdvanceListView) yGlobalHoriConvertView.findViewById(R.id.yHoriGlobalListView);

        // The listener and the initial selection must both be set here:
        // setGlobalPagerSwitchSelected also tags each child with its position, and onClick unboxes
        // that tag, so a switch child clicked before tagging would fail.
        setGlobalPagerSwitchListener(this);
        setGlobalPagerSwitchSelected(0);


        setOnClickListener(R.id.yGlobalCommentCountContainer, this);

        // Registers this activity with the shared follow delegate; release() releases that same
        // singleton.
        TPFollowDelegateVC.getInstance().setGlobalActivity(this);

        yGlobalDelegateVC = (TPGlobalDelegateVC) getSupportFragmentManager().findFragmentById(R.id.yGlobalDelegateVC);
        if (yGlobalDelegateVC != null) {
            yGlobalDelegateVC.setContext(context);
            yGlobalDelegateVC.setPlanItemBean(yPlanItemBean);
            // Only the route fragment is started here; the tips fragment starts loading when its
            // tab is first chosen in onSwitchSelected.
            yGlobalDelegateVC.onSelected();
        }
        yTipsDelegateVC = (TPTipsDelegateVC) getSupportFragmentManager().findFragmentById(R.id.yTipsDelegateVC);
        if (yTipsDelegateVC != null) {
            yTipsDelegateVC.setContext(context);
            yTipsDelegateVC.setPlanItemBean(yPlanItemBean);
        }
        //进来前先获取到评论数据
        yGetCommentListDelegateDC = new TPCommentGetDelegateDC(getApplicationContext(), TPCommentGetDelegateDC.GET_COMMENTS_BOOK_COUNT);
        // This activity receives the result in onLoadFinish, which matches the task and then
        // releases the delegate.
        yGetCommentListDelegateDC.setNetworkDelegateInterface(this);
        yGetCommentListDelegateDC.execute(yPlanID);
    }

    /**
     * Sets the listener on every direct child of the switch container, so passing null, as
     * release() does, clears them all; nothing happens if the container is missing.
     */
    public void setGlobalPagerSwitchListener(View.OnClickListener listener) {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.yGlobalPagerSwitchContainer);
        if (viewGroup != null) {
            int QTLParam1 = viewGroup.getChildCount();
            for (int i = 0; i < QTLParam1; ++i) {
                viewGroup.getChildAt(i).setOnClickListener(listener);
            }
        }
    }

    /**
     * Tags each child with its position and marks only the child at itemIndex as selected.
     * Example: with three children and index 1, the tags are 0, 1, 2 and only the middle child is
     * selected; an out-of-range index selects none.
     */
    public void setGlobalPagerSwitchSelected(int itemIndex) {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.yGlobalPagerSwitchContainer);
        if (viewGroup == null) {
            return;
        }
        int QTLParam1 = viewGroup.getChildCount();
        for (int ForVariable = 0; ForVariable < QTLParam1; ++ForVariable) {
            viewGroup.getChildAt(ForVariable).setTag(ForVariable);
            viewGroup.getChildAt(ForVariable).setSelected(ForVariable == itemIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // The comment-count area opens the comment screen; any other click is treated as a pager
        // switch child whose tag holds its index.
        int id = v.getId();
        switch (id) {
            case R.id.yGlobalCommentCountContainer:
                TPCommentExtra commentBean = new TPCommentExtra(TPCommentPullScrActivity.class);
                commentBean.setResourceID(yPlanID);
                commentBean.setResourceTypeID(-1);
                // Makes onResume refresh the comment count when the user comes back from the
                // comment screen.
                hasStatistics = true;
                TPCommentActivity.startCommentActivity(getApplicationContext(), commentBean);
                break;
            default:
                onSwitchSelected((Integer) v.getTag());
                break;
        }
    }

    /**
     * Shows the route fragment for index 0 and the tips fragment for any other index.
     */
    public void onSwitchSelected(int itemIndex) {
        // Until the route fragment is ready, every choice falls back to index 0. Example: tapping
        // child 1 early keeps child 0 selected and calls onSelected on the route fragment again.
        if (yGlobalDelegateVC != null && !yGlobalDelegateVC.isReady()) {
            itemIndex = 0;
        }
        setGlobalPagerSwitchSelected(itemIndex);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (itemIndex) {
            case 0:
                if (yGlobalDelegateVC != null) {
                    if (yGlobalDelegateVC.isReady()) {
                        ft.show(yGlobalDelegateVC);
                        // commitAllowingStateLoss does not throw if the activity state was already
                        // saved; the shown state may then be lost on restore.
                        ft.commitAllowingStateLoss();
                        yGlobalDelegateVC.onLoadGlobalRouteData();
                    } else {
                        // When not ready, the transaction is left uncommitted and the fragment is
                        // only asked to start loading.
                        yGlobalDelegateVC.onSelected();
                    }
                }
                break;
            default:
                if (yTipsDelegateVC != null) {
                    if (yTipsDelegateVC.isReady()) {
                        yTipsDelegateVC.onLoadGlobalRouteData();
                    } else {
                        yTipsDelegateVC.onSelected();
                    }
                    // The tips content appears by hiding the route fragment rather than by showing
                    // another fragment.
                    ft.hide(yGlobalDelegateVC);
                    ft.commitAllowingStateLoss();
                }
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration myConfiguration) {
        // Orientation is read from the current resources rather than from the passed
        // configuration.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // A view can have only one parent, so the landscape root is detached before it is set
            // as content again.
            if (yGlobalHoriConvertView.getParent() != null) {
                ((ViewGroup) yGlobalHoriConvertView.getParent()).removeView(yGlobalHoriConvertView);
            }
            TPGlobalExternalContainer yGlobalExternalContainer = (TPGlobalExternalContainer) yGlobalConverView.findViewById(R.id.yGlobalExternalContainer);
            if (yGlobalExternalContainer != null && yGlobalExternalContainer.getVisibility() == View.VISIBLE) {
                yGlobalExternalContainer.hidden();
            }
            TPGlobalGuideContainer yTPGlobalGuideContainer = (TPGlobalGuideContainer) yGlobalConverView.findViewById(R.id.yGlobalGuideContainer);
            if (yTPGlobalGuideContainer != null) {
                yTPGlobalGuideContainer.gone();
            }

            if (yGlobalDelegateVC != null) {
                // Rebuilds the horizontal model from the route fragment's current pinned elements
                // before computing the scroll offset.
                initHoriModel(yGlobalDelegateVC);

                // Scroll offset is the summed width of every element whose element index is below
                // the first visible portrait position. Example: widths 120, 80, 200 with element
                // indices 0, 3, 5 and first visible position 4 give 120 + 80 = 200. The loop stops
                // at the first element that is not smaller, so it relies on ascending element
                // indices.
                final int globalVisibleIndex = yGlobalDelegateVC.getFirstVisiblePosition();
                int alreadyControlMoveDistance = 0;
                int count = yHoriElementModel.size();
                for (int ForVariable = 0; ForVariable < count; ++ForVariable) {
                    final int iLocalFirstIndex = yHoriElementModel.get(ForVariable).getElementIndex();
                    if (iLocalFirstIndex < globalVisibleIndex) {
                        alreadyControlMoveDistance += yHoriElementModel.get(ForVariable).getWidth();
                    } else {
                        break;
                    }
                }
                yHoriGlobalListView.scrollTo(alreadyControlMoveDistance);
            }

            setContentView(yGlobalHoriConvertView);

            View coverContainer = yGlobalHoriConvertView.findViewById(R.id.yHoriCoverContainer);
            if (coverContainer != null) {
                if (coverContainer.getVisibility() == View.VISIBLE) {
                    // When the cover is showing, a stat event keyed by the plan ID followed by
                    // "-1" is logged, and the cover is hidden by a runnable posted 2000 ms later.
                    CommonStatLogger.log(this.getApplicationContext(), 4,
                            String.format("%d-%d", yPlanID, 1), 3);
                    yGlobalHoriConvertView.postDelayed(new TPGlobalCoverHideRunnable(this), 2000);
                }
            }

        } else {
            // Same detach-before-set step as for the landscape root.
            if (yGlobalConverView.getParent() != null) {
                ((ViewGroup) yGlobalConverView.getParent()).removeView(yGlobalConverView);
            }
            setContentView(yGlobalConverView);
            if (yGlobalDelegateVC != null) {
                // Maps the left-most horizontal adapter index back to its element index, so the
                // portrait list opens where the landscape list was.
                yGlobalDelegateVC.setSelection(yHoriElementModel.get(yHoriGlobalListView.mLeftViewAdapterIndex).getElementIndex());
            }
        }
        // The superclass is notified only after the content view has been swapped.
        super.onConfigurationChanged(myConfiguration);
    }

    /**
     * Returns false and changes nothing when the fragment or its overview is null; otherwise it
     * fills the views of both layouts and returns true.
     */
    public boolean initGlobalOverview(TPGlobalDelegateVC yGlobalDelegateVC) {
        if (yGlobalDelegateVC != null && yGlobalDelegateVC.yGlobalOverview != null) {
            // 预览图
            initGlobalPreviewImage(yGlobalDelegateVC.yGlobalOverview.getImageUrl());
            // 概述关键点
            initGlobalKeyPoint(yGlobalDelegateVC.yGlobalOverview);
            // 横屏封面
            initHoriCover(yGlobalDelegateVC.yGlobalOverview);
            // 功能
            initGlobalFunction(yGlobalDelegateVC.yGlobalOverview);


            // A non-empty pinned list unlocks rotation and asks the guide container to become
            // visible; an empty or null list keeps portrait locked.
            if (yGlobalDelegateVC.yElementPinned != null && yGlobalDelegateVC.yElementPinned.size() > 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                TPGlobalGuideContainer yTPGlobalGuideContainer = (TPGlobalGuideContainer) yGlobalConverView.findViewById(R.id.yGlobalGuideContainer);
                if (yTPGlobalGuideContainer != null) {
                    yTPGlobalGuideContainer.needToVisible();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 显示预览图
     */
    private void initGlobalPreviewImage(String aImageUrl) {
        ImageView yGlobalPreviewImage = (ImageView) findViewById(R.id.yGlobalPreviewImage);
        if (yGlobalPreviewImage != null) {
            // A downloaded plan reads the image from the local plan file; otherwise an async
            // delegate fetches it with caching and zoom on.
            if (DisplayUtil.hasDownloaded(getApplicationContext(), yPlanID)) {
                TPQtpFileUtility yQtpFileUtility = null;
                try {
                    yQtpFileUtility = new TPQtpFileUtility(getApplicationContext(), yPlanID);
                    yGlobalPreviewImage.setImageBitmap(yQtpFileUtility.getImgDataToBitmap(aImageUrl));
                } catch (Exception QEx) {
                    // Any failure leaves the image unset; the finally block still runs on this
                    // early return and releases the file utility.
                    return;
                } finally {
                    ReleaseUtil.release(yQtpFileUtility);
                }
            } else {
                TPImageDelegateDC yTPImageDelegateDC = new TPImageFormatDelegateDC(getApplicationContext());
                yTPImageDelegateDC.setImageView(yGlobalPreviewImage);
                yTPImageDelegateDC.setUseCache(true);
                yTPImageDelegateDC.setZoom(true);
                yTPImageDelegateDC.execute(aImageUrl);
            }
        }
    }

    /**
     * 显示关键点
     */
    private void initGlobalKeyPoint(TPGlobalOverview yGlobalOverview) {
        // The same title is written to both the centered and the regular title views; views
        // missing from the layout are skipped.
        TextView yGlobalKeyPointCenterTitle = (TextView) findViewById(R.id.yGlobalKeyPointCenterTitle);
        if (yGlobalKeyPointCenterTitle != null) {
            yGlobalKeyPointCenterTitle.setText(yGlobalOverview.getTitle());
        }
        TextView yGlobalKeyPointTitle = (TextView) findViewById(R.id.yGlobalKeyPointTitle);
        if (yGlobalKeyPointTitle != null) {
            yGlobalKeyPointTitle.setText(yGlobalOverview.getTitle());
        }
        TextView yGlobalKeyPointUser = (TextView) findViewById(R.id.yGlobalKeyPointUser);
        if (yGlobalKeyPointUser != null) {
            yGlobalKeyPointUser.setText(yGlobalOverview.getUserName());
        }
        TextView yGlobalKeyPointDate = (TextView) findViewById(R.id.yGlobalKeyPointDate);
        if (yGlobalKeyPointDate != null) {
            // The date is formatted with the pattern from string resources, and the route day
            // count is inserted into a format string.
            yGlobalKeyPointDate.setText(DateUtils.formatDate(yGlobalOverview.getsTime(), getString(R.string.tp_global_date_format)));
        }
        TextView yGlobalKeyPointRoute = (TextView) findViewById(R.id.yGlobalKeyPointRoute);
        if (yGlobalKeyPointRoute != null) {
            yGlobalKeyPointRoute.setText(getString(R.string.tp_global_route, yGlobalOverview.getRouteDays()));
        }
    }

    /**
     * 显示功能,需要注册
     */
    private void initGlobalFunction(TPGlobalOverview yGlobalOverview) {
        TPOffLineContainer yTPOffLineContainer = (TPOffLineContainer) findViewById(R.id.yGlobalFunction);
        // Registering the function container makes a long press on it open the menu built in
        // onCreateContextMenu.
        registerForContextMenu(yTPOffLineContainer);
        if (yTPOffLineContainer != null) {
            yTPOffLineContainer.setPlanItemBean(yPlanItemBean);
            // The container gets both the plan bean and this activity, which it needs to build its
            // download layout.
            yTPOffLineContainer.loadDownloadLayout(this, yGlobalOverview);
        }
    }

    private void initHoriModel(TPGlobalDelegateVC yGlobalDelegateVC) {
        // Does nothing once release() has cleared the list view.
        if (yHoriGlobalListView != null) {
            yHoriElementModel = new TPHoriElementModel();
            // create() runs before initWithElement on each new model, and the list measures its
            // whole width from the model before the adapter is attached.
            yHoriElementModel.create();
            yHoriElementModel.initWithElement(yGlobalDelegateVC.yElementPinned, getResources());
            yHoriGlobalElementAdapter = new TPHoriGlobalElementAdapter(getApplicationContext(), yHoriElementModel, yPlanID);
            TextView yHoriGlobalFloatDayOrder = (TextView) yGlobalHoriConvertView.findViewById(R.id.yHoriGlobalFloatDayOrder);
            // The floating day-order label lives in the landscape layout and is handed to the
            // adapter.
            yHoriGlobalElementAdapter.setFloatDayOrder(yHoriGlobalFloatDayOrder);
            yHoriGlobalListView.measureWholeWidthWithModel(yHoriElementModel);
            yHoriGlobalListView.setAdapter(yHoriGlobalElementAdapter);
        }
    }

    private void initHoriCover(TPGlobalOverview yGlobalOverview) {
        // Fills the landscape cover with the same title, user, date and route text as the portrait
        // key points; it works while in portrait because the landscape views are already inflated.
        TextView yHoriCoverTitle = (TextView) yGlobalHoriConvertView.findViewById(R.id.yHoriCoverTitle);
        if (yHoriCoverTitle != null) {
            yHoriCoverTitle.setText(yGlobalOverview.getTitle());
        }
        TextView yHoriCoverUser = (TextView) yGlobalHoriConvertView.findViewById(R.id.yHoriCoverUser);
        if (yHoriCoverUser != null) {
            yHoriCoverUser.setText(yGlobalOverview.getUserName());
        }
        TextView yHoriCoverDate = (TextView) yGlobalHoriConvertView.findViewById(R.id.yHoriCoverDate);
        if (yHoriCoverDate != null) {
            yHoriCoverDate.setText(DateUtils.formatDate(yGlobalOverview.getsTime(), getString(R.string.tp_global_date_format)));
        }
        TextView yHoriCoverRoute = (TextView) yGlobalHoriConvertView.findViewById(R.id.yHoriCoverRoute);
        if (yHoriCoverRoute != null) {
            yHoriCoverRoute.setText(getString(R.string.tp_global_route, yGlobalOverview.getRouteDays()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mTencent != null) {
            // Results are forwarded only after shareToQQ has created the Tencent instance, which
            // lets its share callbacks complete.
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 攻略收藏功能- FragmentActivity
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (yPlanItemBean != null) {
            getApplicationContext();
            // Item ids: 0 adds a favorite, 1 removes one, 2 starts a download, 3 starts an update
            // and 5 shares to QQ; onContextItemSelected dispatches on these ids.
            if (FavoriteManager.getInstance().isFavorite(yPlanItemBean.getId())) {
                menu.add(0, 1, 0, R.string.menu_fav_del);
            } else {
                menu.add(0, 0, 0, R.string.menu_fav_add);
            }

            // Download status 2 offers the update item, status 4 offers neither download item, and
            // any other status offers the download item.
            switch (yPlanItemBean.getDownloadStatus()) {
                case 2:
                    menu.add(0, 3, 1, R.string.menu_update);
                    break;
                case 4:
                    break;
                default:
                    menu.add(0, 2, 1, R.string.menu_download);
                    break;
            }
            menu.add(0, 5, 1, R.string.menu_share_to_qq);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Returns true for every item, so the menu event is always consumed here.
        switch (item.getItemId()) {
            case 1:
                new FavoriteDeleteTask(getApplicationContext()).deleteFavorite(yPlanItemBean.getId());
                break;
            case 0:
                // Logged-in users add the favorite at once; otherwise the add is deferred until
                // onResume sees a login name.
                if (!StringUtil.isEmpty(UserManager.getLoginName(getApplicationContext()))) {
                    new FavoriteAddTask(getApplicationContext()).addFavorite(yPlanItemBean);
                } else { // 跳转到登陆界面，登陆回来后再继续
                    needAddFav = true;
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // The login screen is started from the application object rather than an
                    // activity, which requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                }
                break;
            case 2:
            case 3:
                // Both download and update start a new download only when no task for this plan
                // already exists; otherwise a "downloading" toast is shown.
                if (TPPlanDownloadDelegateDC.findDownloadTask(yPlanItemBean.getId(), null) == null) {
                    new TPPlanDownloadDelegateDC(yPlanItemBean, null).startDownload(getApplicationContext());
                } else {
                    Toast.makeText(this, R.string.tp_downloading, Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                // Shares only when the QQ app package is installed; otherwise it shows a toast.
                if (AccountUtil.isAppInstalled(this.getApplicationContext(), "com.tencent.mobileqq")) {
                    shareToQQ();
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.no_qq);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen settings are applied again on every resume.
        ScreenUtil.applyScreenSettings(this);

        if (hasStatistics) {
            // 刷新评论
            int count = CommentCountStore.getCount(getApplicationContext(), String.valueOf(yPlanID));
            // A stored count of zero leaves the view unchanged; a positive count is shown and then
            // cleared from the store so it is applied only once.
            if (count > 0) {
                TextView view = (TextView) findViewById(R.id.yGlobalCommentCountView);
                if (view != null) {
                    view.setText(getString(R.string.tp_global_comment_count, count));
                    view.setVisibility(View.VISIBLE);
                }
                CommentCountStore.clearCount(getApplicationContext(), String.valueOf(yPlanID));
            }
        }

        if (needAddFav) {
            // The flag is cleared before the login check, so an abandoned login does not trigger
            // an add on later resumes.
            needAddFav = false;
            if (!StringUtil.isEmpty(UserManager.getLoginName(getApplicationContext()))) {
                new FavoriteAddTask(getApplicationContext()).addFavorite(yPlanItemBean);
            }
        }
    }

    @Override
    public void release() {
        // Listeners are cleared first, then each object is released and its field nulled, so the
        // null checks elsewhere skip them after release.
        setGlobalPagerSwitchListener(null);
        setOnClickListener(R.id.yGlobalCommentCountContainer, null);
        ReleaseUtil.release(TPFollowDelegateVC.getInstance());
        ReleaseUtil.release(yGetCommentListDelegateDC);
        ReleaseUtil.release(yHoriElementModel);
        ReleaseUtil.release(yHoriGlobalElementAdapter);
        ReleaseUtil.release(yHoriGlobalListView);
        ReleaseUtil.release(yGlobalDelegateVC);
        ReleaseUtil.release(yTipsDelegateVC);
        yGetCommentListDelegateDC = null;
        yHoriElementModel = null;
        yHoriGlobalElementAdapter = null;
        yHoriGlobalListView = null;
        yGlobalDelegateVC = null;
        yTipsDelegateVC = null;
    }

    private void shareToQQ() {
        final String APP_ID = "YOUR_QQ_APP_ID";
        // The Tencent instance is created once and reused by later shares and by onActivityResult.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
        }

        final Bundle params = new Bundle();
        params.putString("title", yGlobalDelegateVC.getBookTitle());
        params.putString("targetUrl", yGlobalDelegateVC.getBookWebUrl());
        // imageUrl is added only when non-empty, and the summary uses the no-hot-spots text when
        // the fragment reports no hot POIs.
        if (!StringUtil.isEmpty(yGlobalDelegateVC.getBookImageUrl())) {
            params.putString("imageUrl", yGlobalDelegateVC.getBookImageUrl());
        }
        String sumaary = StringUtil.isEmpty(yGlobalDelegateVC.getBookHotPois()) ? getString(R.string.share_to_qq_no_hot, yGlobalDelegateVC.getRouteCity()) : getString(R.string.share_to_qq_summary, yGlobalDelegateVC.getRouteCity(), yGlobalDelegateVC.getBookHotPois());
        params.putString("summary", sumaary);
        // The share listener is built with this activity.
        mTencent.shareToQQ(this, params, new TPGlobalQQShareListener(this));
    }

    @Override
    public void onBackPressed() {
        TPGlobalExternalContainer yExternalContainer = (TPGlobalExternalContainer) findViewById(R.id.yGlobalExternalContainer);
        if (yExternalContainer != null) {
            // The external container can swallow the back key entirely; if it is visible, back
            // hides it instead of leaving the screen.
            if (yExternalContainer.isInterceptBackKeyPress()) {
                return;
            }
            if (yExternalContainer.getVisibility() == View.VISIBLE) {
                yExternalContainer.hidden();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onLoadFinish(Context context, LoadTask task) {
        // 评论
        if (yGetCommentListDelegateDC != null && yGetCommentListDelegateDC.equalsTask(task)) {
            TextView view = (TextView) findViewById(R.id.yGlobalCommentCountView);
            if (view != null) {
                int count = yGetCommentListDelegateDC.count();
                // A count of zero leaves the comment view as it is.
                if (count > 0) {
                    view.setText(getString(R.string.tp_global_comment_count, count));
                    view.setVisibility(View.VISIBLE);
                }
            }
            // The delegate is released and nulled after its first result, so any later finish is
            // ignored.
            ReleaseUtil.release(yGetCommentListDelegateDC);
            yGetCommentListDelegateDC = null;
        }
    }

    /**
     * Cancellation does nothing, so the delegate stays held until release().
     */
    @Override
    public void onLoadCancel(Context context, LoadTask task) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask task) {
        return false;
    }

    /**
     * Failure does nothing; the comment count simply stays unshown.
     */
    @Override
    public void onLoadFailed(Context context, LoadTask task) {
    }
}
