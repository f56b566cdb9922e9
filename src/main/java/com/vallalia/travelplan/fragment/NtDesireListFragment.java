/*
 * Shows the user's saved items as a paged list with pull-to-refresh and push-to-load-more, and
 * deletes an item after a long-press confirmation. onRefresh and onLoadMore both go through
 * dOnGetData, which replaces the list request and derives its paging argument from pageNo.
 * onLoadFinish then tells the adapter whether the reply is a first page and recomputes whether
 * more pages exist. A successful delete removes the id from FavoriteManager and reloads from the
 * first page. pageNo is the shared state that ties the request argument, adapter merging and the
 * load-more limit together.
 */
package com.vallalia.travelplan.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.adapter.DesireListAdapter;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.TaskUtils;
import com.vallalia.travelplan.delegate.NetworkDelegateListener;
import com.vallalia.travelplan.delegate.NtDesireDelegate;
import com.vallalia.travelplan.delegate.NtDesireListDelegate;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.OnPullRefreshListener;
import com.vallalia.travelplan.view.OnPushLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import java.util.List;

/**
 * 收藏列表
 */
public class NtDesireListFragment extends CmBaseFragment implements NetworkDelegateListener, OnPullRefreshListener, OnPushLoadMoreListener {
    /**
     * Items per request. Together with pageNo it gives the request's first argument and the
     * load-more cutoff.
     */
    static final int PAGE_SIZE = 20;

    @ViewInject(id = R.id.desireRootContainer)
    protected SuperSwipeRefreshLayout desireRootContainer;
    @ViewInject(id = R.id.desireContainer)
    protected RecyclerView desireContainer;
    @ViewInject(id = R.id.desireNoData)
    protected TextView desireNoData;

    protected DesireListAdapter desireAdapter;
    protected SwipeRefreshPullHeader desireListHeader;
    protected SwipeRefreshPullFooter desireListFooter;

