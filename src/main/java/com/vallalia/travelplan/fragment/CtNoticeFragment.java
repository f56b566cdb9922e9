/*
 * Shows the user's notifications in a SwipeContainer backed by NoticeAdapter. The fragment hides
 * itself on attach and loads the first page the first time it is shown. cOnGetData fetches pages
 * from the message list endpoint, onRefresh restarts from page 0, and onLoadMore steps forward one
 * page. Refreshes after the first also ask CtNewsActivity to recount messages, and a sign-in
 * result from request 21 triggers a refresh if a token exists. Tapping a notice logs a statistic
 * and opens a screen chosen by the notice type.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.activity.CtNewsActivity;
import com.vallalia.travelplan.activity.CtSpaceDetailActivity;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.activity.MiFansFollowListActivity;
import com.vallalia.travelplan.activity.MiUserInfoActivity;
import com.vallalia.travelplan.activity.SmartPlanIntentBuilder;
import com.vallalia.travelplan.adapter.NoticeAdapter;
import com.vallalia.travelplan.adapter.NoticeClickListener;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.model.CtNotice;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

/**
 * 点个赞消息
 */
public class CtNoticeFragment extends CmBaseFragment implements NoticeClickListener, CtBodyActionListener {
    @ViewInject(value = R.id.ctSwipeContainer)
    protected SwipeContainer ctSwipeContainer;

    /**
     * Created and attached to the swipe container in onActivityCreated.
     */
    protected NoticeAdapter ctNoticeAdapter;
    /**
     * Current page, reset to 0 by a refresh and increased by one for each load-more.
     */
    protected int pageNo;

    static final int PAGE_SIZE = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_ct_notice);
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The new adapter is stored in the field and passed to the container in the same
        // expression.
        ctSwipeContainer.setAdapter(ctNoticeAdapter = new NoticeAdapter());
        ctSwipeContainer.setTargetScrollWithLayout(true);
        ctSwipeContainer.setupHeader(getClass().getSimpleName());
        ctSwipeContainer.setOnSwipeListener(this);

        // setClickListener is called on the NoticeAdapter class rather than on ctNoticeAdapter.
        NoticeAdapter.setClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 21 with result 211 or 213 refreshes, and only when a user token is now
            // present.
            case 21:
                switch (resultCode) {
                    case 211:
                    case 213:
                        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))) {
                            onRefresh();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The fragment starts hidden; the first show is handled in onHiddenChanged.
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onRefresh runs while isFirstVisible is still true, so the first load skips the message
        // recount. The flag is cleared only afterwards.
        if (!hidden && isFirstVisible) {
            onRefresh();
            isFirstVisible = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                LrSignInActivity.signIn(getActivity(), null);
                break;
        }
    }

    public void cOnGetData(final boolean isLoadMore) {
        pageNo = isLoadMore ? pageNo + 1 : 0;
        // The offset is pageNo × PAGE_SIZE, so the third page (pageNo 2) starts at 40. Results and
        // errors go to handlers that hold this fragment.
        HttpMethods.MESSAGE().postMessageList(pageNo * PAGE_SIZE, PAGE_SIZE, UserInfoManager.getInstance().getUserToken(TravelApplication.getAppContext()))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new NoticeListSubscriber(this), new NoticeListErrorHandler(this));
    }

    @Override
    public void onRefresh() {
        // Load-more is turned back on, and the loading masker (mode 5) shows before the first page
        // is requested again.
        ctSwipeContainer.setCanLoadMore(true);
        pShowStateMasker(5);
        cOnGetData(false);

        if (!isFirstVisible && pGetActivity() != null) {
            ((CtNewsActivity) pGetActivity()).cOnGetMessageCount();
        }
    }

    @Override
    public void onLoadMore() {
        cOnGetData(true);
    }

    @Override
    public void onNoticeClick(int position, CtNotice listItem) {
        // The statistic is logged only while the fragment is attached to a context; the navigation
        // below runs either way.
        if(getContext()!=null){
            StatisticsLogger.log(46,"5", 1);
        }

        switch (listItem.type) {
            case 100:
                MiUserInfoActivity.from((CmBaseActivity) getActivity(), listItem.userId);
                break;
            case 200:

                MiFansFollowListActivity.from(getContext(),"fans");
                break;
            case 300:

                // The bean carries only the ugc id, so the order and filter are passed to the
                // launcher only if this fresh bean reports them.
                PlanItemBean planItemBean = new PlanItemBean();
                planItemBean.setId(listItem.ugcId);
                NoteReaderLauncher commentActivityLauncher = new NoteReaderLauncher()
                        .withItem(planItemBean);
                if (planItemBean.getItemOrder() >= 0) {
                    commentActivityLauncher.setItemOrder(planItemBean.getItemOrder());
                }
                if (!TextUtils.isEmpty(planItemBean.getListFilter())) {
                    commentActivityLauncher.setListFilter(planItemBean.getListFilter());
                }
                commentActivityLauncher.launch(getContext());
                break;
            case 400:
                PlanItemBean planItemBean1 = new PlanItemBean();
                planItemBean1.setId(listItem.ugcId);

                new SmartPlanIntentBuilder().withItem(planItemBean1).launch(getContext());

                break;
            case 500:
                PoiValue poiValue = new PoiValue(listItem.ugcId);
                PoiMainFragment.from(getContext(), poiValue);
                break;
            case 600:
                // A CtValue tagged with this fragment's class and a CtData holding just the id are
                // enough to open the single comment screen.
                CtValue ctValue = new CtValue(CtNoticeFragment.class, listItem.ugcId);
                CtData ctData = new CtData();
                ctData.id = listItem.ugcId;
                CtSinglePoiFragment.from(getActivity(), ctValue, ctData);
                break;
            case 700:
                CtSpaceDetailActivity.from(getContext(),listItem.userId,null,"");
                break;
            case 800:
                // A null url is skipped, but an empty url still opens the web screen.
                if(listItem.url!=null){
                    SaWebActivity.from(getContext(),listItem.url);
                }
                break;
            // Unknown notice types are ignored after logging.
            default:
                break;
        }
    }
}
