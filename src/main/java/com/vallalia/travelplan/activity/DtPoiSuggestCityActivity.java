/*
 * Lets the user search for and pick a suggestion, then returns the chosen SuggestBean to the
 * caller as the activity result under "searial_bean". onCreate reads the poi type from the
 * launching intent, defaulting to 4. That type decides which stored search history is loaded into
 * the history list and which delegate fills the suggestion list. selectSuggest saves the pick to
 * history before returning. clearHistory wipes both the shown history and the stored history, then
 * swaps the list footer.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.db.impl.search.SearchHistoryBean;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.adapter.SuggestAdapter;
import com.vallalia.travelplan.delegate.HotelCitySuggestDelegate;
import com.vallalia.travelplan.delegate.PoiSuggestDelegate;
import com.vallalia.travelplan.travelplan.control.SearchHistoryManager;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.DtListView;

import java.util.List;

public class DtPoiSuggestCityActivity extends DtBaseActivity {

    /**
     * The request code is 0, so the caller reads the picked suggestion in onActivityResult for
     * that code.
     */
    public static void start(Activity activity, int poiType) {
        Intent intent = new Intent(activity, DtPoiSuggestCityActivity.class);
        intent.putExtra("poi_type", poiType);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Compared with the picked suggestion's key in selectSuggest: on a match a toast is shown and
     * the screen stays open.
     */
    private String keyword = "";

    @ViewInject(R.id.search_history_list)
    DtListView historyListView;
    SuggestAdapter suggestAdapter;
    SuggestAdapter historyAdapter;
    LinearLayout clearHistoryFooter, noHistoryFooter;
    @ViewInject(R.id.plan_search)
    EditText searchEditText;
    @ViewInject(R.id.plan_suggest_list)
    DtListView suggestListView;
    @ViewInject(R.id.search_ok)
    private TextView searchOkButton;

    private PoiSuggestDelegate poiDelegate;
    private HotelCitySuggestDelegate cityDelegate;

    /**
     * Used as the fallback when the intent lacks "poi_type". It picks the history search type, and
     * the value 2 switches search to the hotel city delegate.
     */
    private int poiType = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_search);
        if (getIntent() != null) {
            poiType = getIntent().getIntExtra("poi_type", 4);
        }
        searchEditText.setHint(R.string.dest_main_search_hint);
        searchOkButton.setVisibility(View.GONE);
        ListViewHelper.init(suggestListView);
        ListViewHelper.init(historyListView);
        // Both footers are inflated with no parent, so they are detached until added to the
        // history list. Both are kept so clearHistory can swap one for the other.
        clearHistoryFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.suggestion_list_clear_footer, null);
        noHistoryFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.suggestion_list_no_history_footer, null);

        suggestAdapter = new SuggestAdapter(this);
        historyAdapter = new SuggestAdapter(this);
        suggestListView.setAdapter(suggestAdapter);

        // Each stored history entry becomes a SuggestBean whose key and name both hold the stored
        // keyword. That lets selectSuggest treat history rows and live suggestions the same way.
        historyAdapter.getData().clear();
        List<SearchHistoryBean> histories = SearchHistoryManager.getInstance().getHistory(SearchHistoryManager.getSearchType(poiType));
        for (SearchHistoryBean bean : histories) {
            SuggestBean suggestBean = new SuggestBean();
            suggestBean.setId(bean.getSearchId());
            suggestBean.setKey(bean.getKeyword());
            suggestBean.setName(bean.getKeyword());
            suggestBean.setDisplay(bean.getDisplay());
            suggestBean.setType(bean.getSuggestType());
            historyAdapter.getData().add(suggestBean);
        }
        historyAdapter.notifyDataSetChanged();
        // 历史记录列表
        if (historyAdapter.getCount() == 0) {
            historyListView.setVisibility(View.VISIBLE);
            historyListView.addFooterView(noHistoryFooter);
        } else {
            historyListView.setVisibility(View.VISIBLE);
            historyListView.addFooterView(clearHistoryFooter);
        }
        historyListView.setAdapter(historyAdapter);

        // A single listener instance serves both the suggestion list and the history list.
        SuggestItemClickListener suggestItemClickListener = new SuggestItemClickListener(this);

        suggestListView.setOnItemClickListener(suggestItemClickListener);
        historyListView.setOnItemClickListener(suggestItemClickListener);
        searchEditText.setOnTouchListener(new SearchTouchListener(this));
        searchEditText.addTextChangedListener(new CitySearchTextWatcher(this));
        clearHistoryFooter.findViewById(R.id.txtClear).setOnClickListener(new ClearHistoryClickListener(this));
        // Posted through the edit text's handler, so it runs 100 ms later on the main thread,
        // after onCreate has returned.
        searchEditText.postDelayed(new ShowKeyboardRunnable(this), 100);
    }

    /**
     * The key takes precedence over the name as the history keyword. For example, key "" with name
     * "Paris" stores "Paris". If both are empty, nothing is saved to history, but the bean is
     * still returned and the activity finishes.
     */
    protected final void selectSuggest(SuggestBean suggestBean) {
        // 与当前关键字相同时提示
        if (keyword.equals(suggestBean.getKey())) {
            ToastUtil.show(this, R.string.dest_reserve_flight_same_city_toast);
            return;
        }
        // 保存到历史记录
        String kw = null;
        // 优先使用key做为搜索关键字
        if (!StringUtil.isEmpty(suggestBean.getKey())) {
            kw = suggestBean.getKey();
        } else if (!TextUtils.isEmpty(suggestBean.getName())) {
            kw = suggestBean.getName();
        }
        if (!TextUtils.isEmpty(kw)) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.setSearchId(suggestBean.getId());
            bean.setKeyword(kw);
            // Reads the display field directly, not through a getter.
            bean.setDisplay(suggestBean.display);
            bean.setSearchType(SearchHistoryManager.getSearchType(poiType));
            SearchHistoryManager.getInstance().addHistory(bean);
        }
        // 返回
        Intent data = new Intent();
        // Callers must read the result with this exact extra name.
        data.putExtra("searial_bean", suggestBean);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Null or blank input is ignored. Poi type 2 searches through HotelCitySuggestDelegate and every other
     * type through PoiSuggestDelegate. Each call builds a new delegate bound to suggestAdapter and
     * replaces the previous reference.
     */
    protected final void search(String k) {
        if (k == null || k.trim().length() == 0) {
            return;
        }
        if (poiType == 2) {
            cityDelegate = new HotelCitySuggestDelegate(this, suggestAdapter);
            cityDelegate.search(k);
        }else {
            poiDelegate = new PoiSuggestDelegate(this, suggestAdapter);
            poiDelegate.search(k);
        }
    }

    /**
     * Clears the adapter and the stored history for the current search type. The clear footer is
     * then hidden and removed, and the no-history footer is added, which matches the empty state
     * onCreate would build.
     */
    protected final void clearHistory() {
        historyAdapter.getData().clear();
        historyAdapter.notifyDataSetChanged();
        SearchHistoryManager.getInstance().clearHistory(SearchHistoryManager.getSearchType(poiType));
        clearHistoryFooter.setVisibility(View.GONE);
        historyListView.removeFooterView(clearHistoryFooter);
        historyListView.addFooterView(noHistoryFooter);
        historyListView.setVisibility(View.VISIBLE);
    }

}
