/*
 * Drives a destination search screen that shows cached hot queries as tappable tags and a
 * horizontal strip of past searches. onActivityCreated wires the clear and cancel buttons, loads
 * the hot queries cached for the current suggest key, builds the history list and attaches a
 * keyword watcher. onResume then reloads history from the store on every return. A successful
 * hot-query callback saves the list to the cache and rebuilds the tags. Tapping a tag routes by
 * suggestion type, records it in history, hides the keyboard and finishes the activity, while
 * tapping a history item refills the keyword box and refreshes that entry's time.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.DestSearchHistoryAdapter;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.db.impl.DestSearchHistory;
import com.vallalia.travelplan.common.db.impl.DestSuggestHistoryStore;
import com.vallalia.travelplan.common.db.impl.SuggestCacheStore;
import com.vallalia.travelplan.common.util.DensityUtil;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.listener.HotQueryListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.stats.StatsLogger;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.TagFlowLayout;
import com.vallalia.travelplan.view.TagSpan;

import java.util.List;

/**
 * 推荐搜索
 */
public class DestSearchRecommendFragment extends CmBaseFragment implements HotQueryListener<BaseListResult<SuggestBean>> {

    /**
     * Wraps the history title, list and cleaner; it is hidden when the store holds no history and
     * shown again when the keyword box becomes empty.
     */
    @ViewInject(R.id.destSearchRecommendHistoryContainer)
    protected ViewGroup destSearchRecommendHistoryContainer;

    @ViewInject(R.id.destRecommendHistoryContentContainer)
    protected RecyclerView destRecommendHistoryContentContainer;

    /**
     * Its click listener is attached only once history is found non-empty, and the scroll listener
     * toggles its visibility.
     */
    @ViewInject(R.id.destSearchRecommendHistoryCleaner)
    protected TextView destSearchRecommendHistoryCleaner;

    /**
     * Created in destRecommendUIInitHistoryRecyclerView; destRecommendUIUpdateHistoryRecyclerView
     * dereferences it, so that init must run first, which the onActivityCreated-before-onResume
     * order provides.
     */
    protected DestSearchHistoryAdapter destSearchHistoryAdapter;

    /**
     * Rebuilt from scratch on each non-empty hot-query update.
     */
    @ViewInject(R.id.destSearchRecommendHotQueryContainer)
    protected TagFlowLayout destSearchRecommendHotQueryContainer;

    @ViewInject(R.id.destSearchSuggestKeyword)
    protected EditText destSearchSuggestKeyword;

    @ViewInject(R.id.destSearchSuggestClear)
    protected TextView destSearchSuggestClear;

    @ViewInject(R.id.destSearchSuggestCancel)
    protected TextView destSearchSuggestCancel;

