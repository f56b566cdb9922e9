/*
 * Shows a paged list of plans for one hot topic passed in as a serialized DCHotBean. onCreate
 * derives the filters from the bean (a topic type or a theme value, plus a city id and name when
 * the value is 10), builds a horizontal row of tags and asks DCHotLoader for page 0. Pulling down
 * reloads from page 0 and pulling up asks for the next page, each at offset pageIndex * pageSize.
 * The public final methods take load results and update the list, the refresh view and the masker;
 * headerRefresh decides whether results replace the list or append to it.
 */
package com.vallalia.travelplan.discovery.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.discovery.adapter.DCHotAdapter;
import com.vallalia.travelplan.discovery.control.bean.DCHotBean;
import com.vallalia.travelplan.discovery.control.bean.DCHotItemBean;
import com.vallalia.travelplan.discovery.control.dc.DCHotLoader;
import com.vallalia.travelplan.scenicarea.model.manager.LocationManager;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.OnFooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.PullToRefreshView;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.DtListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @class com.vallalia.travelplan.discovery.control.activity.DCHotActivity
 * @description 专题标签页面（调转除专题以外其他数据的页面）
 */
public class DCHotActivity extends DtBaseActivity implements OnFooterRefreshListener,
        FooterRefreshListener {
    /**
     * Page size and offset step: page 2 starts at offset 40.
     */
    private static int pageSize = 20; // 滑动到底部再单次加载的数据量
    @ViewInject(id = R.id.dc_hot_scroll)
    private HorizontalScrollView tagScroll;
    
    @ViewInject(id = R.id.dc_hot_container)
    LinearLayout tagContainer;

    @ViewInject(id = R.id.dc_hot_refresh)
    private PullToRefreshView refreshView;

    @ViewInject(id = R.id.dc_hot_list)
    private DtListView planList;

    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;

    private DCHotLoader loader;

    private DCHotAdapter adapter;
    private DCHotBean hotBean;

    /**
     * Null for the first load, so finishRefresh completes no pull indicator then.
     */
    private String refreshMode = null;
    private int pageIndex = 0; // 分页获取第几页
    /**
     * False for the first load, so its results append to the empty list.
     */
    private boolean headerRefresh = false;

    /**
     * Only one of these two is set from the bean; the other stays empty.
     */
    private String topicType = "";
    private String themeValue = "";

    /**
     * Null unless the bean's value is 10.
     */
    String planId = null;
    String planTitle = null;
    
    public static void start(Context context,DCHotBean hotBean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate.
        bundle.putSerializable("EXTRAL_HOT_BEAN", hotBean);
        intent.putExtras(bundle);
        intent.setClass(context,DCHotActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc_hot_layout);
        
        if(getIntent()!=null){
            // Without the extra hotBean stays null: no title, no tags and no first load.
            hotBean = (DCHotBean) getIntent().getSerializableExtra("EXTRAL_HOT_BEAN");
        }
        stateMasker.setViewShown(5);
        
        if (hotBean != null) {
            pSetTitleBar(hotBean.getName(), false, new TitleBarItem[0]);
        }
        
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        ListViewHelper.initListView(planList);

        ArrayList<PlanItemBean> dataList = new ArrayList<PlanItemBean>();
        adapter = new DCHotAdapter(this, dataList);
        planList.setAdapter(adapter);

        fillTags();
        loader = new DCHotLoader(this);

        if (hotBean != null) {
            // 0表示取专题分类值，1表示取主题值
            if (hotBean.getType() == 0) {
                // For example type 0 with value 10 gives topicType "10" and themeValue "".
                topicType = String.valueOf(hotBean.getValue());
            } else {
                themeValue = String.valueOf(hotBean.getValue());
            }

            // value为10时附带当前的ID和名称，hasBook为false时不附带
            if (hotBean.getValue() == 10) {
                // The city is used only when its id is nonzero.
                if (LocationManager.getInstance()
                        .getCityId() != 0) {
                    planId = String.valueOf(LocationManager.getInstance()
                            .getCityId());
                    planTitle = LocationManager.getInstance()
                            .getCityName();
                }
                // hasBook false clears them even after the city set them.
                if (!hotBean.isHasBook()) {
                    planId = null;
                    planTitle = null;
                }
            }

            // The initial load only runs when hotBean is present; the loader itself is always
            // created so the refresh callbacks can use it.
            loader.loadPlans(pageIndex * pageSize, pageSize, topicType, themeValue,
                    planId, planTitle,"hottopic");
        }
    }

    private void fillTags() {
        // No tags are built for a missing or empty list, or for a bean named as the weekend theme.
        if (hotBean == null || hotBean.getList() == null || hotBean.getList().size() == 0 
                || hotBean.getName().equals(this.getString(R.string.dc_theme_weekend))) {
            return;
        }

        tagScroll.setVisibility(View.VISIBLE);
        DCHotItemBean hotItem = new DCHotItemBean();
        hotItem.setName(getString(R.string.atom_gl_ctExpand));
        // Inserts into the bean's own list before counting, so three items give four tags, the
        // inserted one first and selected.
        hotBean.getList().add(0,hotItem);

        int count = hotBean.getList().size();
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(this);
            // Added before reading its layout params so LinearLayout supplies
            // LinearLayout.LayoutParams; before that getLayoutParams is null and the cast below
            // would fail.
            tagContainer.addView(textView);
            textView.setBackgroundResource(R.drawable.tl_hot_word_bg);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            int padding = DeviceInfo.dip2px(this, 15.0F);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(hotBean.getList().get(i).getName());
            textView.setTag(hotBean.getList().get(i).getId());
            textView.setTextColor(getResources().getColorStateList(R.color.cm_link2white));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            int margin = DeviceInfo.dip2px(this, 3.0F);
            params.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(params);
            if (i == 0) {
                textView.setSelected(true);
            }
            textView.setOnClickListener(new TagClickListener(this));
        }
    }

    private void normalizeFilters() {
        // 去掉无效的筛选条件
        if (planTitle != null && planTitle.equals(getString(R.string.atom_gl_ctExpand))) {
            planTitle = null;
        }
        if (planId != null && planId.equals("0")) {
            planId = null;
        }
    }

    @Override
    public void onFooterRefresh() {
        normalizeFilters();
        headerRefresh = false;
        // Incremented before the request: page 0 becomes 1, offset 20.
        ++pageIndex;
        refreshMode = "LoadMore";
        loader.loadPlans(pageIndex * pageSize, pageSize, topicType, themeValue, planId, 
                planTitle,"hottopic");
    }

    @Override
    public void onHeaderRefresh() {
        normalizeFilters();
        headerRefresh = true;
        // Back to page 0 so results replace the list rather than append.
        pageIndex = 0;
        refreshMode = "HeaderRefresh";
        stateMasker.setViewShown(5);
        loader.loadPlans(pageIndex * pageSize, pageSize, topicType, themeValue, planId,
                planTitle,"hottopic");
    }

    public final void showLoadError() {
        // A failed pull-down empties the list; a failed page load keeps the rows already shown.
        if (headerRefresh) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
        // Pull-up loading stays off until setLoadEnabled turns it back on.
        refreshView.setPullLoadEnable(false);
        refreshView.disableNoMoreDataView();
        // Retry goes through onClick to onHeaderRefresh, reloading from page 0.
        stateMasker.setOnRetryListener(this);
        stateMasker.setViewShown(3);
    }

    public final void showNoData() {
        // After a page load the earlier rows stay, and state 9 shows only if nothing is left.
        if (headerRefresh) {
            adapter.getList().clear();
        }
        if (adapter.getList().size() == 0) {
            stateMasker.setViewShown(9);
        }
        adapter.notifyDataSetChanged();
    }

    public final void finishRefresh() {
        // Completes the indicator that started the load; the first load only updates the last
        // refresh time.
        if (refreshMode != null && refreshMode.equals("HeaderRefresh")) {
            refreshView.onHeaderRefreshComplete();
        } else if (refreshMode != null && refreshMode.equals("LoadMore")) {
            refreshView.onFooterRefreshComplete();
        } else {
            refreshView.updateLastRefreshTime();
        }
        adapter.setQConcept("hottopic");
    }

    public final void setLoadEnabled(boolean hasMore) {
        refreshView.setPullLoadEnable(hasMore);
    }

    public final void setNoMoreData(boolean noMoreData) {
        if (noMoreData) {
            refreshView.enableNoMoreDataView(getResources().getString(R.string.no_more_plan));
        } else {
            refreshView.disableNoMoreDataView();
        }
    }

    public final void onPlansLoaded(List<PlanItemBean> list) {
        stateMasker.setViewShown(1);

        // Pull-down results replace the list and scroll back to the top; page loads append.
        if (headerRefresh) {
            adapter.getList().clear();
        }
        adapter.getList().addAll(list);
        adapter.notifyDataSetChanged();

        if (headerRefresh) {
            planList.setSelection(0);
        }

        // Called after the list is updated so the refresh indicator closes on the new rows.
        finishRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry acts as a full pull-down refresh, resetting to page 0.
                onHeaderRefresh();
                break;
            default:
                break;
        }
    }
}
