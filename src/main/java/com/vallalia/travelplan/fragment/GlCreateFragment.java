/*
 * Shows the screen for creating new travel content: a swipe-refresh list whose header offers
 * banners, links and create buttons, and whose rows are the user's locally stored notes and trips.
 * On the first start it sends a batched network request through onRefresh. Each later resume, and
 * each time it is unhidden, it rebuilds the row list from the local database through
 * bOnLoadCreated. Header callbacks depend on config, and tapping a row opens either the trip
 * screen or the note editor, migrating old note data before the editor opens.
 */
package com.vallalia.travelplan.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtBatchActivity;
import com.vallalia.travelplan.activity.IOctopusActivity;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.activity.NtCreateListActivity;
import com.vallalia.travelplan.adapter.GlCreateAdapter;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.GlCreateClickListener;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.GlConfig;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAAdBean;
import com.vallalia.travelplan.stats.BookStatTracker;
import com.vallalia.travelplan.stats.CreateEntryStats;
import com.vallalia.travelplan.travelplan.control.activity.BkCreatedListActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkTripActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnInfoActivity;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.TrEnInfoExtra;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 新建攻略首页
 */

public class GlCreateFragment extends CmBaseFragment implements ItemClickListener, GlCreateClickListener, CtBodyActionListener {

    /**
     * Injected list container; it drives onRefresh through the swipe listener set in
     * onActivityCreated.
     */
    @ViewInject(value = R.id.glCreateContainer)
    protected SwipeContainer         glCreateContainer;

    /**
     * Adapter created in onActivityCreated; its positions include header rows, so callbacks map
     * them with getRealPosition before calling getItem.
     */
    protected GlCreateAdapter glCreateAdapter;

    /**
     * Loading overlay shown while the batch request runs, hidden through pShowAlphaLoading(false).
     */
    @ViewInject(value = R.id.alphaLoading)
    protected ViewGroup alphaLoading;

    /**
     * One list instance shared with the adapter; bOnLoadCreated clears and refills it in place,
     * then notifies the adapter.
     */
    protected List<BkOverview>       ntCachedList; // 缓存

