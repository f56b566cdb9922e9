/*
 * Searches city names and returns the chosen SuggestBean, identified by getKey, under
 * "searial_bean" with RESULT_OK. DtFlightSelectCityActivity starts it with request code 0 and
 * reads that result in onActivityResult. CitySuggestDc loads matches into suggestAdapter, and the
 * history list shows stored type-7 searches as keys only. Listener objects built with this
 * activity are attached to both lists, the edit box and the clear footer. The protected final
 * methods carry out selection, suggestion requests and history clearing.
 */
package com.vallalia.travelplan.dest.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.search.SearchHistoryBean;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.dc.CitySuggestDc;
import com.vallalia.travelplan.dest.view.adapter.CitySuggestAdapter;
import com.vallalia.travelplan.travelplan.control.SearchHistoryManager;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.DtListView;

import java.util.List;

public class DtFlightSuggestCityActivity extends DtBaseActivity{

    @ViewInject(id = R.id.search_ok)
    private TextView        okButton;
    @ViewInject(id = R.id.plan_search)
    EditText         searchEdit;
    @ViewInject(id = R.id.plan_suggest_list)
    DtListView       suggestListView;
    @ViewInject(id = R.id.search_history_list)
    DtListView       historyListView;

    LinearLayout     clearFooter;
    LinearLayout     noHistoryFooter;

    CitySuggestAdapter suggestAdapter;
    CitySuggestAdapter historyAdapter;
    private CitySuggestDc   suggestLoader;

    private String                  cityName = "";// 被选中的城市

    /**
     * A null name becomes "" so onSuggestionSelected can call equals on it. Request code 0 is the
     * one DtFlightSelectCityActivity handles.
     */
    public static void start(Activity act, String cityName){
        Intent intent = new Intent(act, DtFlightSuggestCityActivity.class);
        intent.putExtra("EXTRA_CITY_NAME", cityName == null ? "" : cityName);

        act.startActivityForResult(intent, 0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_search);

        // The @ViewInject fields are used right after setContentView with no findViewById here;
        // the OK button is always hidden on this screen.
        searchEdit.setHint(R.string.dest_main_search_hint);
        okButton.setVisibility(View.GONE);

        ListViewHelper.init(suggestListView);
        ListViewHelper.init(historyListView);

        clearFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.suggestion_list_clear_footer, null);
        noHistoryFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.suggestion_list_no_history_footer, null);
        cityName = getIntent().getStringExtra("EXTRA_CITY_NAME");
        suggestAdapter = new CitySuggestAdapter(this);
        historyAdapter = new CitySuggestAdapter(this);
        suggestLoader = new CitySuggestDc(this, suggestAdapter);

        suggestListView.setAdapter(suggestAdapter);
        historyAdapter.getItems().clear();
        List<SearchHistoryBean> petList = SearchHistoryManager.getInstance().getHistory(7);
        // Only the keyword is copied, into the key field that onSuggestionSelected compares and
        // stores.
        for(SearchHistoryBean bean : petList){
            SuggestBean suggestBean = new SuggestBean();
            suggestBean.setKey(bean.getKeyword());
            historyAdapter.getItems().add(suggestBean);
        }

        historyAdapter.notifyDataSetChanged();

        // Both branches show the list and differ only in the footer; footers are added before
        // setAdapter.
        if(historyAdapter.getCount() == 0){
            historyListView.setVisibility(TextView.VISIBLE);
            historyListView.addFooterView(noHistoryFooter);
        } else {
            historyListView.setVisibility(TextView.VISIBLE);
            historyListView.addFooterView(clearFooter);
        }

        historyListView.setAdapter(historyAdapter);
        CitySuggestItemClickListener itemClickListener = new CitySuggestItemClickListener(this);
        suggestListView.setOnItemClickListener(itemClickListener);
        historyListView.setOnItemClickListener(itemClickListener);
        searchEdit.setOnTouchListener(new CitySuggestTouchListener(this));
        CitySuggestTextWatcher textWatcher = new CitySuggestTextWatcher(this);
        searchEdit.addTextChangedListener(textWatcher);
        clearFooter.findViewById(R.id.txtClear).setOnClickListener(new CitySuggestClearClickListener(this));
        searchEdit.postDelayed(new CitySuggestDelayRunnable(this), 100);
    }

    // 城市suggest选中后的操作
    protected final void onSuggestionSelected(SuggestBean bean) {
        // A key equal to cityName shows a toast and keeps the screen open. This includes the case
        // where both are empty, e.g. after start with a null name and an item with an empty key.
        if(cityName.equals(bean.getKey())){
            ToastUtil.show(this, R.string.dest_reserve_flight_same_city_toast);
            return;
        }
        // Only non-empty keys go to history, stored with search type 7 and no id or suggest type.
        if (!StringUtil.isEmpty(bean.getKey())) {
            SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
            searchHistoryBean.setKeyword(bean.getKey());
            searchHistoryBean.setSearchType(7);
            SearchHistoryManager.getInstance().addHistory(searchHistoryBean);
        }

        Intent intent = new Intent();
        intent.putExtra("searial_bean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }
    protected final void requestSuggest(final String keyword) {
        // Null or blank keywords send no request; " " trims to length 0.
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }

        suggestLoader.request(keyword);
    }

    protected final void clearHistory() {
        // Same reset as DtFlightSuggestActivity: empties the adapter and the stored type-7
        // history, then swaps the clear footer for the no-history footer.
        historyAdapter.getItems().clear();
        historyAdapter.notifyDataSetChanged();
        SearchHistoryManager.getInstance().clearHistory(7);
        clearFooter.setVisibility(TextView.GONE);
        historyListView.removeFooterView(clearFooter);
        historyListView.addFooterView(noHistoryFooter);
        historyListView.setVisibility(TextView.VISIBLE);
    }
}
