/*
 * Shows the results for one search keyword, filtered by a city the user can switch. A Builder
 * passed in the intent carries the keyword, target city, located city and search type, and its
 * getters turn these into the city id, name and type sent to DestSearchListPresenter. onRefresh
 * loads page 0 and onLoadMore loads the next page of 20. Results arrive in
 * destSearchListNetworkEventSuccess or destSearchListNetworkEventError, which keep pageNo in step.
 * Picking a new city through the chooser page updates the Builder and reloads, and each tap on the
 * keyword box, the chooser, feedback or a suggestion writes a click log.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.DestSuggestHistoryStore;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.adapter.DestSuggestAdapter;
import com.vallalia.travelplan.presenter.DestSearchListNetworkListener;
import com.vallalia.travelplan.presenter.DestSearchListPresenter;
import com.vallalia.travelplan.presenter.DestSuggestUIListener;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.myinfo.activity.MiFeedbackActivity;
import com.vallalia.travelplan.myinfo.model.FeedbackValue;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.CtBodyActionListener;
import com.vallalia.travelplan.view.SwipeContainer;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 全网搜索的某个关键词的搜索结果
 *
 */
public class DestSearchListActivity extends CmBaseActivity implements DestSuggestUIListener, DestSearchListNetworkListener, CtBodyActionListener {

    /**
     * Search arguments, serialized whole into the intent under "build". The raw fields are what
     * onTargetSelected changes; the getters below derive the values actually sent with each
     * request.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = -7695894076791927358L;

        protected String keywords;

        // 目的地id
        protected int cityId;
        // 目的地名字
        protected String cityName;
        // 目的地是否国外
        protected boolean isAbroad;

        // 定位城市id
        protected int locateCityId;
        // 定位城市名字
        protected String locateCityName;

        // 搜索类型
        protected int type;
        protected int subType;

        protected String from;

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder setCityId(int cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setCityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public Builder setAbroad(boolean abroad) {
            isAbroad = abroad;
            return this;
        }

        /**
         * For type 2 the current cityId is copied into locateCityId, so setCityId must run before
         * setType(2) for the copy to see it; a later setLocateCityId overrides the copy.
         */
        public Builder setType(int type) {
            this.type = type;
            switch (type) {
                case 2:
                    this.locateCityId = this.cityId;
                    break;
                default:
                    break;
            }

            return this;
        }

