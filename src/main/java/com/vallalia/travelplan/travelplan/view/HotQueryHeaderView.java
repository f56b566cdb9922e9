/*
 * Shows a search header with a flow of hot-query tags and a horizontal row of recent searches, and
 * handles taps on hot queries. The constructor inflates the layout, binds the annotated fields
 * with ViewInjector, hands the hot-query list to HotQueryStore.loadHotQueries and renders whatever
 * it then holds. setHotQuery later replaces that list, capped at 16 entries, re-renders it and
 * caches it as JSON in shared preferences. onHotQueryClick and setHotQuery both use the activity
 * field, which only the DestSuggestActivity constructor sets. showHistory builds
 * historySuggestions in the same loop that adds the history buttons, so a button's integer tag is
 * its index for getSuggestAt.
 */
package com.vallalia.travelplan.travelplan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.search.SearchHistoryBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DensityUtil;
import com.vallalia.travelplan.core.AppHelper;
import com.vallalia.travelplan.dest.util.DestCityRecorder;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.DestCityActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.control.activity.DestSuggestActivity;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.travelplan.store.HotQueryStore;
import com.vallalia.travelplan.travelplan.store.SearchHistoryStore;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;
import com.vallalia.travelplan.view.TagFlowLayout;
import com.vallalia.travelplan.view.TagSpan;

import java.util.ArrayList;
import java.util.List;

public class HotQueryHeaderView extends LinearLayout {

    /**
     * Wraps the whole hot-query section; hideHotQueryContainer and showHotQueryContainer toggle it
     * and skip the call if injection left it null.
     */
    @ViewInject(id = R.id.hotQueryContainer)
    private LinearLayout hotQueryContainer;

    @ViewInject(id = R.id.hotQueryHistoryTitle)
    private LinearLayout hotQueryHistoryTitle;

    @ViewInject(id = R.id.hotQueryHorizontalHistoryContainer)
    private RelativeLayout horizontalHistoryContainer;

    @ViewInject(id = R.id.horizontalHistoryContentContainer)
    private LinearLayout horizontalHistoryContentContainer;

    @ViewInject(id = R.id.horizontalHistoryClearBtn)
    protected TextView clearHistoryButton;

    @ViewInject(id = R.id.hotQueryFlowLayout)
    private TagFlowLayout hotQueryFlowLayout;

    /**
     * Backs the tags in hotQueryFlowLayout. setHotQuery stores the caller's list, or a subList
     * view of it, rather than a copy.
     */
    private List<SuggestBean> hotQueries;
    /**
     * Kept parallel to the buttons in horizontalHistoryContentContainer: entry i belongs to the
     * button tagged with Integer i.
     */
    private List<SuggestBean> historySuggestions;

    HistoryClickListener historyClickListener;

    // 点击热门搜索项：记录搜索历史并按类型跳转
    static void onHotQueryClick(HotQueryHeaderView view, SuggestBean bean) {
        // The application is told about the user action before the history entry is built or any
        // navigation starts.
        AppHelper.onUserAction(TravelApplication.getApp());
        // The history entry is filled from the bean here but saved only after the switch, so it is
        // saved for every type, including types the default branch ignores.
        SearchHistoryBean history = new SearchHistoryBean();
        history.keyword = bean.getName();
        history.searchId = bean.getId();
        history.suggestType = bean.getType();
        // The search type is always the destination history type, whatever the suggestion type is.
        history.searchType = SearchHistoryBean.HISTORY_TYPE_DEST;
        switch (bean.getType()) {
            case 3:
                // Type 3 opens the country page with source "hot" and -1 as its last argument,
                // then finishes the suggest activity so it is removed from the back stack.
                DestCountryActivity.start(view.activity, false, bean.getName(), bean.getId(), false, "hot", -1);
                view.activity.finish();
                break;
            case 6:
                {
                    // In select mode a type 6 city is returned to the caller instead of being
                    // opened. The source is recorded as "tag" when the bean has a tag, otherwise
                    // "home". The city is saved with subtype 0 and sent back as an SAHotCityBean
                    // under "serializable_city" with RESULT_OK.
                    if (view.activity.select) {
                        if (!TextUtils.isEmpty(bean.getTag())) {
                            DestCityRecorder.saveSource(view.activity, "tag");
                        } else {
                            DestCityRecorder.saveSource(view.activity, "home");
                        }
                        DestCityRecorder.saveCity(view.activity, bean.getName(), bean.getId(), bean.isAbroad,
                                bean.getType(), null, 0);
                        Intent resultIntent = new Intent();
                        SAHotCityBean city = new SAHotCityBean();
                        city.setId(bean.getId());
                        city.setName(bean.getName());
                        city.setAbroad(bean.isAbroad);
                        city.setType(bean.getType());
                        city.setSubType(0);
                        resultIntent.putExtra("serializable_city", city);
                        view.activity.setResult(Activity.RESULT_OK, resultIntent);
                        view.activity.finish();
                        // This break leaves the whole switch, so the DestCityActivity launch below
                        // runs only when select is false.
                        break;
                    }
                    // Outside select mode the city page gets the id, the name (also passed as
                    // "keywords") and from="hot".
                    Intent cityIntent = new Intent(view.getContext(), DestCityActivity.class);
                    cityIntent.putExtra("id", bean.getId());
                    cityIntent.putExtra("name", bean.getName());
                    cityIntent.putExtra("keywords", bean.getName());
                    cityIntent.putExtra("from", "hot");
                    view.activity.startActivity(cityIntent);
                    view.activity.finish();
                    break;
                }
            case 7:
            case 20:
                {
                    // Types 7 and 20 open the POI page with poiFrom 4, using the application
                    // context instead of the activity.
                    PoiValue value = new PoiValue(bean.getId());
                    value.poiFrom = 4;
                    PoiMainFragment.from(view.activity.getApplicationContext(), value);
                    view.activity.finish();
                    break;
                }
            // Any other type navigates nowhere and leaves the activity open, but its history entry
            // is still saved below.
            default:
                break;
        }
        SearchHistoryStore store = SearchHistoryStore.getInstance();
        view.getContext();
        store.save(history);
    }