    public DestSearchRecommendFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the root in mRoot because the keyword watcher checks its visibility before
        // reacting.
        return (mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_dest_search_recommend));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        destSearchSuggestClear.setOnClickListener(this);
        destSearchSuggestCancel.setOnClickListener(this);

        TravelApplication.getAppContext();
        final SuggestCacheStore suggestCacheStore = new SuggestCacheStore();
        // Reads hot queries cached under the suggest key so tags can appear before any network
        // result arrives.
        List<SuggestBean> results = suggestCacheStore.loadHotQueries(DestCityHelper.getSuggestKey(TravelApplication.getAppContext()), SuggestBean.class);

        // A null or empty cache leaves the tag layout as inflated.
        if (!ArrayUtils.isEmpty(results)) {
            destRecommendUIUpdateHotQueryLayout(results);
        }

        // Must precede the first history refresh, since it creates the adapter that the refresh
        // fills.
        destRecommendUIInitHistoryRecyclerView();

        destRecommendUIUpdateSearchKeyword();
    }

    @Override
    public void onResume() {
        super.onResume();
        destRecommendUIUpdateHistoryRecyclerView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.destSearchSuggestClear:
                // Emptying the text fires the watcher, which brings the history container back
                // into view.
                destSearchSuggestKeyword.setText(null);
                break;
            case R.id.destSearchSuggestCancel:
                if (pGetActivity() != null) {
                    hideSoftInput(pGetActivity().getCurrentFocus());
                }
                pGetActivity().finish();
                break;
            // Clears all stored history, then refreshes; with an empty store the whole history
            // container is hidden.
            case R.id.destSearchRecommendHistoryCleaner:
                TravelApplication.getAppContext();
                final DestSuggestHistoryStore destSuggestHistoryStore = new DestSuggestHistoryStore();
                destSuggestHistoryStore.clearHistory(null);
                destRecommendUIUpdateHistoryRecyclerView();
                break;
            case R.id.destSearchRecommendHotTitle:
                // Each hot tag carries its SuggestBean as the view tag, so the cast recovers the
                // tapped suggestion.
                destRecommendUIEventHotQueryItemClick((SuggestBean) view.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * 显示历史搜索内容
     */
    public void destRecommendUIInitHistoryRecyclerView() {
        destSearchHistoryAdapter = new DestSearchHistoryAdapter();

        destRecommendHistoryContentContainer.setAdapter(destSearchHistoryAdapter);

        destRecommendHistoryContentContainer.setLayoutManager(new LinearLayoutManager(TravelApplication.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        // Only touches resolved to the title container count as clicks; the position indexes the
        // adapter's current history list.
        destRecommendHistoryContentContainer.addOnItemTouchListener(new RecyclerItemTouchListener(TravelApplication.getAppContext(), new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.destSearchHistoryTitleContainer:
                        destRecommendUIEventHistoryItemClick(destSearchHistoryAdapter.getHistory().get(position));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Shows the cleaner only while the whole strip is in view, hiding it whenever items extend
        // beyond either edge.
        destRecommendHistoryContentContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Without a live view, context and resources the layout lookups below are skipped.
                if (destRecommendHistoryContentContainer == null ||
                        destRecommendHistoryContentContainer.getContext() == null ||
                        destRecommendHistoryContentContainer.getContext().getResources() == null) {
                    // 下述可能导致错误发生
                } else {
                    final RecyclerView.Adapter adapter = destRecommendHistoryContentContainer.getAdapter();
                    if (adapter != null && adapter.getItemCount() > 0) {
                        // Index of the last history item, for example 4 when there are 5 entries.
                        final int lastState = adapter.getItemCount() - 1;

                        final RecyclerView.LayoutManager layoutManager = destRecommendHistoryContentContainer.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                            final int firstItem = llm.findFirstVisibleItemPosition();
                            final int lastItem = llm.findLastVisibleItemPosition();
                            // Hidden when scrolled past item 0, when item 0 is partly off the left
                            // edge, or when the last item is not visible; with 5 items and
                            // positions 0 to 3 visible, 3 < 4 hides it.
                            if (firstItem > 0 || (firstItem == 0 && llm.findViewByPosition(firstItem).getLeft() < 0) || lastItem < lastState) {
                                destSearchRecommendHistoryCleaner.setVisibility(View.GONE);
                            } else {
                                destSearchRecommendHistoryCleaner.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 目的地目的，input状态改变不同展示
     */
    public void destRecommendUIUpdateSearchKeyword() {
        destSearchSuggestKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Ignores edits made while the root is missing or not on screen.
                if (destSearchSuggestKeyword == null || mRoot == null || mRoot.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Only an empty keyword changes the UI; typed text leaves visibility as it is.
                if (TextUtils.isEmpty(charSequence)) {
                    destSearchRecommendHistoryContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 展示历史搜索内容
     */
    public void destRecommendUIUpdateHistoryRecyclerView() {
        TravelApplication.getAppContext();
        final DestSuggestHistoryStore dsh = new DestSuggestHistoryStore();
        // History is read fresh from a new store on every call, so changes made elsewhere show up
        // on resume.
        List<DestSearchHistory> history = dsh.getHistory();

        if (ArrayUtils.isEmpty(history)) {
            destSearchRecommendHistoryContainer.setVisibility(View.GONE);
        } else {
            destSearchRecommendHistoryContainer.setVisibility(View.VISIBLE);
            // The cleaner becomes clickable only once there is something to clear.
            destSearchRecommendHistoryCleaner.setOnClickListener(this);
            destSearchHistoryAdapter.setHistory(history);
            destSearchHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 热词推广搜索数据更新
     */
    public void destRecommendUIUpdateHotQueryLayout(final List<SuggestBean> hotQueryList) {
        // An empty list keeps the existing tags, because removeAllViews runs only in the other
        // branch.
        if (ArrayUtils.isEmpty(hotQueryList)) {
            // 此处允许空内容
        } else {
            destSearchRecommendHotQueryContainer.removeAllViews();

            for (int i = 0, j = hotQueryList.size(); i < j; i++) {
                final SuggestBean suggestBean = hotQueryList.get(i);

                // Null entries are skipped and produce no tag.
                if (suggestBean != null) {
                    // Passing the container supplies layout params while attachToRoot false defers
                    // adding until the explicit addView below.
                    final View root = LayoutInflater.from(TravelApplication.getAppContext()).inflate(R.layout.atom_gl_dest_search_recommend_hot_body, destSearchRecommendHotQueryContainer, false);

                    final TextView destSearchRecommendHotTitle = (TextView) root.findViewById(R.id.destSearchRecommendHotTitle);
                    if (destSearchRecommendHotTitle != null) {
                        destSearchRecommendHotTitle.setTag(suggestBean);
                        destSearchRecommendHotTitle.setOnClickListener(this);

                        final String tag = suggestBean.getTag();
                        // A tagged suggestion is drawn selected, with the tag appended as a styled
                        // span after the name.
                        if (!TextUtils.isEmpty(tag)) {
                            destSearchRecommendHotTitle.setSelected(true);
                            destSearchRecommendHotTitle.setText(effectHotQueryWithTag(suggestBean.getName(), suggestBean.getTag()));
                        } else {
                            destSearchRecommendHotTitle.setSelected(false);
                            destSearchRecommendHotTitle.setText(suggestBean.getName());
                        }
                    }

                    // Appending at the current child count keeps the tags in list order.
                    destSearchRecommendHotQueryContainer.addView(root, destSearchRecommendHotQueryContainer.getChildCount());
                }
            }
        }
    }

    @Override
    public void destRecommendNetworkRequestHotQuerySuccess(BaseListResult<SuggestBean> result, Integer cityID) {
        // An empty result leaves both the cache and the shown tags unchanged.
        if (!ArrayUtils.isEmpty(result.list)) {
            TravelApplication.getAppContext();
            // A null city ID is saved under key 0, and the fresh list replaces the tags on screen.
            new SuggestCacheStore().saveHotQueries(cityID == null ? 0 : cityID, result.list);
            destSearchRecommendHotQueryContainer.removeAllViews();
            destRecommendUIUpdateHotQueryLayout(result.list);
        }
    }

    @Override
    public void destRecommendNetworkRequestHotQueryError(int error, Integer cityID) {

    }

    /**
     * 历史搜索条目点击事件
     */
    public void destRecommendUIEventHistoryItemClick(final DestSearchHistory history) {
        StatsLogger.logSearchHistoryClick(TravelApplication.getAppContext());

        // Fills the box with the past keyword and puts the cursor at its end.
        destSearchSuggestKeyword.setText(history.searchKeyword);
        destSearchSuggestKeyword.setSelection(destSearchSuggestKeyword.length());

        // The time is stamped before updateHistory so the store saves the new time, then the strip
        // is reloaded.
        history.searchTime = System.currentTimeMillis();

        TravelApplication.getAppContext();
        final DestSuggestHistoryStore dsh = new DestSuggestHistoryStore();
        dsh.updateHistory(history);

        destRecommendUIUpdateHistoryRecyclerView();
    }

    /**
     * 热词推广点击事件
     */
    public void destRecommendUIEventHotQueryItemClick(final SuggestBean bean) {
        StatsLogger.logHotQueryClick(TravelApplication.getAppContext());

        // Type 3 opens a country page; 6 opens the search page with source "home" or "tag" by
        // whether a tag exists, starts the city page and returns RESULT_OK; 7 and 20 open a POI
        // page with poiFrom 4; other types open nothing.
        switch (bean.getType()) {
            case 3:
                DestCountryActivity.start(pGetActivity(), false, bean.getName(), bean.getId(), false, "hot", -1);
                break;
            case 6:
                if (TextUtils.isEmpty(bean.getTag())) {
                    DestCityHelper.openSearchPage(pGetActivity(), "home");
                } else {
                    DestCityHelper.openSearchPage(pGetActivity(), "tag");
                }
                DestCityHelper.startDestCity(pGetActivity(), bean.getName(), bean.getId(), bean.isAbroad, bean.getType(), null, 0);
                pGetActivity().setResult(Activity.RESULT_OK);
                break;
            case 7:
            case 20:
                int destId = bean.getId();
                PoiValue star = new PoiValue(destId);
                star.poiFrom = 4;
                PoiMainFragment.from(pGetActivity().getApplicationContext(), star);
                break;
        }

        // Every tapped suggestion is added to history, whatever its type, before the activity
        // closes.
        TravelApplication.getAppContext();
        final DestSuggestHistoryStore destSuggestHistoryStore = new DestSuggestHistoryStore();
        destSuggestHistoryStore.addHistory(bean);

        // Hides the keyboard before finishing so it does not linger over the next screen.
        hideSoftInput(pGetActivity().getCurrentFocus());

        pGetActivity().finish();
    }

    /**
     * 热门搜素文案特殊化标签设置
     */
    protected Spannable effectHotQueryWithTag(final String primaryText, final String tag) {
        // Null or empty inputs become empty strings so the concatenation never shows "null".
        final String desiredPrimaryTxt = (TextUtils.isEmpty(primaryText)) ? "" : primaryText;
        final String desiredTagTxt = (TextUtils.isEmpty(tag)) ? "" : tag;

        // A space separates name and tag; for "Paris" and "Hot" the text is "Paris Hot", length 9,
        // and the span covers 9 - 3 = 6 to 9, exactly "Hot".
        final Spannable result = new SpannableString(desiredPrimaryTxt + " " + desiredTagTxt);

        // The span is built from 14dp converted to pixels and the main_blue color; callers here
        // only pass a non-empty tag.
        TagSpan tagSpan = new TagSpan((int) DensityUtil.dip2px(TravelApplication.getAppResources(), 14.0f), TravelApplication.getAppResources().getColor(R.color.main_blue));
        result.setSpan(tagSpan, result.length() - desiredTagTxt.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return result;
    }
}