        public Builder setSubType(int subType) {
            this.subType = subType;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setLocateCityId(int locateCityId) {
            this.locateCityId = locateCityId;
            return this;
        }

        public Builder setLocateCityName(String locateCityName) {
            this.locateCityName = locateCityName;
            return this;
        }

        /**
         * For type 2: when cityName equals locateCityName the located id is returned; when
         * cityName is WHOLE_WORLD the result is null; otherwise it is cityId. For example, type 2
         * with cityName WHOLE_WORLD and a different located city gives null. Every other type
         * returns cityId, even when it is 0.
         */
        public Integer getCityId() {
            switch (type) {
                case 2:
                    return TextUtils.equals(cityName, locateCityName) ? Integer.valueOf(locateCityId) : //
                            TextUtils.equals(WHOLE_WORLD, cityName) ? null : Integer.valueOf(cityId);
                default:
                    return cityId;
            }
        }

        /**
         * Follows the same rule as getCityId: for type 2 it gives locateCityName on a match, null
         * for WHOLE_WORLD, and cityName otherwise; other types return cityName unchanged.
         */
        public String getCityName() {
            switch (type) {
                case 2:
                    return TextUtils.equals(cityName, locateCityName) ? locateCityName : //
                            TextUtils.equals(WHOLE_WORLD, cityName) ? null : cityName;
                default:
                    return cityName;
            }
        }

        /**
         * Type 0 with a city name becomes 1. In the fallback below, a cityName equal to
         * locateCityName keeps the type, two nulls counting as equal; WHOLE_WORLD gives 0, and
         * anything else gives 1. For example, type 2 with a city other than the located one gives
         * 1. Every type other than 0 and 2 is returned unchanged.
         */
        public int getType() {
            switch (type) {
                case 0:
                    if (!TextUtils.isEmpty(cityName)) {
                        return 1;
                    }
                    break;
                case 2:
                    break;
                default:
                    return type;
            }
            // type 0 without a city name, or type 2
            return TextUtils.equals(cityName, locateCityName) ? type : //
                    TextUtils.equals(WHOLE_WORLD, cityName) ? 0 : 1;
        }

        public void build(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, DestSearchListActivity.class);
            intent.putExtra("build", this);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Besides the Builder, puts the keyword and the suggestion's city into separate extras, though
     * onCreate reads only the Builder. The Builder's type stays 0, so getType turns it into 1
     * whenever the suggestion has a city name.
     */
    public static void from(Activity activity, String keywords, DestSuggest suggest, int requestCode) {
        Intent intent = new Intent(activity, DestSearchListActivity.class);
        intent.putExtra("keyword", keywords);
        intent.putExtra("cityId", suggest.cityId);
        intent.putExtra("cityName", suggest.cityName);
        intent.putExtra("isAbroad", suggest.isAbroad);
        intent.putExtra("build", new Builder().setKeywords(keywords).setCityId(suggest.cityId) //
                .setCityName(suggest.cityName).setAbroad(suggest.isAbroad));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Localized label for the whole world, read once when the class loads; it is both the
     * chooser's text for no city and a marker value stored in cityName.
     */
    static final String WHOLE_WORLD = TravelApplication.getResString(R.string.dest_main_global_world);

    /**
     * Results per request; load-more offsets are multiples of this.
     */
    static final int PAGE_SIZE = 20;

    protected Builder builder;

    @ViewInject(R.id.destSearchKeyword)
    protected TextView destSearchKeyword;
    @ViewInject(R.id.destSearchCityChooser)
    protected TextView destSearchCityChooser;
    @ViewInject(R.id.destSearchFeedback)
    protected TextView destSearchFeedback;

    @ViewInject(R.id.destSearchListContainer)
    protected SwipeContainer destSearchListContainer;
    protected DestSuggestAdapter destSearchSuggestAdapter;

    protected DestSearchListPresenter destSearchListNetworkPresenter;

    /**
     * Page index of the latest request: 0 after onRefresh, raised by onLoadMore and lowered again
     * when that page fails.
     */
    protected int pageNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_dest_search_list);

        // The layout is already set, so a missing Builder finishes the page before the presenter,
        // listeners or list are prepared.
        builder = pGetSerializableExtra("build", Builder.class);
        if (builder == null) {
            finish();
            return;
        }

        destSearchListNetworkPresenter = new DestSearchListPresenter().attachView(this);

        destSearchKeyword.setText(builder.keywords);
        destSearchKeyword.setOnClickListener(this);

        // An empty or null city name is shown as the whole world label.
        destSearchCityChooser.setText(TextUtils.isEmpty(builder.cityName) ? WHOLE_WORLD : builder.cityName);
        destSearchCityChooser.setOnClickListener(this);

        destSearchFeedback.setOnClickListener(this);

        destSearchListContainer.setTargetScrollWithLayout(true);
        destSearchListContainer.setupHeader(getClass().getSimpleName());
        // Both gestures start off; load more is switched on only by a successful page whose total
        // exceeds the rows now shown.
        destSearchListContainer.setCanRefresh(false);
        destSearchListContainer.setCanLoadMore(false);
        destSearchListContainer.setOnSwipeListener(this);

        destMoreUIUpdateRecyclerView(destSearchListContainer.getRecyclerView());

        // The first request is started by calling onRefresh directly, since pull to refresh is
        // off.
        destSearchListContainer.onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 151, the city chooser opened from onClick, is handled; a result with no data
        // or no city is ignored.
        switch (requestCode) {
            case 151:
                if (data != null) {
                    SAHotCityBean item = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
                    if (item != null) {
                        onTargetSelected(item);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.destSearchCityChooser:
                destSearchListNetworkPresenter.saveClickLog("切换城市", null);

                // Opens the city chooser with the current abroad flag and request code 151; its
                // answer reaches onTargetSelected through onActivityResult.
                DtPoiSelectCityActivity.startForActivity(this, builder.isAbroad, //
                        TravelApplication.getResString(R.string.dest_poi_list_select_city_title), true, 151, "");
                break;
            case R.id.destSearchKeyword:
                destSearchListNetworkPresenter.saveClickLog("搜索框", null);
                // Reopens the advanced search page with request code 1, whose result this page
                // does not handle itself.
                new DestSearchAdvanceActivity.Builder().build(this, 1);
                break;
            case R.id.destSearchFeedback:
                destSearchListNetworkPresenter.saveClickLog("反馈", null);
                MiFeedbackActivity.from(this, new FeedbackValue(builder.keywords, FeedbackValue.F_SEARCH_MORE));
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Creates a new adapter each time, so calling this again drops the rows loaded so far.
     * Dividers have size 2, one is drawn above the first row, and their margins come from
     * SuggestDividerMarginProvider.
     */
    public void destMoreUIUpdateRecyclerView(RecyclerView recyclerView) {

        destSearchSuggestAdapter = new DestSuggestAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(TravelApplication.getContext()));
        recyclerView.setAdapter(destSearchSuggestAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(TravelApplication.getContext()) //
                .showFirstDivider().size(2).marginProvider(new SuggestDividerMarginProvider(this)).build());

    }

    @Override
    public void destSuggestUIEventOnUserClick(DestSuggest suggest, String from) {
        TravelApplication.getContext();
        // The clicked suggestion is saved to the search history before anything is logged.
        new DestSuggestHistoryStore().save(suggest, from);

        ObjectNode remark = JsonUtil.createObjectNode();
        // Types 7 to 14 put their id in the remark, and only 7 to 12 also write a suggest log;
        // every other type logs an empty remark.
        switch (suggest.type) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                remark.put("id", suggest.id);
                destSearchListNetworkPresenter.saveSuggestLog(from, suggest.id);
                break;
            case 13:
                remark.put("id", suggest.id);
                break;
            case 14:
                remark.put("id", suggest.id);
                break;
            default:
                break;
        }

        // One click log per click, whatever the type.
        destSearchListNetworkPresenter.saveClickLog(JsonUtil.toJson(remark), suggest.type);
    }

    @Override
    public void destSearchListNetworkEventSuccess(String keyword, List<DestSuggest> suggests, int total) {
        DestSuggest.wrapper(suggests);

        // An empty result takes the error path, so a failed later page steps pageNo back and the
        // next load more asks for the same offset.
        if (ArrayUtils.isEmpty(suggests)) {
            destSearchListNetworkEventError(0);
        } else {
            // The third argument is true from the second page on, marking these rows as more of
            // the list rather than page 0.
            destSearchSuggestAdapter.setData(keyword, suggests, pageNo > 0);
            destSearchSuggestAdapter.notifyDataSetChanged();

            // For example, a total of 45 with 40 rows shown keeps load more on; once 45 rows are
            // shown it turns off.
            destSearchListContainer.setCanLoadMore(total > destSearchSuggestAdapter.getItemCount());

            // Only page 0 scrolls back to the top, so loading more keeps the user's place.
            if (pageNo == 0) {
                pShowStateMasker(1);
                destSearchListContainer.scrollToPosition(0);
            }
        }
    }

    @Override
    public void destSearchListNetworkEventError(int errorCode) {
        // Undoes the increment made by onLoadMore, so a retry requests the same offset; pageNo
        // never drops below 0.
        if (pageNo > 0) {
            pageNo--;
        }
        pShowStateMasker(1);
    }

    @Override
    public void destSuggestUIEventOpenMore(DestSuggest suggest, String from) {
    }

    @Override
    public void destSuggestUIEventOpenNationPage(DestSuggest suggest, String from) {
    }

    @Override
    public void destSuggestUIEventOpenDestCity(DestSuggest suggest) {
    }

    @Override
    public void destSuggestUIEventOpenHotelList(DestSuggest suggest, DestSuggest.SuggestExtra extra) {
    }

    @Override
    public void destSuggestUIEventOpenNote(DestSuggest suggest) {
        PlanItemBean item = new PlanItemBean();
        item.setId(suggest.id);
        new NoteReaderLauncher().setPlanItem(item).launch(this);
    }

    @Override
    public void destSuggestUIEventOpenSmart(DestSuggest suggest) {
        PlanItemBean item = new PlanItemBean();
        item.setId(suggest.id);
        new SmartPlanActivityLauncher().setPlanItem(item).launch(this);
    }

    @Override
    public void destSuggestUIEventOpenFlight(DestSuggest suggest) {
    }

    @Override
    public void destSuggestUIEventOpenPoi(DestSuggest suggest, DestSuggest.SuggestExtra extra) {
        // The POI opened is the extra's when an extra is given, otherwise the suggestion's own id.
        PoiValue value = new PoiValue(extra == null ? suggest.id : extra.id);
        value.apiFrom = "poisuggest";
        PoiMainFragment.from(this, value);
    }

    @Override
    public void destSuggestUIEventOpenPoiList(DestSuggest suggest, DestSuggest.SuggestExtra extra) {
    }

    @Override
    public void destSuggestUIEventOpenPoiAround(DestSuggest suggest) {
    }

    @Override
    public void destSuggestUIEventDiscovery(DestSuggest suggest) {
    }

    @Override
    public void destSuggestUIEventPoiCreate(DestSuggest suggest, String from) {
    }

    @Override
    public void destSuggestUIEventFeedback(DestSuggest suggest) {
    }

    @Override
    public void destSuggestUIEventOpenFlightSells(DestSuggest suggest) {
    }

    @Override
    public void destSuggestUIEventOpenWebLink(DestSuggest suggest) {
    }

    @Override
    public void destSuggestUIEventCallCenter(DestSuggest suggest) {
    }

    @Override
    public void onRefresh() {
        // Shows state 5 while loading, then requests offset 0 with the Builder's derived city id,
        // name and type.
        pShowStateMasker(5);

        pageNo = 0;

        destSearchListNetworkPresenter.requestSearchList(builder.keywords, builder.getCityId(), builder.getCityName(), //
                LocationManager.getInstance().getLocation(false), builder.getType(), builder.subType, 0, builder.from);
    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before use, so the offset points at the next page: pageNo 1 becomes 2
        // and the request starts at offset 40.
        destSearchListNetworkPresenter.requestSearchList(builder.keywords, builder.getCityId(), builder.getCityName(), //
                LocationManager.getInstance().getLocation(false), builder.getType(), builder.subType, ++pageNo * PAGE_SIZE, builder.from);
    }

    public void onTargetSelected(SAHotCityBean city) {
        // Set only when the picked city differs from the current one. The comparison is by name
        // when a city name is set, otherwise by id when cityId is above 0, otherwise against a
        // chooser showing the whole world label. A null city, an id of 0 or less, or an empty name
        // leaves it false, unless the whole world was picked.
        boolean change = false;
        // 判断前面的selectedBean是否相同
        if (city != null && city.getId() > 0 && !TextUtils.isEmpty(city.getName())) {
            // 选取之前的值为城市名称
            if (!TextUtils.isEmpty(builder.cityName)) {
                change = !TextUtils.equals(builder.cityName, city.getName());
            } else if (builder.cityId > 0) {
                // 选取之前的值为城市id
                change = builder.cityId != city.getId();
            } else if (destSearchCityChooser.getText() != null && TextUtils.equals(WHOLE_WORLD, destSearchCityChooser.getText().toString())) {
                // 选取之前的值为通城
                change = !TextUtils.equals(WHOLE_WORLD, city.getName());
            }
        }

        // 如果本次的值为通城
        if (city != null && TextUtils.equals(WHOLE_WORLD, city.getName())) {
            // 清空id
            city.setId(0);
            // 清空name
            city.setName(null);
            // 清空type
            city.setType(0);
            // 由于本次选中为通城，不需要检查上一次选中是否城市，更新掉 boolean类型的 change 字段
            change = true;
        }

        // change is true only with a non-null city. After whole world is chosen, cityId is 0 and
        // the name is empty, or WHOLE_WORLD for type 2; the chooser shows both as WHOLE_WORLD.
        if (change) {
            builder.cityId = city.getId();
            // For type 2 the cleared name becomes WHOLE_WORLD, so getCityId and getCityName return
            // null and getType returns 0 unless locateCityName is that label too; other types keep
            // the null name.
            builder.cityName = city.getName() == null && builder.type == 2 ? WHOLE_WORLD : city.getName();
            builder.isAbroad = city.isAbroad();

            destSearchCityChooser.setText(TextUtils.isEmpty(builder.cityName) ? WHOLE_WORLD : builder.cityName);

            // Reloads from page 0 with the new city.
            destSearchListContainer.onRefresh();
        }
    }

}
