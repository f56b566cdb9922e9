/*
 * Provides a search screen for picking a point to comment on. The search box gets a text watcher,
 * an editor-action listener and a delayed keyboard task, each given this fragment.
 * requestSuggestPoi replaces any running query delegate. onLoadFinish accepts only the current
 * delegate's task and refills the shared result list in place. Choosing a row turns the suggestion
 * into an APoi and opens CtIssueActivity. reset clears both the search text and the results.
 */
package com.vallalia.travelplan.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.activity.CtBatchActivity;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.poi.delegate.dc.PoiParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.travelplan.model.TrEnQueryResult;
import com.vallalia.travelplan.trip.delegate.dc.TrPoiQueryDelegateDC;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class CtBatchSuggestFragment extends CmBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * 列表adapter
     */
    protected SuggestAdapter ctSuggestAdapter;
    /**
     * 搜索建议delegate
     */
    protected TrPoiQueryDelegateDC ctBatchSuggestDelegate;
    /**
     * 搜索框
     */
    protected EditText ctBatchSuggestSearch;
    /**
     * 搜索建议列表
     */
    protected List<TrEnQueryResult> ctSuggestResultList;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.atom_gl_ct_batch_suggest, null);
        return mRoot;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOnClickListener(R.id.ctBatchSuggestCancel, this);
        ctBatchSuggestSearch = (EditText) findViewById(R.id.ctBatchSuggestSearch);
        if (ctBatchSuggestSearch != null) {
            ctBatchSuggestSearch.addTextChangedListener(new SearchTextWatcher(this));
            ctBatchSuggestSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
            // Showing the keyboard is posted 100 ms later instead of run at once, after the view
            // has been laid out.
            ctBatchSuggestSearch.postDelayed(new ShowKeyboardRunnable(this), 100);
        }
        final ListView list = (ListView) findViewById(R.id.ctBatchSuggestList);
        if (list != null) {
            // The result list is created once and later cleared and refilled, never replaced, so
            // anything holding this reference sees each update.
            ctSuggestResultList = new ArrayList<TrEnQueryResult>();
            list.setOnItemClickListener(this);
            ctSuggestAdapter = new SuggestAdapter(this);
            list.setAdapter(ctSuggestAdapter);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.ctBatchSuggestCancel:
            ((CtBatchActivity) getActivity()).goBackBatchList();
            break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Context context = getContext();
        if (context != null) {
            ActionLogger.log(context, 10, "9", 1);
        }
        // The row object comes from the list's own adapter through getItemAtPosition.
        final TrEnQueryResult poiQuery = (TrEnQueryResult) parent.getItemAtPosition(position);
        if (poiQuery != null) {
            // The result goes to JSON and back to obtain a mutable ObjectNode. Its id and type
            // values are then copied under the names poiId and poiType before parsing.
            final String templateString = JsonHelper.toJson(poiQuery);
            final ObjectNode template = JsonHelper.fromJson(templateString, ObjectNode.class);
            if (template != null) {
                template.put("poiId", template.get("id"));
                template.put("poiType", template.get("type"));
                // 解析poi信息
                final APoi poi = PoiParser.parse(template);
                // 附加信息
                final PoiValue data = new PoiValue(poi.getPoiId());
                CtIssueActivity.from(getActivity(), poi, data);
            }
        }
    }

    /**
     * 搜索请求请求.
     *
     * @param param
     *            请求参数.
     */
    protected void requestSuggestPoi(final String param) {
        // The earlier query is released before a new one starts, and onLoadFinish matches tasks,
        // so a slow older reply cannot overwrite newer results.
        TaskUtility.release(ctBatchSuggestDelegate);
        ctBatchSuggestDelegate = new TrPoiQueryDelegateDC(getContext());
        ctBatchSuggestDelegate.setNetworkDelegateInterface(this);
        ctBatchSuggestDelegate.from = "comment";
        ctBatchSuggestDelegate.execute(new String[] { param });
    }

    @Override
    public void onLoadFinish(final Context context, final NetworkTask task) {
        if (ctBatchSuggestDelegate != null && ctBatchSuggestDelegate.equalsTask(task)) {
            // The list is cleared first, so a null result leaves it empty instead of showing the
            // previous matches.
            ArrayUtility.clear(ctSuggestResultList);
            final List<TrEnQueryResult> resultList = ctBatchSuggestDelegate.get();
            if (resultList != null) {
                ctSuggestResultList.addAll(resultList);
            }
            // This assumes onViewCreated found the list view, since the adapter and result list
            // are created only there.
            ctSuggestAdapter.notifyDataSetChanged();
        }
    }

    public void reset() {
        if (ctBatchSuggestSearch != null) {
            // Clearing the text fires the text watcher as an ordinary edit.
            ctBatchSuggestSearch.setText(null);
        }
        // Clearing does nothing if the list was never created, and the adapter is refreshed only
        // if it exists.
        ArrayUtility.clear(ctSuggestResultList);
        if (ctSuggestAdapter != null) {
            ctSuggestAdapter.notifyDataSetChanged();
        }
    }
}