    protected NtDesireListDelegate desireListDelegate;
    protected NtDesireDelegate desireDelegate;
    /**
     * Zero-based index of the last requested page. It is reset to 0 on refresh, incremented before
     * a load-more request, and decremented again if that request fails.
     */
    protected int pageNo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is also assigned to mRoot.
        return mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_mi_desire_list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setup pull header
        desireListHeader = new SwipeRefreshPullHeader(TravelApplication.getInstance());
        desireListHeader.setViewName(getClass().getSimpleName());
        desireRootContainer.setHeaderView(desireListHeader);
        desireRootContainer.setHeaderViewBackgroundColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_background));
        // setup push footer
        desireListFooter = new SwipeRefreshPullFooter(TravelApplication.getInstance());
        desireRootContainer.setFooterView(desireListFooter);
        desireRootContainer.setTargetScrollWithLayout(true);
        desireRootContainer.setOnPullRefreshListener(this);
        desireRootContainer.setOnPushLoadMoreListener(this);
        // setup desire list
        desireContainer.setAdapter(desireAdapter = new DesireListAdapter());
        desireContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getInstance(), this));
        desireContainer.setLayoutManager(new LinearLayoutManager(TravelApplication.getInstance()));
        // The first page is requested as soon as the list and its header and footer are set up.
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Refreshes only when request 1121 returns result 11211 or 11213 and a user token is
            // now stored. Any other combination leaves the list as it is.
            case 1121:
                switch (resultCode) {
                    case 11211:
                    case 11213:
                        if (! TextUtils.isEmpty(UserAccount.getInstance().getUserToken(TravelApplication.getInstance()))) {
                            onRefresh();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (desireListDelegate != null && desireListDelegate.equalsTask(task)) {
            // isLoadingMore is read before it is reset, so the footer is restored after a load
            // more and the header after a refresh.
            desireRootContainer.setRefreshing(false);
            if (desireRootContainer.isLoadingMore()) {
                desireRootContainer.setLoadMore(false);
                desireListFooter.setLoadedUI();
            } else {
                pShowStateMasker(1);
                desireListHeader.setRefreshedUI();
            }
            final List<PlanItemBean> planBeanList = desireListDelegate.get();
            // pageNo == 0 tells the adapter that this reply is a first page rather than an
            // appended one.
            desireAdapter.setData(planBeanList, pageNo == 0);
            desireAdapter.notifyDataSetChanged();
            // Load more stays enabled while totalCount exceeds the items requested so far. For
            // example, totalCount 45 at pageNo 1 gives 45 > 40, so a third page is allowed; at
            // pageNo 2, 45 > 60 is false and load more is disabled.
            desireRootContainer.setCanLoadMore(desireListDelegate.totalCount > (pageNo + 1) * PAGE_SIZE);
            // Error codes 102, 103 and 104 replace the list state with the fav_nologin masker; any
            // other code goes through the empty check.
            switch (desireListDelegate.errorCode) {
                case 102:
                case 103:
                case 104:
                    pShowStateMasker(7, TravelApplication.getResString(R.string.fav_nologin));
                    break;
                default:
                    // The no_fav masker needs all three conditions: the first page, a total of
                    // zero or less, and an empty list. Otherwise the desireNoData view is hidden
                    // if it exists.
                    if (pageNo == 0 && desireListDelegate.totalCount <= 0 && ArrayUtils.isEmpty(planBeanList)) {
                        pShowStateMasker(9, TravelApplication.getResString(R.string.no_fav));
                    } else if (desireNoData != null) {
                        desireNoData.setVisibility(View.GONE);
                    }
                    break;
            }
        } else if (desireDelegate != null && desireDelegate.equalsTask(task)) {
            // Delete reply. On code 0 the removed id is also dropped from FavoriteManager and the
            // list reloads from page 0; codes 102 to 104 show the login masker, and anything else
            // shows the failure toast.
            pShowStateMasker(1);
            desireDelegate.get();
            switch (desireDelegate.errorCode) {
                case 0:
                    showToast(R.string.fav_del_success);
                    FavoriteManager.getInstance().removeFavorite(desireDelegate.book);
                    onRefresh();
                    break;
                case 102:
                case 103:
                case 104:
                    pShowStateMasker(7, TravelApplication.getResString(R.string.fav_nologin));
                    break;
                default:
                    showToast(R.string.fav_del_fail);
                    break;
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (desireListDelegate != null && desireListDelegate.equalsTask(task)) {
            desireRootContainer.setRefreshing(false);
            if (desireRootContainer.isLoadingMore()) {
                desireRootContainer.setLoadMore(false);
                desireListFooter.setLoadedUI();
                // Undoes the increment made in dOnGetData, so the next load more asks for the same
                // page again.
                pageNo--;
            } else {
                desireListHeader.setRefreshedUI();
            }
            // Every list failure, on the first page or a later one, ends with the no_fav_dest
            // masker.
            pShowStateMasker(9, TravelApplication.getResString(R.string.no_fav_dest));
        } else if (desireDelegate != null && desireDelegate.equalsTask(task)) {
            showToast(R.string.fav_del_fail);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                LrSignInActivity.signIn(getActivity(), null);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongPress(View view, final int position) {
        // The deletion runs only from the dialog's positive button; the negative button just
        // closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.atom_gl_Operate)
                .setMessage(R.string.delete_myfav_msg)
                .setPositiveButton(R.string.atom_gl_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<PlanItemBean> planItemBeans = desireAdapter.getData();
                        if (!ArrayUtils.isEmpty(planItemBeans)) {
                            // position is fixed when the dialog opens, while the adapter list is
                            // read again when the user confirms.
                            PlanItemBean planItemBean = planItemBeans.get(position);
                            if (planItemBean != null) {
                                showPleaseWaitDialog(null, "删除中...");
                                // Only one delete request is live at a time. The previous one is
                                // cancelled, and book is stored on the delegate so onLoadFinish
                                // can pass the same id to FavoriteManager.
                                TaskUtils.cancel(desireDelegate);
                                desireDelegate = new NtDesireDelegate(TravelApplication.getInstance());
                                desireDelegate.book = planItemBean.getId();
                                desireDelegate.setNetworkDelegateInterface(NtDesireListFragment.this);
                                desireDelegate.execute(desireDelegate.book);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.atom_gl_Cancel, null)
                .show();
    }

    @Override
    public void onRefresh() {
        // Refresh re-enables load more until the reply recalculates it, shows state masker 5, and
        // requests page 0.
        desireRootContainer.setCanLoadMore(true);
        pShowStateMasker(5);
        dOnGetData(false);
    }

    @Override
    public void onPullDistance(final int distance) {

    }

    @Override
    public void onPullEnable(final boolean enable) {
        // Switches the header between the release and pull hints as the gesture crosses the enable
        // point.
        if (enable) {
            desireListHeader.setReleaseUI();
        } else {
            desireListHeader.setPullUI();
        }
    }

    @Override
    public void onLoadMore() {
        desireListFooter.setLoadingUI();
        dOnGetData(true);
    }

    @Override
    public void onPushDistance(final int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        // Same hint switch as the header, applied to the footer during a push.
        if (enable) {
            desireListFooter.setReleaseUI();
        } else {
            desireListFooter.setPullUI();
        }
    }

    protected void dOnGetData(final boolean loadMore) {
        // Cancels the previous list request so only the newest one reports back; from is set to
        // collect on every new request.
        TaskUtils.cancel(desireListDelegate);
        desireListDelegate = new NtDesireListDelegate(TravelApplication.getInstance());
        desireListDelegate.setNetworkDelegateInterface(this);
        desireListDelegate.from = "collect";
        if (loadMore) {
            // pageNo is incremented before the multiply. From pageNo 0 a load more sets pageNo to
            // 1 and passes 20 and 20, while a refresh sets pageNo to 0 and passes 0 and 20.
            desireListDelegate.execute(++pageNo * PAGE_SIZE, PAGE_SIZE);
        } else {
            desireListDelegate.execute(pageNo = 0, PAGE_SIZE);
        }
    }
}
