/*
 * Lists the user's created trip plans, merging server pages from postBookList with books already
 * saved on the device. The list lives in a SwipeContainer that shows CreatedPlanAdapter, or an
 * EmptyStateAdapter when there is nothing to show. A tapped plan with a local id opens
 * BkTripActivity at once. A plan with no local id is first downloaded through BkGetDelegateDC,
 * then parsed and saved, and only then opened. pageNo is shared by refresh and load-more.
 * bkOverview carries the tapped plan from onItemClick to the load callbacks and openBuiltActivity.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.adapter.EmptyStateAdapter;
import com.vallalia.travelplan.adapter.CreatedPlanAdapter;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.bk.BkDbHelper;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.travelplan.parser.BkElementParser;
import com.vallalia.travelplan.travelplan.parser.BkOverviewParser;
import com.vallalia.travelplan.travelplan.delegate.dc.BkGetDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.TrEnInfoExtra;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 已创建的行程(计划)列表，包括本地和服务端
 */
public class BkCreatedListActivity extends CmBaseActivity implements ItemClickListener, CtBodyActionListener, LoadListener {
    /**
     * Each page asks for this many plans, and the request offset is pageNo times this.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * When true, the create-new-plan entry is hidden.
     */
    protected boolean isPureList;
    protected int pageNo;
    /**
     * The plan most recently tapped; onLoadFinish and openBuiltActivity read it, so onItemClick
     * must set it first.
     */
    protected BkOverview bkOverview;
    /**
     * The download in progress for a server-only plan; it is replaced on every tap that needs one.
     */
    protected BkGetDelegateDC bkGetDelegateDC;
    @ViewInject(id = R.id.planCreatedContainer)
    protected SwipeContainer planCreatedContainer;
    @ViewInject(id = R.id.createNewPlanLayout)
    protected ViewGroup planCreateContainer;
    @ViewInject(id = R.id.createNewPlan)
    protected TextView planCreateText;
    protected CreatedPlanAdapter planListAdapter;

    /** The created list of the given book type, with its create entries. */
    public static void from(Activity activity, int bkType) {
        // Opens the list with the create entry shown.
        from(activity, bkType, false);
    }