    /**
     * Null until assigned; while null, every header link click does nothing and
     * getCreatedNoteCount returns 0.
     */
    protected GlConfig               config;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable  Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_note_create);
    }

    @Override
    public void onActivityCreated(@Nullable  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapter, list and listeners must be wired here before onStart, because onStart may call
        // onRefresh and onResume may call bOnLoadCreated, which use them.
        glCreateAdapter = new GlCreateAdapter();
        ntCachedList = new ArrayList<>();
        glCreateAdapter.setData(ntCachedList);
        glCreateAdapter.setItemClickListener(this);
        glCreateContainer.setAdapter(glCreateAdapter);
        glCreateContainer.setupHeader(getClass().getSimpleName());
        glCreateContainer.setOnSwipeListener(this);
        glCreateContainer.setCanRefresh(true);
        // Only pull-to-refresh is enabled, so the empty onLoadMore is never needed.
        glCreateContainer.setCanLoadMore(false);
        glCreateContainer.addOnItemTouchListener(new RecyclerItemTouchListener(getApplicationContext(), this));
        alphaLoading.setBackgroundColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_background));
    }

    @Override
    public void onStart() {
        super.onStart();
        // On first show, onStart clears the flag, and the onResume that follows then also loads
        // local rows. The first appearance therefore gets both the network batch and the database
        // list.
        if (isFirstVisible) {
            onRefresh();
            isFirstVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes only reload from the local database and skip the network.
        if (!isFirstVisible) {
            bOnLoadCreated();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            bOnLoadCreated();
    }

    @Override
    public void onRefresh() {
        // The session key goes into every request string and is also passed to postBatchRun.
        String session = UserInfoManager.getInstance().getSessionKey(TravelApplication.getAppContext());
        JSONArray methods = new JSONArray();
        // book.config is always requested; the created book list is added only when the session is
        // valid, so a logged-out user sends a one-element array.
        methods.put(String.format("method=%s&session_key=%s",
                                  "book.config", session));
        if (UserInfoManager.isSessionValid(session)) {
            methods.put(String.format("method=%s&offset=0&limit=0&sort=4&type=2&session_key=%s",
                                      "book.list", session));
        }
        // The overlay is shown before the request is subscribed, so it covers the whole wait;
        // BatchRunSubscriber receives the results with this fragment.
        pShowAlphaLoading(true);
        HttpMethods.NT()
                   .postBatchRun(methods.toString(), 1, session)
                   .compose(RxSchedulers.applySchedulers())
                   .subscribe(new BatchRunSubscriber(this));
    }

    @Override
    public void onLoadMore() { /* no implement */ }

    @Override
    public void onHeaderGalleryClick(View v, int position) {
        // Guards against a missing config or an empty carousel before indexing by position.
        if(config!=null && !ArrayUtils.isEmpty(config.carouselList)) {
            SAAdBean saAdBean = config.carouselList.get(position);
            if (saAdBean != null) SaWebActivity.from(getActivity(), saAdBean.getLink());
        }
    }

    @Override
    public void onHeaderGiftClick(View v, int position) {
        // 新建攻略-礼品中心
        if (config != null && !TextUtils.isEmpty(config.pointLink))
            SaWebActivity.from(getActivity(), config.pointLink);
    }

    @Override
    public void onHeaderGroupClick(View v, int position) {
        // 新建攻略-跟团出行
        if (config != null && !TextUtils.isEmpty(config.groupLink))
            SaWebActivity.from(getActivity(), config.groupLink);
    }

    @Override
    public void onHeaderSmartClick(View v, int position) {
        // 新建攻略-智能攻略
        if (config != null && !TextUtils.isEmpty(config.smartLink))
            SaWebActivity.from(getActivity(), config.smartLink);
    }

    @Override
    public void onHeaderCreateNote(View v, int position) {
        // Each create button first requires login, then records its entry code, 1 for note, 3 for
        // comment and 2 for trip.
        if (LoginChecker.checkLogin(getActivity())) {
            CreateEntryStats.record(getApplicationContext(), "1");
            IOctopusActivity.newOctopusIssueInstance(this, -1);
        }
    }

    @Override
    public void onHeaderCreateComment(View v, int position) {
        if (LoginChecker.checkLogin(getActivity())) {
            CreateEntryStats.record(getApplicationContext(), "3");
            CtBatchActivity.from(getActivity());
        }
    }

    @Override
    public void onHeaderCreateTrip(View v, int position) {
        if (LoginChecker.checkLogin(getActivity())) {
            CreateEntryStats.record(getApplicationContext(), "2");
            BookStatTracker.record(getApplicationContext());
            // Even after the login check passes, an empty session key sends the user to sign in
            // instead of opening the trip form.
            if (StringUtil.isEmpty(UserInfoManager.getInstance().getSessionKey(getApplicationContext()))) {
                LrSignInActivity.signIn(getActivity(), null);
            } else {
                TrEnInfoExtra trEnInfoExtra = new TrEnInfoExtra();
                trEnInfoExtra.setDbId(dbId);
                trEnInfoExtra.setBookId(book);
                // The trip form opens for a result with request code 1002, carrying the fragment's
                // dbId and book values.
                TrEnInfoActivity.fromForResult(getActivity(),
                        TrEnInfoExtra.TrEnInfoType.TRIP_SCHEME, trEnInfoExtra,
                        1002);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) { /* no implement */ }

    @Override
    public void onItemLongPress(View view, int position) {
        // Position 0 is skipped; other positions are mapped to adapter item indexes before lookup,
        // and a null item shows no dialog.
        if (position > 0) {
            position = glCreateAdapter.getRealPosition(position);
            BkOverview bkItemBean = glCreateAdapter.getItem(position);
            if (bkItemBean == null) return;
            // Deletion happens only when the positive button is pressed, through
            // DeleteNoteListener holding the chosen item.
            new AlertDialog.Builder(pGetActivity())
                    .setMessage(R.string.atom_gl_ntTipDeleteNote)
                    .setTitle(R.string.atom_gl_Operate)
                    .setPositiveButton(R.string.bkConfirmOK, new DeleteNoteListener(this, bkItemBean))
                    .setNegativeButton(R.string.bkConfirmCancel, null).create().show();
        }
    }

    @Override
    public void onOpenNoteList(View itemview, int position) {
        if (LoginChecker.checkLogin(getActivity())) {
            position = glCreateAdapter.getRealPosition(position);
            BkOverview item = glCreateAdapter.getItem(position);
            // bookType 1 opens the created trip list and bookType 2 opens the full note list; any
            // other type does nothing.
            switch (item.bookType) {
                case 1:
                    BkCreatedListActivity.from(getActivity(), 1, false);
                    break;
                case 2:
                    NtCreateListActivity.from(getActivity(), "all");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onOpenNote(View itemview, int position) {
        if (LoginChecker.checkLogin(getActivity())) {
            position = glCreateAdapter.getRealPosition(position);
            BkOverview bkMaterial = glCreateAdapter.getItem(position);
            if (bkMaterial != null) {
                // Type 1 rows are trips and type 2 rows are notes, matching the two queries in
                // bOnLoadCreated.
                switch (bkMaterial.bookType) {
                    case 1: { // 打开我的行程
                        bOnOpenTripActivity(bkMaterial);
                        break;
                    }
                    case 2: { // 打开我的攻略
                        if (getApplicationContext() != null) {
                            StatisticsLogger.log(24, "4", 1);
                        }
                        bOnOpenNoteActivity(bkMaterial);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public int getCreatedNoteCount() { return config==null ? 0 : config.totalCount; }

    @Override
    public void pShowAlphaLoading(boolean isShow) {
        alphaLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 装载运行时数据
     */
    protected void bOnLoadCreated() {
        // Rows are scoped to the current user id read from UserInfoManager.
        String userId = UserInfoManager.getInstance().getUserId(getApplicationContext());
        // Clearing first keeps repeated resumes from duplicating rows.
        ntCachedList.clear();
        BkOverviewDao bkOverviewDAO = new BkOverviewDao(getApplicationContext());
        // Notes (type 2, filter "0") are added before trips (type 1, filter "-1"), which fixes the
        // row order; a null query result adds nothing.
        List<BkOverview> partInNoteList = bkOverviewDAO.query(userId, 2, "0");
        if (partInNoteList != null) {
            ntCachedList.addAll(partInNoteList);
        }
        List<BkOverview> bkOverviews = bkOverviewDAO.query(userId, 1, "-1");
        if (bkOverviews != null) {
            ntCachedList.addAll(bkOverviews);
        }
        glCreateAdapter.setData(ntCachedList);
        glCreateAdapter.notifyDataSetChanged();
    }

    protected void bOnOpenNoteActivity(BkOverview bkMaterial) {
        // A bkId of 0 means the note cannot be opened: a toast is shown, the local overview row is
        // deleted, and no screen is opened.
        if (bkMaterial.getBkId() == 0) {
            showToast(R.string.atom_gl_ntResourceNoteFound);
            new BkOverviewDao(getApplicationContext()).delete(bkMaterial);
        } else {
            // 旧版本创建的攻略打开前需要数据迁移
            if (bkMaterial.appVersion < 60004300) {
                // 用于迁移旧表至新表方案
                NoteElementDao noteElementDAO = new NoteElementDao(getApplicationContext());
                // For notes below 60004300, an empty element set for this bkId is deleted, and
                // otherwise the elements are replaced. The overview row is updated either way.
                if (ArrayUtils.isEmpty(noteElementDAO.queryByBkId(bkMaterial.getBkId()))) {
                    noteElementDAO.deleteByBkId(bkMaterial.getBkId());
                } else {
                    noteElementDAO.replaceByBkId(bkMaterial.getBkId());
                }
                new BkOverviewDao(TravelApplication.getAppContext()).update(bkMaterial);
            } else if(bkMaterial.appVersion < 60004800)
                new NoteElementDao(getApplicationContext()).migrateByBkId(bkMaterial.getBkId());
            // The editor opens only after any migration step finishes, since those database calls
            // run inline on this thread.
            NoteMainActivity.from(getActivity(), bkMaterial);
        }
    }

    protected void bOnOpenTripActivity(BkOverview bkMaterial) {
        // The trip screen receives a PlanItemBean whose id is the server book id, plus the local
        // row id as EXTRA_ID and the convertId as EXTRA_CONVERT_ID.
        PlanItemBean planitem = new PlanItemBean();
        planitem.setId(bkMaterial.getBkId());
        Intent intent = new Intent(getActivity(), BkTripActivity.class);
        intent.putExtra("planitem", planitem);
        intent.putExtra("EXTRA_ID", bkMaterial.getId());
        intent.putExtra("EXTRA_CONVERT_ID", bkMaterial.convertId);
        startActivity(intent);
    }
}
