/*
 * Lists push messages and turns a tap on one into navigation. Each refresh sends one
 * postPushList(30) request. Its result and error go to subscribers on the main thread, and
 * load-more is turned off. onItemClick picks the target by pushType: a plan search, the note
 * reader, a destination lookup, or a web page. For a destination lookup the keyword is saved in a
 * field, because finishQuery runs later and needs it to open the matching result screen. The first
 * refresh waits until the hidden fragment is first shown.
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
import com.vallalia.travelplan.adapter.CtPushAdapter;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtPushData;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.scenicarea.control.activity.DestCityActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestPoiActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.travelplan.control.activity.DestSearchActivity;
import com.vallalia.travelplan.travelplan.delegate.DestSearchDelegate;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

/**
 *  消息推送
 */
public class CtPushFragment extends CmBaseFragment implements ItemClickListener, DestSearchDelegate.DestSearchCallback, CtBodyActionListener{
    @ViewInject(value = R.id.ctSwipeContainer)
    protected SwipeContainer ctSwipeContainer;
    protected CtPushAdapter  ctPushAdapter;
    /**
     * Keyword of the most recent type-3 push tap, read when finishQuery fires; a later tap
     * overwrites it.
     */
    protected String keyword;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is wrapped by the base title-bar helper, and the root is kept in mRoot.
        mRoot = super.onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_ct_push);
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, so onItemClick can only look up rows after
        // onActivityCreated has run.
        ctPushAdapter = new CtPushAdapter();

        ctSwipeContainer.setAdapter(ctPushAdapter);
        ctSwipeContainer.setTargetScrollWithLayout(true);
        ctSwipeContainer.setupHeader(getClass().getSimpleName());
        ctSwipeContainer.setOnSwipeListener(this);
        // Paging is off; onLoadMore still calls cOnGetData, which ignores isMore.
        ctSwipeContainer.setCanLoadMore(false);
        // Routes row touches to onItemClick and onItemLongPress on this fragment.
        ctSwipeContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getAppContext(), this));
        ctSwipeContainer.addSpacedDivider(pGetActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Start hidden; the push list is fetched only once the fragment is first shown.
        pHideFragment(this, 0 ,0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the first time the fragment becomes visible triggers a refresh.
        if(!hidden && isFirstVisible){
            isFirstVisible = false;
            onRefresh();
        }
    }

    /**
     * isMore is unused, so each call sends the same request. RxSchedulers.ioToMain delivers the
     * outcome to PushListSubscriber or PushErrorSubscriber on the main thread, and both receive
     * this fragment.
     */
    public void cOnGetData(boolean isMore) {
        HttpMethods.MESSAGE().postPushList(30)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new PushListSubscriber(this), new PushErrorSubscriber(this));
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        CtPushData data = ctPushAdapter.getItem(adapterPosition);
        // Guards against a position with no matching item.
        if(null == data){
            return;
        }

        switch (data.pushType){
            case 1:
                searchPlan(data);//跳转到行程搜索
                break;
            case 2:
                // Builds a plan with the book id and the force-request flag set, then opens the
                // reader tagged as coming from "push".
                PlanItemBean planBean = new PlanItemBean();
                planBean.setId(data.bookId);
                planBean.setForceRequest(true);

                NoteReaderLauncher launcher  = new NoteReaderLauncher();
                launcher.withPlan(planBean).withFrom("push").start(pGetActivity());
                break;
            case 3:
                keyword = data.keyword;
                // The lookup is asynchronous: the answer arrives in finishQuery, which reads the
                // keyword stored just above.
                DestSearchDelegate.DestSearchTask search = new DestSearchDelegate.DestSearchTask(TravelApplication.getAppContext(), this);
                search.query(data.keyword);
                break;
            case 4:
                SaWebActivity.from(getActivity(), data.url);
                break;
        }
    }

    @Override
    public void onItemLongPress(View view, int i) {
    }

    @Override
    public void finishQuery(DestSearchResult result, String query) {
        // The callback can arrive after the fragment has lost its activity; starting an intent
        // then would have no context, so it returns.
        if (result == null || getActivity() == null) {
            return;
        }

        // Type 0 opens the search page with the keyword, and 1 or 2 open the POI screen. Type 3
        // opens the city screen with the district id and name, and 4 opens the country screen. Any
        // other type is ignored.
        switch (result.getResultType()) {
            case 0:// 无结果则跳转到搜索页面
                Intent search = new Intent(getActivity(), DestSearchActivity.class);
                search.putExtra("keywords", keyword);
                startActivity(search);
                break;
            case 1:
            case 2:
                DestPoiActivity.start(getActivity(), keyword, result, "push", -1);
                break;
            case 3:// 城市结果
                Intent city = new Intent(getActivity(), DestCityActivity.class);
                city.putExtra("id", result.getDistrict().getId());
                city.putExtra("name", result.getDistrict().getName());
                city.putExtra("from", "push");
                startActivity(city);
                break;
            case 4:// 国家结果
                DestCountryActivity.start(getActivity(), false, keyword, result.getDistrict().getId(), false, "push", -1);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Shows masker state 5 before the request goes out.
        pShowStateMasker(5);
        cOnGetData(false);
    }

    @Override
    public void onLoadMore() {
        cOnGetData(true);
    }


    /**
     * Turns the raw month and day parameters into display strings before opening the search
     * screen. With paramMonth "5", month becomes "5月". A paramDay of "3to5" becomes "3-5天", and
     * the special value "16tom" becomes "15天以上". A null or empty value is passed on unchanged,
     * since TextUtils.isEmpty treats null as empty.
     */
    protected void searchPlan(CtPushData data){
        String month =   data.paramMonth;
        String day   =   data.paramDay;
        if (!TextUtils.isEmpty(month)) {
            month += "月";
        }

        if (!TextUtils.isEmpty(day)) {
            if (day.equals("16tom")) {
                day = "15天以上";
            } else {
                day = day.replaceAll("to", "-");
                day += "天";
            }
        }

        Intent intent = new Intent(getActivity(), DestSearchActivity.class);
        intent.putExtra("keywords", data.keyword);
        intent.putExtra("month",    month);
        intent.putExtra("day",      day);
        // This launch is tagged "scheme", not "push" as the other branches use.
        intent.putExtra("from", "scheme");
        startActivity(intent);
    }
}
