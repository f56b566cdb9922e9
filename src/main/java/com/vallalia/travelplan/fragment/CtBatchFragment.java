/*
 * Start screen for writing comments in batches, with a search entry, a link to a mall web page and
 * a list of recommended places. The host calls loadPoiRecmd with a city and coordinates, and the
 * reply fills the recommendation adapter through subscribers that hold this fragment. Tapping a
 * recommended place records its type and opens the comment composer for it. The search entry only
 * asks the host CtBatchActivity to switch to its suggest screen.
 */
package com.vallalia.travelplan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtBatchActivity;
import com.vallalia.travelplan.comment.adapter.CommentPoiRecmdAdapter;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.record.PoiTypeRecorder;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

public class CtBatchFragment extends CmBaseFragment implements ItemClickListener {
    @ViewInject(id = R.id.ctBatchToSuggest)
    protected TextView ctBatchToSuggest;
    @ViewInject(id = R.id.ctBatchMall)
    protected TextView ctBatchMall;
    @ViewInject(id = R.id.ctBatchRecmdContainer)
    protected RecyclerView ctBatchRecmdContainer;
    
    /**
     * Created in onActivityCreated; onItemClick reads the tapped place from it by position.
     */
    protected CommentPoiRecmdAdapter ctPoiRecmdAdapter;

    ////////////////////////////////// onCreate Override ////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_ct_batch_list);
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both views send their clicks to this fragment's onClick.
        ctBatchToSuggest.setOnClickListener(this);
        ctBatchMall.setOnClickListener(this);
        
        // init recommend list
        ctBatchRecmdContainer.setLayoutManager(new LinearLayoutManager(TravelApplication.getAppContext()));
        ctBatchRecmdContainer.setAdapter(ctPoiRecmdAdapter = new CommentPoiRecmdAdapter());
        // The touch listener turns row taps into onItemClick and long presses into onItemLongPress
        // on this fragment.
        ctBatchRecmdContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getAppContext(), this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctBatchToSuggest:
                ((CtBatchActivity) getActivity()).goToSuggest();
                break;
            case R.id.ctBatchMall:
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(10, "8", 1);
                }
                
                // FLAG_ACTIVITY_NEW_TASK is passed because the page is opened from the application
                // context, and Android requires that flag when an activity is started from a
                // non-Activity context.
                SaWebActivity.from(TravelApplication.getAppContext() , "https://review.example/mall/touch/indexV2.htm?hybridid=hotel_ugc_mall&from=travel_gonglue", false, true, Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // 引导建议点计数
        if (TravelApplication.getAppContext() != null) {
            StatisticsLogger.log(10, "10", 1);
        }
        // 跳转到评论页面
        APoi aPoi = ctPoiRecmdAdapter.getItem(position);
        // getItem may return null, in which case the tap is logged but nothing opens.
        if (aPoi != null) {
            PoiValue poiValue = new PoiValue(aPoi.getPoiId());
            PoiTypeRecorder.record(TravelApplication.getAppContext(), aPoi.getPoiType());
            CtIssueActivity.from(getActivity(), aPoi, poiValue);
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }

    public void loadPoiRecmd(SAHotCityBean hotCityBean, double latitude, double longitude) {
        // Nothing is requested without a city; city type 7 is sent as 2 and any other type as 0,
        // and a coordinate of exactly 0.0 is sent as null, so 0.0 and 0.0 means no location is
        // sent.
        if (hotCityBean != null) {
            HttpMethods.COMMENT()
                    .postCommentRecommendList(hotCityBean.getId(),
                            hotCityBean.getType() == 7 ? 2 : 0,
                            latitude == 0.0 ? null : latitude,
                            longitude == 0.0 ? null : longitude,
                            -1, 5000, "comment", UserInfoManager.getInstance().getCachedUserId(TravelApplication.getAppContext()))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new PoiRecmdSubscriber(this), new PoiRecmdErrorSubscriber(this));
        }
    }
}
