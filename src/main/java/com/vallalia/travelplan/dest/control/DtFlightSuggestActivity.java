/*
 * Search screen that returns a chosen SuggestBean to its caller under "searial_bean" with
 * RESULT_OK. requestSuggest has SuggestDc load matches into suggestAdapter. A second adapter lists
 * stored history of search type 7, the same type DtFlightSuggestCityActivity reads and clears.
 * Listener objects built with this activity are attached to both lists, the edit box, the OK
 * button and the clear footer. The protected final methods carry out selection, suggestion
 * requests and history clearing.
 */
package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.search.SearchHistoryBean;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.dc.SuggestDc;
import com.vallalia.travelplan.travelplan.adapter.SuggestAdapter;
import com.vallalia.travelplan.travelplan.control.SearchHistoryManager;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.view.DtListView;

import java.util.List;

public class DtFlightSuggestActivity extends DtBaseActivity {

    protected ListView    suggestListView;
    protected ListView    historyListView;
    protected SuggestAdapter suggestAdapter;
    protected SuggestAdapter historyAdapter;
    protected EditText    searchEdit;
    protected SuggestDc   suggestLoader;
    protected TextView    okButton;
    /**
     * Set in onSuggestionSelected to the most recent name written to history.
     */
    protected String      lastSelected;
    Context        context;
    LinearLayout           clearFooter;
    LinearLayout           noHistoryFooter;

    private ProgressBar mProgress;
    private String cityName = "";// 被选中的城市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_search);
        context = this;

        // hide_search counts as true only if the extras exist, contain the key and hold true. With
        // it set, the OK button is hidden, no editor action listener is installed, and the
        // keyboard action becomes Done.
        boolean hideSearch = getIntent().getExtras() != null && getIntent().getExtras().containsKey("hide_search") && getIntent().getExtras().getBoolean("hide_search");

        searchEdit = (EditText) findViewById(R.id.plan_search);
        searchEdit.setHint(R.string.dest_main_search_hint);// 字符串改变
        suggestListView = (DtListView) findViewById(R.id.plan_suggest_list);
        okButton = (TextView) findViewById(R.id.search_ok);
        okButton.setVisibility(hideSearch ? TextView.GONE : TextView.VISIBLE);
        historyListView = (DtListView) findViewById(R.id.search_history_list);

        ListViewHelper.init(suggestListView);
        ListViewHelper.init(historyListView);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        clearFooter = (LinearLayout) inflater.inflate(R.layout.suggestion_list_clear_footer, null);
        noHistoryFooter = (LinearLayout) inflater.inflate(R.layout.suggestion_list_no_history_footer, null);
        mProgress = (ProgressBar) findViewById(R.id.dest_search_progress);

        // 被选中的城市
        cityName = getIntent().getStringExtra("city_name");
        suggestAdapter = new SuggestAdapter(context);//联想输入适配器

        historyAdapter = new SuggestAdapter(context);//搜索历史的适配器
        // The loader is given suggestAdapter so that loaded matches go straight into the list it
        // backs.
        suggestLoader = new SuggestDc(getApplicationContext(), suggestAdapter);

        suggestListView.setAdapter(suggestAdapter);
        historyAdapter.getItems().clear();
        // Type-7 history is copied into SuggestBeans with id, name and type, the same three fields
        // onSuggestionSelected writes back.
        List<SearchHistoryBean> petList = SearchHistoryManager.getInstance().getHistory(7);
        for (SearchHistoryBean bean : petList) {
            SuggestBean suggestBean = new SuggestBean();
            suggestBean.setId(bean.getSearchId());
            suggestBean.setName(bean.getKeyword());
            suggestBean.setType(bean.getSuggestType());
            historyAdapter.getItems().add(suggestBean);
        }

        historyAdapter.notifyDataSetChanged();

        // Both branches show the list, and only the footer differs: a no-history note or a clear
        // link. Footers are added before setAdapter, which older ListView versions require.
        if (historyAdapter.getCount() == 0) {
            historyListView.setVisibility(TextView.VISIBLE);
            historyListView.addFooterView(noHistoryFooter);
        } else {
            historyListView.setVisibility(TextView.VISIBLE);
            historyListView.addFooterView(clearFooter);
        }

        historyListView.setAdapter(historyAdapter);
        SuggestItemClickListener itemClickListener = new SuggestItemClickListener(this);
        suggestListView.setOnItemClickListener(itemClickListener);
        historyListView.setOnItemClickListener(itemClickListener);
        searchEdit.setOnTouchListener(new SuggestTouchListener(this));
        SuggestTextWatcher textWatcher = new SuggestTextWatcher(this);
        searchEdit.addTextChangedListener(textWatcher);
        okButton.setOnClickListener(new SuggestOkClickListener(this));
        clearFooter.findViewById(R.id.txtClear).setOnClickListener(new SuggestClearClickListener(this));
        if (!hideSearch) {
            searchEdit.setOnEditorActionListener(new SuggestEditorActionListener(this));
        } else {
            searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        searchEdit.postDelayed(new SuggestDelayRunnable(this), 100);
    }


    protected final void onSuggestionSelected(SuggestBean bean) {
        // The not_care_city name skips the same-city check. Any other name equal to cityName shows
        // a toast and returns without finishing.
        if (bean.getName().equals("not_care_city")) {
            // 不关心目的地
        } else if (bean.getName().equals(cityName)) {
            ToastUtil.show(this, R.string.dest_reserve_flight_same_city_toast);
            return;
        }
        // Empty names are still returned to the caller, but they are not written to history.
        if (!StringUtil.isEmpty(bean.getName())) {
            lastSelected = bean.getName();
            SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
            searchHistoryBean.setKeyword(bean.getName());
            searchHistoryBean.setSearchId(bean.getId());
            searchHistoryBean.setSuggestType(bean.getType());
            searchHistoryBean.setSearchType(7);
            SearchHistoryManager.getInstance().addHistory(searchHistoryBean);
        }

        Intent intent = new Intent();
        intent.putExtra("searial_bean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected final void requestSuggest(final String keyword) {
        // Null or whitespace-only keywords send no request; for example "  " trims to length 0.
        if (keyword == null || keyword.trim().length() == 0)
            return;
        suggestLoader.request(keyword);
    }

    protected final void clearHistory() {
        // Empties both the adapter and the stored type-7 history, then swaps the clear footer for
        // the no-history footer, so the list matches a start with no history.
        historyAdapter.getItems().clear();
        historyAdapter.notifyDataSetChanged();
        SearchHistoryManager.getInstance().clearHistory(7);
        clearFooter.setVisibility(TextView.GONE);
        historyListView.removeFooterView(clearFooter);
        historyListView.addFooterView(noHistoryFooter);
        historyListView.setVisibility(TextView.VISIBLE);
    }

}