    public static void from(Activity activity, int bkType, boolean isPureList) {
        Intent intent = new Intent(activity.getApplicationContext(), BkCreatedListActivity.class);
        intent.putExtra("EXTRA_BK_TYPE", bkType);
        intent.putExtra("EXTRA_ISPURELIST", isPureList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_created);
        pSetTitleBar(getString(R.string.miTrip), false, new TitleBarItem[0]);

        // Only EXTRA_ISPURELIST is read here; it controls the create entry and whether its click
        // handler is attached.
        isPureList = getIntentBooleanValue("EXTRA_ISPURELIST", false);
        if (isPureList) {
            planCreateContainer.setVisibility(View.GONE);
        } else {
            planCreateContainer.setVisibility(View.VISIBLE);
            planCreateText.setOnClickListener(this);
            planCreateText.setText(getString(R.string.bkCreateWhat, getString(R.string.bkTrip)));
        }

        // The item touch listener is given this activity as its ItemClickListener, so taps and
        // long presses reach onItemClick and onItemLongPress.
        planListAdapter = new CreatedPlanAdapter();
        planCreatedContainer.setAdapter(planListAdapter);
        planCreatedContainer.setTargetScrollWithLayout(true);
        planCreatedContainer.setupHeader(getClass().getSimpleName());
        planCreatedContainer.setOnSwipeListener(this);
        planCreatedContainer.addDefaultDivider(this);
        planCreatedContainer.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));

        pShowAlphaLoading(false);
        pShowStateMasker(5);
        // The first page is loaded straight away; the state masker and the loading view were set
        // just before it.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (planListAdapter != null) {
            // Reloads the adapter on every resume, so changes made on screens opened from here
            // show up when the user returns.
            planListAdapter.reload();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Users without a token are sent to sign-in. Others open the trip-scheme info screen
            // with this book, using request code 1002, the same code openBuiltActivity uses.
            case R.id.createNewPlan:
                if (getApplicationContext() != null) {
                    StatisticsLogger.log(67,"1",1);
                }

                if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken(getApplicationContext()))){
                    LrSignInActivity.signIn(this,null);
                } else {
                    TrEnInfoExtra enInfoExtra = new TrEnInfoExtra();
                    enInfoExtra.setDbId(dbId);
                    enInfoExtra.setBookId(book);
                    TrEnInfoActivity.fromForResult(this, TrEnInfoExtra.TrEnInfoType.TRIP_SCHEME, enInfoExtra, 1002);
                }
                break;
        }
    }

    // 网络加载完成
    @Override
    public void onLoadFinish(Context context, LoadTask loader) {
        // Reads the downloaded book through ImageLoader, parses its overview and elements, and
        // keeps the tapped plan's convertId. It saves the book locally and stores the new local id
        // on the tapped plan, so openBuiltActivity passes that id on. If the data is null or does
        // not parse, only the loading view is hidden.
        if (bkGetDelegateDC != null) {
            pShowAlphaLoading(false);
            String data = new ImageLoader(getApplicationContext(), bkGetDelegateDC.book).load();
            if (data != null) {
                BkOverview bkOverview = BkOverviewParser.parse(data);
                if (bkOverview != null) {
                    bkOverview.convertId = this.bkOverview.convertId;
                    BkElement bkElement = BkElementParser.parse(data, false);
                    int id = new BkDbHelper(getApplicationContext()).save(getApplicationContext(), bkOverview, bkElement);
                    this.bkOverview.setId(id);
                    openBuiltActivity();
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, LoadTask loader) {
        // Download failures only show a toast and hide the loading view; the plan stays unsaved.
        if (bkGetDelegateDC != null) {
            showToast(R.string.download_fail);
            pShowAlphaLoading(false);
        }
    }

    /** BkGetDelegateDC tells these: LoadListener hands them to the LoadTask ones above (CmBaseActivity's, which do nothing, would win). */
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        LoadListener.super.onLoadFinish(context, task);
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        LoadListener.super.onLoadFailed(context, task);
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Taps are ignored while the empty-state adapter is shown.
        if (!(planCreatedContainer.getRecyclerView().getAdapter() instanceof CreatedPlanAdapter)) {
            return;
        }
        if (planListAdapter == null) {
            return;
        }
        bkOverview = planListAdapter.getItemAt(position);
        if (bkOverview != null) {
            // A local id of 0 marks a plan that is still server-only, as set by
            // convertPlanListFromServer, so it has to be downloaded before it can be opened.
            if (bkOverview.getId() == 0) {
                // 点击进行网络同步
                pShowAlphaLoading(true);
                // Cancelling the earlier download first means only the newest tap goes on to save
                // and open a plan.
                TaskCanceller.cancel(bkGetDelegateDC);
                bkGetDelegateDC = new BkGetDelegateDC(getApplicationContext());
                bkGetDelegateDC.setNetworkDelegateInterface(this);
                bkGetDelegateDC.execute(bkOverview.getBkId(), 1);
            } else {
                openBuiltActivity();
            }
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {
        // The chosen position goes to RemoveConfirmListener, which runs only if the user confirms.
        new AlertDialog.Builder(this)
                .setTitle(R.string.atom_gl_Operate)
                .setMessage(R.string.bkRemoveConfirm)
                .setNegativeButton(R.string.atom_gl_Cancel, null)
                .setPositiveButton(R.string.atom_gl_OK, new RemoveConfirmListener(this, position))
                .show();
    }

    @Override
    public void onRefresh() {
        // A refresh resets paging and asks for the first page, offset 0, for the "my" list.
        pageNo = 0;
        HttpMethods.NT().postBookList(1, 4, 0, PAGE_SIZE, null, null, UserInfoManager.getInstance().getToken(getApplicationContext()),"my")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RefreshSuccessListener(BkCreatedListActivity.this), new RefreshErrorListener(BkCreatedListActivity.this));
    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before the offset is worked out: from 0 it becomes 1 and asks for
        // offset 10, and the next call asks for offset 20.
        HttpMethods.NT().postBookList(1, 4, ++pageNo * PAGE_SIZE, PAGE_SIZE, null, null, UserInfoManager.getInstance().getToken(getApplicationContext()),"my")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadMoreSuccessListener(BkCreatedListActivity.this), new LoadMoreErrorListener(BkCreatedListActivity.this));
    }

    protected void openBuiltActivity() {
        // The plan bean carries the server id, while EXTRA_ID carries the local database id, which
        // is non-zero once the plan is saved.
        PlanItemBean planItemBean= new PlanItemBean();
        planItemBean.setId(bkOverview.getBkId());
        Intent intent = new Intent(BkCreatedListActivity.this, BkTripActivity.class);
        intent.putExtra("planitem", planItemBean);
        intent.putExtra("EXTRA_ID", bkOverview.getId());
        intent.putExtra("EXTRA_CONVERT_ID", bkOverview.convertId);

        startActivityForResult(intent, 1002);
    }

    /**
     * Moves each server plan's id into bkId and sets id to 0, so onItemClick treats it as not yet
     * downloaded. A null list and null entries are skipped.
     */
    protected void convertPlanListFromServer(List<BkOverview> data) {
        BkOverview bean;
        int size = (data == null) ? 0 : data.size();
        for (int position = 0; position < size; position++) {
            bean = data.get(position);
            if (bean != null) {
                bean.setBkId(bean.getId());
                bean.setId(0);
            }
        }
    }

    protected void planOnLoadDataFinished(List<BkOverview> data, boolean isRefresh) {
        // An empty load-more page changes nothing, while an empty refresh carries on with an empty
        // list so that local plans or the empty state can still appear.
        if (ArrayUtils.isEmpty(data)) {
            if (!isRefresh) {
                return;
            }
            data = new ArrayList<>();
        }
        // The list starts from this user's local books. A server plan with no local row for its
        // bkId is appended; a matching local row takes the server imageUrl, and it is written back
        // only when convertId differs. For example, local A (bkId 5) and server plans 5 and 7 give
        // [A, plan 7]. With no local books, the server list is used as it is.
        if (isRefresh) {
            BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());

            List<BkOverview> allLocalData = new ArrayList<>();
            List<BkOverview> normalBk = bkOverviewDao.queryByUser(UserInfoManager.getInstance().getUserId(getApplicationContext()), 1);
            if (!ArrayUtils.isEmpty(normalBk)) {
                allLocalData.addAll(normalBk);
            }
            if (!ArrayUtils.isEmpty(allLocalData)) {
                int _size = data.size();
                for (int position = 0; position < _size; position++) {
                    BkOverview _bean = data.get(position);
                    if (_bean != null) {
                        BkOverview localBean = bkOverviewDao.queryByBkId(_bean.getBkId());
                        if (localBean == null) {
                            allLocalData.add(_bean);
                        } else {
                            localBean.imageUrl = _bean.imageUrl;
                            if (localBean.convertId != _bean.convertId) {
                                localBean.convertId = _bean.convertId;
                                bkOverviewDao.update(localBean);
                            }
                        }
                    }
                }
                data.clear();
                data.addAll(allLocalData);
            }
        }
        // Only a refresh can reach here with an empty list, and then the empty-state adapter is
        // shown. Otherwise the data goes into the plan adapter, which is swapped back in if the
        // empty state was showing.
        if (ArrayUtility.isEmpty(data)) {
            if (isRefresh) {
                planCreatedContainer.setAdapter(new EmptyStateAdapter(new Pair<Integer, String>(R.drawable.atom_gl_error_image_no_trip, getString(R.string.dest_my_book_trip_nodata))));
            }
        } else {
            planListAdapter.setData(data, isRefresh);
            if (planCreatedContainer.getRecyclerView().getAdapter() instanceof EmptyStateAdapter) {
                planCreatedContainer.setAdapter(planListAdapter);
            } else {
                planListAdapter.notifyDataSetChanged();
            }
        }
    }
}
