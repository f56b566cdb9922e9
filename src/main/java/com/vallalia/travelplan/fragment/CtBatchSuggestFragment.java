/*
 * Search overlay on the batch comment screen that suggests places as the user types and opens the
 * comment composer for the chosen one. It hides itself on attach and focuses the search field with
 * the keyboard each time the host shows it again. Text changes and the editor action are watched
 * by listeners holding this fragment, and each query runs as a TrPoiQueryDelegateDC whose finish
 * callback fills ctSuggestResultList. A tapped place is converted to an APoi; if nothing matched,
 * the typed text and cityName go to the composer instead.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.CtBatchActivity;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.record.PoiTypeRecorder;
import com.vallalia.travelplan.travelplan.model.TrEnQueryResult;
import com.vallalia.travelplan.trip.delegate.dc.TrPoiQueryDelegateDC;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class CtBatchSuggestFragment extends CmBaseFragment implements ItemClickListener {
    @ViewInject(id = R.id.ctBatchSuggestCancel)
    protected TextView ctBatchSuggestCancel;
    @ViewInject(id = R.id.ctBatchSuggestSearch)
    protected EditText ctBatchSuggestSearch;
    @ViewInject(id = R.id.ctBatchSuggestContainer)
    protected RecyclerView ctBatchSuggestContainer;
    protected CtSuggestAdapter ctSuggestAdapter;
    /**
     * Cleared and refilled on each finished query; when nothing matches it holds one
     * TrEnQueryResult(0), whose id of 0 marks the free-text row in onItemClick.
     */
    protected List<TrEnQueryResult> ctSuggestResultList;

    /**
     * The one query that is current; each new query cancels and replaces it, and onLoadFinish
     * ignores any other task.
     */
    protected TrPoiQueryDelegateDC ctBatchSuggestDelegate;

    // api param
    protected String cityName;

    ////////////////////////////////// onCreate Override ////////////////////////////////////
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hides itself as soon as it is attached, so it stays out of view until the host shows it,
        // which triggers onHiddenChanged.
        pHideFragment(this, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.atom_gl_ct_batch_suggest, container, false);
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 取消按钮
        ctBatchSuggestCancel.setOnClickListener(this);

        // init suggest list
        ctSuggestResultList = new ArrayList<>();
        ctBatchSuggestContainer.setLayoutManager(new LinearLayoutManager(TravelApplication.getAppContext()));
        ctBatchSuggestContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getAppContext(), this));
        ctBatchSuggestContainer.setAdapter(ctSuggestAdapter = new CtSuggestAdapter(this));

        // init search
        ctBatchSuggestSearch.addTextChangedListener(new SearchTextWatcher(this));
        ctBatchSuggestSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Waits 100 ms after being shown before ShowKeyboardRunnable runs on the search field.
            ctBatchSuggestSearch.postDelayed(new ShowKeyboardRunnable(this), 100);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctBatchSuggestCancel:
                ((CtBatchActivity) getActivity()).goBackBatchList();
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask delegate) {
        // Only the current query may change the list, so a slower reply from a cancelled or
        // replaced query cannot overwrite newer results.
        if (ctBatchSuggestDelegate != null && ctBatchSuggestDelegate.equalsTask(delegate)) {

            // query result
            ArrayUtility.clear(ctSuggestResultList);
            List<TrEnQueryResult> results = ctBatchSuggestDelegate.get();
            if (ArrayUtils.isEmpty(results)) {
                // An empty result still leaves one row, the id-0 placeholder, and puts the adapter
                // in empty mode, so the user can still tap to comment on the typed text.
                ctSuggestResultList.add(new TrEnQueryResult(0));
                ctSuggestAdapter.setEmpty(true);
                ctSuggestAdapter.notifyDataSetChanged();
            } else {
                ctSuggestResultList.addAll(results);
                ctSuggestAdapter.setEmpty(false);
                ctSuggestAdapter.notifyDataSetChanged();
            }
        }
    }

    ////////////////////////////////// api ////////////////////////////////////
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void reset() {
        // Clears the typed text and the shown results so the overlay starts blank the next time it
        // opens.
        ctBatchSuggestSearch.setText(null);
        ArrayUtility.clear(ctSuggestResultList);
        ctSuggestAdapter.notifyDataSetChanged();
    }

    ////////////////////////////////// logic ////////////////////////////////////
    protected void requestSuggestPoi(String queryString) {
        // The previous query is cancelled before the new one starts, and each query is tagged with
        // "comment" as its source.
        TaskCanceller.cancel(ctBatchSuggestDelegate);
        ctBatchSuggestDelegate = new TrPoiQueryDelegateDC(TravelApplication.getAppContext());
        ctBatchSuggestDelegate.setNetworkDelegateInterface(this);
        ctBatchSuggestDelegate.from = "comment";
        ctBatchSuggestDelegate.execute(queryString);
    }

    @Override
    public void onItemClick(View view, int position) {
        // 引导建议点计数
        if (TravelApplication.getAppContext() != null) {
            StatisticsLogger.log(10, "9", 1);
        }
        // 跳转到评论页面
        TrEnQueryResult result = ctSuggestAdapter.getItem(position);
        // A real place has a non-zero id; a null item or the id-0 placeholder takes the free-text
        // branch below.
        if (result != null && result.id != 0) {
            // POI
            ObjectNode objectNode = JsonUtil.fromJson(JsonUtil.toJson(result), ObjectNode.class);
            if (objectNode != null) {
                // 兼容处理
                objectNode.put("poiId", objectNode.get("id"));
                objectNode.put("poiType", objectNode.get("type"));
                APoi aPoi = PoiJsonParser.parse(objectNode);
                if (aPoi != null) {
                    PoiTypeRecorder.record(TravelApplication.getAppContext(), aPoi.getPoiType());
                    PoiValue poiValue = new PoiValue(aPoi.getPoiId());
                    CtIssueActivity.from(getActivity(), aPoi, poiValue);
                }
            }
        } else {
            // item 计数
            if (TravelApplication.getAppContext() != null) {
                // The free-text choice is logged with the formatted key "0-0".
                StatisticsLogger.log(2, String.format("%d-%d", 0, 0), 12);
            }
            // Opens the composer with whatever text is in the search field and the current
            // cityName, which may be null.
            CtIssueActivity.from(getActivity(), ctBatchSuggestSearch.getText().toString(), cityName);
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }
}