    public final TextView getClearHistoryButton() {
        return this.clearHistoryButton;
    }
    public void setOnHistoryClickListener(HistoryClickListener historyClickListener) {
        this.historyClickListener = historyClickListener;
    }

    /**
     * Injection must come after inflation, because the annotated ids are looked up among the
     * inflated children. Both lists are created before loadHotQueries receives hotQueries. If the
     * list is still empty when renderHotQueries runs, the flow layout is hidden.
     */
    public HotQueryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.atom_gl_search_hot_query_header, this);
        ViewInjector.inject(this);
        this.hotQueries = new ArrayList();
        this.historySuggestions = new ArrayList();

        HotQueryStore.loadHotQueries(context, this.hotQueries);
        renderHotQueries(context);
    }


    private int[] suggestPatternIds = {R.string.atom_gl_suggest_pattern_note, R.string.atom_gl_suggest_pattern_list,
            R.string.atom_gl_suggest_pattern_line, R.string.atom_gl_suggest_pattern_hotel,
            R.string.atom_gl_suggest_pattern_scenic};

    /**
     * Starts at 1, the mode in which the history title is shown.
     */
    private int mode = 1;

    DestSuggestActivity activity;
    /**
     * Delegates with null attrs, so the hot queries render before activity is assigned. The
     * activity field is then set for onHotQueryClick and setHotQuery, and mode 1 is applied.
     */
    public HotQueryHeaderView(DestSuggestActivity activity) {
        this(activity, null);
        this.activity = activity;
        setMode(1);
    }

    /**
     * Mode 2 hides the history title; any other value shows it.
     */
    public void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 2:
                this.hotQueryHistoryTitle.setVisibility(View.GONE);
                break;
            default:
                this.hotQueryHistoryTitle.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void hideHotQueryContainer() {
        if (this.hotQueryContainer != null) {
            this.hotQueryContainer.setVisibility(View.GONE);
        }
    }

    public final void showHotQueryContainer() {
        if (this.hotQueryContainer != null) {
            this.hotQueryContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for an empty list or an out-of-range index. For example, with 3 histories,
     * index 3 or -1 gives null.
     */
    public final SuggestBean getSuggestAt(int index) {
        if (!ArrayUtility.isEmpty(this.historySuggestions) && index >= 0 && index < this.historySuggestions.size()) {
            return this.historySuggestions.get(index);
        }

        return null;
    }

    /**
     * A null or empty list leaves both the rendered tags and the cache untouched. A list of 20 is
     * cut to its first 16 entries, indices 0 to 15, before it is stored, rendered and cached.
     */
    public void setHotQuery(Context context, List<SuggestBean> hotQuery) {
        if (hotQuery != null && hotQuery.size() > 0) {
            if (hotQuery.size() > 16) {
                hotQuery = hotQuery.subList(0, 16);
            }

            this.hotQueries = hotQuery;
            renderHotQueries(context);
            // The preferences are opened on the activity field, not on the context argument.
            Context activityContext = this.activity;
            if (hotQuery != null) {
                // The capped list is stored as JSON, and apply() writes in
                // the background.
                SharedPreferences.Editor editor = activityContext.getSharedPreferences("gonglue.hotquery", Context.MODE_PRIVATE).edit();
                editor.putString("hotquery_list", JsonUtil.toJson(hotQuery));
                editor.apply();
            }
        }
    }

    /**
     * A null context hides the flow layout, and so does a null or empty hotQueries. Otherwise
     * every tag is rebuilt from scratch.
     */
    private void renderHotQueries(Context context) {
        if (context == null) {
            this.hotQueryFlowLayout.setVisibility(View.GONE);
        } else if (!ArrayUtility.isEmpty(this.hotQueries)) {
            this.hotQueryFlowLayout.removeAllViews();
            int n = this.hotQueries.size();
            if (n > 0) {
                for(int i = 0; i < n; ++i) {
                    SuggestBean suggest = this.hotQueries.get(i);
                    // Each tag is inflated without being attached. It starts hidden and without a
                    // listener, and becomes visible and clickable only if its name is non-empty.
                    TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.atom_gl_dt_hot_query_text, this.hotQueryFlowLayout, false);
                    textView.setOnClickListener(null);
                    textView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(suggest.getName())) {
                        // A tagged suggestion is shown selected, with the text "name tag" and a
                        // TagSpan over the tag part. For example, a 6-character name and a
                        // 2-character tag give a 9-character string with the span from 7 to 9.
                        if (!TextUtils.isEmpty(suggest.getTag())) {
                            textView.setSelected(true);
                            String userName = suggest.getName();
                            String userTag = suggest.getTag();
                            if (TextUtils.isEmpty(userName)) {
                                userName = "";
                            }

                            if (TextUtils.isEmpty(userTag)) {
                                userTag = "";
                            }

                            SpannableString sp = new SpannableString(userName + " " + userTag);
                            // TagSpan gets 14dp converted to pixels and the main_blue colour.
                            sp.setSpan(new TagSpan((int) DensityUtil.dp2px(TravelApplication.getAppContext(), 14),
                                            TravelApplication.getAppContext().getColor(R.color.main_blue)),
                                    sp.length() - userTag.length(), sp.length(), 33);
                            textView.setText(sp);
                        } else {
                            textView.setSelected(false);
                            textView.setText(suggest.getName());
                        }

                        textView.setOnClickListener(new HotQueryItemClickListener(this, suggest));
                        textView.setVisibility(View.VISIBLE);
                    }
                    // Hidden tags are still added at position i, so each child index matches its
                    // index in hotQueries.
                    this.hotQueryFlowLayout.addView(textView, i);
                }

            } else {
                this.hotQueryFlowLayout.setVisibility(View.GONE);
            }

            this.hotQueryFlowLayout.setVisibility(View.VISIBLE);
        } else {
            this.hotQueryFlowLayout.setVisibility(View.GONE);
        }

    }


    //增加历史搜索
    public final void showHistory(List<SearchHistoryBean> histories) {
        if (this.horizontalHistoryContentContainer != null) {
            this.historySuggestions.clear();
            this.horizontalHistoryContentContainer.removeAllViews();
        }

        this.horizontalHistoryContainer.setVisibility(View.GONE);
        if (!ArrayUtility.isEmpty(histories)) {
            // Shows at most ten entries: 15 histories give 10 buttons, and 4 give 4.
            int n = Math.min(10, histories.size());
            for(int i = 0; i < n; ++i) {
                SearchHistoryBean item = histories.get(i);
                // Copies every stored field into a SuggestBean, with the keyword as its name, so
                // getSuggestAt can return a full suggestion for a history button.
                SuggestBean suggest = new SuggestBean();
                suggest.setId(item.getSearchId());
                suggest.setName(item.getKeyword());
                suggest.setType(item.getSuggestType());
                suggest.setDisplay(item.getDisplay());
                suggest.setSubType(item.getSubType());
                suggest.setCityId(item.getCityId());
                suggest.setCityName(item.getCityName());
                suggest.setUrl(item.getUrl());
                suggest.setUseHybrid(item.isUseHybrid());
                this.historySuggestions.add(suggest);
                TextView historyBtn = new TextView(getContext());
                historyBtn.setBackgroundResource(R.drawable.atom_gl_dest_suggest_hot_query_bg_s);
                // The tag is the loop index, which is also the position of this suggestion in
                // historySuggestions.
                historyBtn.setTag(Integer.valueOf(i));
                historyBtn.setTextSize(16);
                historyBtn.setTextColor(TravelApplication.getAppContext().getColor(R.color.dest_gray_333));
                // The padding uses the normal margin on the left and right and the small margin on
                // the top and bottom, read from application resources.
                historyBtn.setPadding(TravelApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.dest_text_margin_normal),
                        TravelApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.dest_text_margin_small),
                        TravelApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.dest_text_margin_normal),
                        TravelApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.dest_text_margin_small));

                historyBtn.setText(item.getKeyword());
                historyBtn.setOnClickListener(new HistoryItemClickListener(this));
                this.horizontalHistoryContentContainer.addView(historyBtn);
            }

            if (this.horizontalHistoryContentContainer.getChildCount() > 0) {
                this.horizontalHistoryContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    private final String[] presetNames = new String[]{"鼓浪屿", "丽江古城", "乌镇", "凤凰", "九寨沟", "西塘", "峨眉山", "泸沽湖"};
    private final int[] presetIds = new int[]{715901, 714422, 713020, 3864390, 703517, 702670, 713431, 720460};
    private final int[] presetLimits = new int[]{20, 20, 20, 20, 20, 20, 20, 20};
}
