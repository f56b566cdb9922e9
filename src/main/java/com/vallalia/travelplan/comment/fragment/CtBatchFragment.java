/*
 * Shows recommended points for the user to comment on, plus buttons for opening search and a web
 * mall page. loadPoiRecmd starts a CtPoiRecmdDelegate with this fragment as its listener.
 * onLoadFinish copies that delegate's result into the adapter only when the finished task belongs
 * to the current delegate. Tapping a row opens CtIssueActivity for that point with a fresh
 * PoiValue.
 */
package com.vallalia.travelplan.comment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.activity.CtBatchActivity;
import com.vallalia.travelplan.comment.adapter.PoiRecmdAdapter;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.comment.delegate.dc.CtPoiRecmdDelegate;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

public class CtBatchFragment extends CmBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * 推荐的点列表Adapter.
     */
    protected PoiRecmdAdapter ctPoiRecmdAdapter;
    /**
     * 推荐的点.
     */
    protected CtPoiRecmdDelegate ctPoiRecmdDelegate;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // its own layout: the newer CtBatchFragment's atom_gl_ct_batch_list holds a RecyclerView
        mRoot = inflater.inflate(R.layout.atom_gl_ct_batch_list_older, null);
        return mRoot;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOnClickListener(R.id.ctBatchToSuggest, this);
        setOnClickListener(R.id.ctBatchMall, this);
        // The adapter exists only if the layout holds the list view. onLoadFinish checks for that,
        // but onItemClick fires only from this list, so the adapter is present there.
        final ListView recmdList = (ListView) findViewById(R.id.ctBatchRecmdContainer);
        if (recmdList != null) {
            ctPoiRecmdAdapter = new PoiRecmdAdapter(getContext(), this);
            recmdList.setAdapter(ctPoiRecmdAdapter);
            recmdList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.ctBatchToSuggest:
            ((CtBatchActivity) getActivity()).goToSuggest();
            break;
        case R.id.ctBatchMall:
            final Context context = getContext();
            if (context != null) {
                // The action is logged only while a context is available; the navigation below
                // runs either way.
                ActionLogger.log(context, 10, "8", 1);
            }
            final String url = "http://review.travel.example/mall/touch/indexV2.htm";
            // Query parameters are appended to the base address, and the page opens as a new task.
            SaWebActivity.from(getContext(), url + "?hybridid=hotel_ugc_mall&from=travel_gonglue", false, true, Intent.FLAG_ACTIVITY_NEW_TASK);
            break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Context context = getContext();
        if (context != null) {
            ActionLogger.log(context, 10, "10", 1);
        }
        // A position with no point is ignored rather than opening an empty issue screen.
        final APoi poi = ctPoiRecmdAdapter.getItem(position);
        if (poi != null) {
            final PoiValue value = new PoiValue(poi.getPoiId());
            CtIssueActivity.from(getActivity(), poi, value);
        }
    }

    /**
     * 读取推荐的点.
     *
     * @param context
     *            Context
     * @param hotCity
     *            热门城市.
     */
    public void loadPoiRecmd(final Context context, final SAHotCityBean hotCity) {
        // Without a location, latitude and longitude are passed as 0.
        loadPoiRecmd(context, hotCity, 0, 0);
    }

    /**
     * 读取推荐的点.
     *
     * @param context
     *            Context.
     * @param hotCity
     *            热门城市.
     * @param latitude
     *            纬度，用于精确推荐点的位置.
     * @param longitude
     *            经度，用于精确推荐点的位置.
     */
    public void loadPoiRecmd(final Context context, final SAHotCityBean hotCity, final double latitude, final double longitude) {
        // A null city does nothing and keeps any request already running.
        if (hotCity != null) {
            // The old delegate is released before it is replaced, and onLoadFinish compares tasks,
            // so a late reply from an earlier load is ignored.
            TaskUtility.release(ctPoiRecmdDelegate);
            ctPoiRecmdDelegate = new CtPoiRecmdDelegate(context, latitude, longitude);
            ctPoiRecmdDelegate.setNetworkDelegateInterface(this);
            // from is sent with the request to mark where it came from.
            ctPoiRecmdDelegate.from = "comment";
            ctPoiRecmdDelegate.execute(hotCity);
        }
    }

    @Override
    public void onLoadFinish(final Context context, final NetworkTask task) {
        // The task check keeps results from other delegates that report to this fragment out of
        // the recommendation list.
        if (ctPoiRecmdDelegate != null && ctPoiRecmdDelegate.equalsTask(task)) {
            if (ctPoiRecmdAdapter != null) {
                ctPoiRecmdAdapter.setData(ctPoiRecmdDelegate.get());
                ctPoiRecmdAdapter.notifyDataSetChanged();
            }
        }
    }
}
