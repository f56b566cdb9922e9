/*
 * Builds and runs a destination picker list. setCityData merges the hot-city store indexes, the
 * presenter's group lists, the around result and the located and global-world entries into one
 * flat cityList of section title rows and content rows. It also fills the side index bar, whose
 * touches scroll the list to a section. onActivityCreated wires the presenter, adapter and scroll
 * listener, then starts location. Presenter callbacks either update shared TargetCity objects in
 * place or rebuild the whole list, then notify the adapter. Row clicks come back through the
 * click-listener methods, which resolve a SAHotCityBean in toDestination and, by its type, hand it
 * to onTargetSelectedListener, select it in the presenter or open a destination screen.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.TargetCityAdapter;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.DisplayUtil;
import com.vallalia.travelplan.common.Statistics;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.contract.DtTargetCityView;
import com.vallalia.travelplan.dest.control.bean.DtAroundCity;
import com.vallalia.travelplan.dest.control.bean.TargetCity;
import com.vallalia.travelplan.dest.util.DestPreference;
import com.vallalia.travelplan.dest.util.DtLog;
import com.vallalia.travelplan.discovery.control.dc.DCAdListDelegateDC;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.model.DtGroupCityList;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.presenter.DtTargetCityPresenter;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.model.store.HotCityStore;
import com.vallalia.travelplan.scenicarea.model.store.LocationStore;
import com.vallalia.travelplan.scenicarea.util.DestNavigator;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;
import com.vallalia.travelplan.travelplan.view.SideBarView;
import com.vallalia.travelplan.utils.inject.InjectView;
import com.vallalia.travelplan.utils.inject.Injector;
import com.vallalia.travelplan.view.OnTargetCityClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位+常去+城市列表Fragment
 *
 */
public class DtTargetCityFragment extends CmBaseFragment implements DtTargetCityView, OnTargetCityClickListener {
    /**
     * Index keys for the fixed leading sections. setCityData compares each index string against
     * these to decide which rows to build, and replaces the sidebar label for each with a resource
     * string.
     */
    public static final String INDEX_CURRENT_LOCATED = "当前定位";
    public static final String INDEX_GLOBAL_WORLD = "全世界";
    public static final String INDEX_AROUND = "周边";
    public static final String INTENT_KEY_ISABROAD = "isAbroad";

    /**
     * Set by Injector.inject in onActivityCreated; an inject failure is only logged and setup goes
     * on.
     */
    @InjectView(R.id.recyclerTargetCity)
    RecyclerView recyclerTargetCity;
    @InjectView(R.id.sideBar)
    SideBarView sideBar;
    @InjectView(R.id.dockTitle)
    TextView dockTitle;

    TargetCityAdapter cityRecyclerAdapter;

    protected DtTargetCityPresenter mPresenter;

    /**
     * Maps each index string to the cityList position of that index's section title row. It is
     * cleared and refilled on every setCityData call and read by the sidebar touch handler.
     */
    Map<String, Integer> positionMap = new HashMap<String, Integer>();

    /**
     * Index strings in display order, rebuilt by setCityData: global world when enabled, current
     * located, around when it has cities, group names, then the hot-city store's own indexes.
     */
    List<String> indexList = new ArrayList<String>();
    /**
     * Compared against a group grid item's sectionTitle in onGroupTargetClick to choose the
     * statistic and the api-from value.
     */
    public static final String SECTION_OF_HOT_INLAND = "国内";

    public static final String SECTION_OF_HOT_FOREIGN = "国外";


    /**
     * Flat row list handed to the adapter. setCityData clears and refills this same list object
     * instead of assigning a new one, and each caller then notifies the adapter.
     */
    private List<TargetCity> cityList = new ArrayList<TargetCity>();

    /**
     * Kept across rebuilds so the located name set by cityDetailLocated survives setCityData.
     * setCityData creates it on first build with an empty name.
     */
    private TargetCity locatedTarget;

    /**
     * Created by aroundCityLoaded. Whether its aroundTargets list is non-empty decides whether the
     * around section is shown at all.
     */
    private TargetCity aroundTarget;
    /**
     * Reused by every rebuild once created, like locatedTarget.
     */
    private TargetCity globalWorldTarget;

    /**
     * Grid row width. It caps the around list at four cities and splits each hot-city section into
     * rows of four.
     */
    public static final int AROUND_CITY_COUNT = 4;

    /**
     * Group sections from the presenter. Set in onActivityCreated after the first build, in
     * groupCityLoaded and in reloadGroupCityIfNotLoaded.
     */
    private DtGroupCityList groupCityList;

    private OnLocatedListener onLocatedListener;

    /**
     * Only chooses which statistic onHotTargetClick logs.
     */
    public boolean isAbroad = false;

    /**
     * When true, setCityData adds the global-world section at the very top.
     */
    private boolean isEnableGlobalWorld = false;

    /**
     * When true, a type 6 destination is saved to DestPreference before it is passed on. The flag
     * is also forwarded to DestNavigator.openTarget.
     */
    private boolean isEnableSwitchDestTarget = false;

    /**
     * When true, a type 3 destination goes to onTargetSelectedListener instead of being opened
     * with DestNavigator.
     */
    private boolean isEnableCountrySelected = false;

    public boolean isEnableSwitchDestTarget() {
        return isEnableSwitchDestTarget;
    }

    public void setEnableSwitchDestTarget(boolean enableSwitchDestTarget) {
        isEnableSwitchDestTarget = enableSwitchDestTarget;
    }

    public boolean isEnableGlobalWorld() {
        return isEnableGlobalWorld;
    }

    public void setEnableGlobalWorld(boolean enableGlobalWorld) {
        isEnableGlobalWorld = enableGlobalWorld;
    }

    public boolean isEnableCountrySelected() {
        return isEnableCountrySelected;
    }

    public void setEnableCountrySelected(boolean isEnableCountrySelected) {
        this.isEnableCountrySelected = isEnableCountrySelected;
    }

    /**
     * Receives chosen destinations from toDestination and onGlobalWorldClick.
     */
    private OnTargetSelectedListener onTargetSelectedListener;

    public void setOnTargetSelectedListener(OnTargetSelectedListener listener) {
        onTargetSelectedListener = listener;
    }

    /**
     * Told by cityDetailLocated whether location produced a non-empty name.
     */
    public void setOnLocatedListener(OnLocatedListener listener) {
        onLocatedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.atom_gl_dt_target_city, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            Injector.inject(this);
        } catch (Throwable e) {
            DtLog.error(Injector.class.getSimpleName(), "inject fragment error: " + e.toString());
        }

        mPresenter = new DtTargetCityPresenter(this);
        // This first build runs while groupCityList is still unset. Group sections therefore
        // appear only on a later rebuild from groupCityLoaded or aroundCityLoaded.
        setCityData();

        recyclerTargetCity.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        cityRecyclerAdapter = new TargetCityAdapter(cityList);
        cityRecyclerAdapter.setShowHeader(false);
        cityRecyclerAdapter.setShowFooter(false);
        cityRecyclerAdapter.setCityClickListener(this);
        recyclerTargetCity.setAdapter(cityRecyclerAdapter);
        cityRecyclerAdapter.notifyDataSetChanged();
        initEvent();
        if (getActivity() != null) {
            Statistics.log(27, "1", 1);
        }

        if (mPresenter != null) {
            // Stored without rebuilding; the groups show on the next setCityData call.
            groupCityList =  mPresenter.getGroupCityList();
        }

        startLocate();
    }

    /**
     * The docked title is updated whenever the scroll state changes, using the first attached
     * child. It is hidden over group and located rows. Otherwise it shows the row's sectionTitle,
     * or its aroundSectionTitle when sectionTitle is empty; if both are empty, the previous text
     * stays.
     */
    private void initEvent() {
        recyclerTargetCity.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (dockTitle != null) {
                    View child = recyclerView.getChildAt(0);
                    if(child != null){
                        int viewAdapterPosition = recyclerTargetCity.getChildViewHolder(child).getAdapterPosition();
                        if (viewAdapterPosition != RecyclerView.NO_POSITION) {
                            TargetCityAdapter adapter = (TargetCityAdapter) recyclerView.getAdapter();
                            TargetCity city = adapter.getItem(viewAdapterPosition);
                            if(city.showType == TargetCity.TYPE_TARGET_GROUP
                                    || city.showType == TargetCity.TYPE_TARGET_LOCATED){
                                dockTitle.setVisibility(View.GONE);
                            }else{
                                dockTitle.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(city.sectionTitle)) {
                                    dockTitle.setText(city.sectionTitle);
                                }else if(!TextUtils.isEmpty(city.aroundSectionTitle)) {
                                    dockTitle.setText(city.aroundSectionTitle);
                                }
                            }
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 构造列表数据
     */
    private void setCityData() {
        cityList.clear();//每次都将数据清空，便于重新构造
        indexList.clear();
        positionMap.clear();
        // Sidebar labels are removed too, since the loop below adds one TextView per index.
        sideBar.removeAllViews();

        if (mPresenter != null) {
            HotCityStore sModel = HotCityStore.getInstance();
            // Store indexes go in first; every index added below is inserted at the front, ahead
            // of them.
            indexList.addAll(sModel != null ? sModel.getIndexList() : Collections.<String>emptyList());
        }

        if(groupCityList != null && !ArrayUtility.isEmpty(groupCityList.list)){
            // Walking the groups backwards while inserting each one at position 0 keeps them in
            // their original order. For groups A, B, C the list becomes A, B, C followed by the
            // store entries.
            for (int i = groupCityList.list.size()-1; i >= 0; i--) {
                DtGroupCityList.GroupItem groupItem = groupCityList.list.get(i);
                if (!TextUtils.isEmpty(groupItem.groupName)) {
                    indexList.add(0, groupItem.groupName);
                }
            }

        }

        //有周边数据时，才显示周边
        if (aroundTarget != null && !ArrayUtility.isEmpty(aroundTarget.aroundTargets)) {
            indexList.add(0, INDEX_AROUND);
        }

        // Prepended after around, so located sits above it. Global world is prepended last and
        // ends up on top: global, located, around, groups, store indexes.
        indexList.add(0, INDEX_CURRENT_LOCATED);

        if (isEnableGlobalWorld) {
            indexList.add(0, INDEX_GLOBAL_WORLD);
        }

        //判断是否小屏分辨率,小屏幕字体变小
        TravelApplication.getInstance();
        boolean isLowRes = (DisplayUtil.getScreenWidth() < 800);


        for (String index : indexList) {
            // Records where this index's rows begin: the section title row built just below. The touch
            // handler scrolls to this position plus one, so the sidebar lands on the row after it.
            positionMap.put(index, cityList.size());

            // One sidebar label per index. Its text starts as the index key and is replaced below
            // for the three fixed sections.
            TextView tv = new TextView(pGetActivity());
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setText(index);
            tv.setTextColor(TravelApplication.getAppResources().getColor(R.color.sidebar_txt));
            tv.setPadding(5, 0, 5, 0);
            tv.setOnClickListener(null);
            tv.setOnTouchListener(null);
            if(isLowRes){
                tv.setTextSize(10);
            }else{
                tv.setTextSize(12);
            }

            // The first pass adds the section title row for this index. For around, the title text
            // is the presenter's current city name, and without a presenter no around title row is
            // added.
            if (INDEX_GLOBAL_WORLD.equals(index)) {
                tv.setText(TravelApplication.getResString(R.string.atom_gl_dest_target_global_world_section_title));

                TargetCity global = new TargetCity(TargetCity.TYPE_SECTION_TITLE, INDEX_GLOBAL_WORLD);
                cityList.add(global);
            }else if(INDEX_CURRENT_LOCATED.equals(index)){
                tv.setText(TravelApplication.getResString(R.string.atom_gl_dest_target_locate_section_title));

                TargetCity located = new TargetCity(TargetCity.TYPE_SECTION_TITLE, INDEX_CURRENT_LOCATED);
                cityList.add(located);
            }else if(INDEX_AROUND.equals(index)){
                tv.setText(TravelApplication.getResString(R.string.atom_gl_dest_target_around_section_title_tail, ""));

                if (mPresenter != null) {
                    TargetCity around = new TargetCity(TargetCity.TYPE_SECTION_TITLE, mPresenter.getCurrentCityName());
                    cityList.add(around);
                }
            }else{

                // For any other index, the label text is still the raw index string, so it serves
                // as the title.
                TargetCity section = new TargetCity(TargetCity.TYPE_SECTION_TITLE, tv.getText().toString());
                cityList.add(section);
            }

            sideBar.addView(tv);

            // Each label gets an equal share of the sidebar height through zero height and weight
            // 1. The cast requires the params assigned by addView to be LinearLayout ones.
            LinearLayout.LayoutParams tvLp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            tvLp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tvLp.height = 0;
            tvLp.weight = 1f;
            tv.setLayoutParams(tvLp);

            // Finds the group, if any, whose name equals this index; the first match wins.
            DtGroupCityList.GroupItem group = null;
            if(groupCityList!=null && !ArrayUtility.isEmpty(groupCityList.list)){
                for (int i = 0; i < groupCityList.list.size(); i++) {
                    DtGroupCityList.GroupItem item = groupCityList.list.get(i);
                    if(!TextUtils.isEmpty(item.groupName) && item.groupName.equals(index)){
                        group = item;
                        break;
                    }
                }
            }

            // The second pass adds the content rows for the index. The global-world and located
            // rows reuse one TargetCity each for the fragment's lifetime, created on the first
            // build.
            if (INDEX_GLOBAL_WORLD.equals(index)) {
                TargetCity globalWorld;
                if (globalWorldTarget == null) {
                    globalWorldTarget = new TargetCity(TargetCity.TYPE_TARGET_GLOBAL_WORLD, TravelApplication.getResString(R.string.dest_main_global_world));
                    globalWorld = globalWorldTarget;
                } else {
                    globalWorld = globalWorldTarget;
                }

                cityList.add(globalWorld);

            }else if(INDEX_CURRENT_LOCATED.equals(index)){
                TargetCity located;
                if (locatedTarget == null) {
                    locatedTarget = new TargetCity(TargetCity.TYPE_TARGET_LOCATED, "");
                    located = locatedTarget;
                } else {
                    located = locatedTarget;
                }

                cityList.add(located);

            }else if(INDEX_AROUND.equals(index)){
                // Reached only when aroundTarget has around cities, because INDEX_AROUND enters
                // indexList only in that case.
                cityList.add(aroundTarget);

            }else if (group != null) {
                if(!TextUtils.isEmpty(group.groupName)){
                    TargetCity section = new TargetCity(TargetCity.TYPE_TARGET_GROUP, group.groupName);
                    section.groupTargets = new ArrayList<>();
                    if(!ArrayUtility.isEmpty(group.list)){
                        for (int i = 0; i < group.list.size(); i++) {
                            DtGroupCityList.GroupCityItem item = group.list.get(i);
                            TargetCity target = new TargetCity(TargetCity.TYPE_TARGET_GRID_ITEM, item.name);
                            target.id = item.id;
                            target.type = item.type;
                            target.sectionTitle = group.groupName;
                            section.groupTargets.add(target);
                        }
                        if (!ArrayUtility.isEmpty(section.groupTargets)) {
                            cityList.add(section);
                        }
                    }
                }

            } else {

                // Returns from setCityData entirely, so later indexes are skipped and the sidebar
                // sizing and touch listener below are not set.
                if (mPresenter == null) {
                    return;
                }

                // Hot-city sections come from the store's section map, keyed by index. An index
                // with no entry keeps its title row, and the loop moves on to the next index.
                HotCityStore sModel = HotCityStore.getInstance();
                String[] sectionData = null;
                Map sectionMap;
                if (sModel != null) {
                    sectionMap = sModel.getSectionMap();
                    if (sectionMap == null || sectionMap.size() == 0) {
                        sectionData = null;
                    } else {
                        sectionData = sModel.getSectionMap().get(index);
                    }
                }

                if (sectionData == null) {
                    continue;
                }
                // Cities are split into rows of AROUND_CITY_COUNT. With 10 cities, minCount is 2
                // and leftCount is 2: two full rows, then a third row of 2 marked last. With 8
                // cities, there are two full rows and the second is marked last. With 3 cities,
                // minCount is 0 and only the remainder row is built.
                int sectionTotalCount = sectionData.length;
                if (sectionTotalCount > 0) {
                    int minCount = sectionTotalCount / AROUND_CITY_COUNT;
                    int leftCount = sectionTotalCount % AROUND_CITY_COUNT;

                    for (int i = 0; i < minCount; i++) {
                        TargetCity section = new TargetCity(TargetCity.TYPE_TARGET_LIST, "");

                        // The last full row closes the section only when no remainder row follows
                        // it.
                        if (leftCount == 0 && i == minCount - 1) {
                            section.isLastItemOfSection = true;
                        }

                        section.refTargets = new ArrayList<>();
                        for (int j = 0; j < AROUND_CITY_COUNT; j++) {
                            if ((i * AROUND_CITY_COUNT + j) >= sectionTotalCount) {
                                break;
                            }
                            String text = sectionData[(i * AROUND_CITY_COUNT + j)];
                            TargetCity target = new TargetCity(TargetCity.TYPE_TARGET_GRID_ITEM, text);
                            section.refTargets.add(target);
                        }
                        if (!ArrayUtility.isEmpty(section.refTargets)) {
                            cityList.add(section);
                        }
                    }

                    // When present, the remainder row is the section's last row.
                    if (leftCount > 0) {
                        TargetCity empty = new TargetCity(TargetCity.TYPE_TARGET_LIST, "");
                        empty.isLastItemOfSection = true;
                        empty.refTargets = new ArrayList<>();
                        for (int i = 0; i < leftCount; i++) {
                            if (minCount * AROUND_CITY_COUNT + i < sectionTotalCount) {
                                String text = sectionData[minCount * AROUND_CITY_COUNT + i];
                                TargetCity target = new TargetCity(TargetCity.TYPE_TARGET_GRID_ITEM, text);
                                empty.refTargets.add(target);
                            } else {
                                break;
                            }
                        }
                        if (!ArrayUtility.isEmpty(empty.refTargets)) {
                            cityList.add(empty);//不完全填充区域，补充至城市列表中
                        }
                    }
                }
            }
        }

        //自适应WrapContent
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        sideBar.setLayoutParams(layoutParams);

        sideBar.setOnClickListener(null);
        // The touch's y is mapped to a label by splitting the bar into equal cells. A height of
        // 600 with 12 labels gives cells of 50, so y 130 picks label 2. A y outside the bar is
        // clamped to the first or last label. Every touch is consumed.
        sideBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getY();
                int idx = y / (v.getHeight() / sideBar.getChildCount());
                if (idx >= sideBar.getChildCount()) {
                    idx = sideBar.getChildCount() - 1;
                } else if (idx < 0) {
                    idx = 0;
                }
                TextView tv = (TextView) sideBar.getChildAt(idx);
                String str = tv.getText().toString();

                // The lookup key is the label's displayed text. A label whose text differs from
                // its index key finds no position, and the touch does nothing.
                Integer posInteger = positionMap.get(str);
                if (posInteger == null) {
                    return true;
                }
                int pos = posInteger;
                if (pos < 0) {
                    return true;
                }

                // Scrolling happens on down, up and other actions but not on move, so dragging
                // along the bar scrolls only where the finger goes down and where it lifts.
                if (event.getAction() != MotionEvent.ACTION_MOVE) {
                    scrollToPosition(pos + 1);//加上头部
                }

                return true;
            }
        });
    }

    /**
     * 开始定位
     */
    private void startLocate() {
        //启动定位
        if (mPresenter != null) {
            mPresenter.locate(true);
        }
    }

    /**
     * 加载周边目的地
     */
    public void loadAroundCity() {
        // Called by toDestination after a type 6 destination is chosen.
        if (mPresenter != null) {
            mPresenter.loadAround();
        }
    }

    /**
     * Out-of-range positions are ignored, so a sidebar target of pos + 1 past the last row does
     * nothing.
     */
    public void scrollToPosition(int position) {

        if (cityRecyclerAdapter == null ||
                (position < 0 || position >= cityRecyclerAdapter.getItemCount())) {
            return;
        }

        if(recyclerTargetCity.getLayoutManager() != null){
            recyclerTargetCity.getLayoutManager().scrollToPosition(position);
        }

    }

    /**
     * Ties the picker opened by onChangeResidence to the result handled in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_CITY = 102;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CITY:
                if (resultCode == Activity.RESULT_OK) {
                    SAHotCityBean bean = ((SAHotCityBean) data.getSerializableExtra("intent_serializable_extra"));
                    if (TextUtils.isEmpty(bean.getName())) {
                        return;
                    }

                    if (bean.getId() <= 0) {
                        HotCityStore sModel = HotCityStore.getInstance();
                        bean = sModel.findByName(bean.getName());
                    }

                    if (bean == null || bean.getId() <= 0) {
                        return;
                    }

                    switch (bean.getType()) {
                        case 6:
                        case 7:

                            if (mPresenter != null) {
                                mPresenter.selectTarget(bean.getId(), bean.getType());
                            }
                            break;
                        default:
                            break;
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * 点击家乡
     */
    @Override
    public void onHometownClick(TargetCity city) {
        // Uses locatedName rather than targetName as the lookup name. Clicks are ignored while
        // LocationStore reports that location is in progress.
        if (city == null) {
            return;
        }

        if (TextUtils.isEmpty(city.locatedName)) {
            return;
        }

        if (cityRecyclerAdapter != null &&
                LocationStore.getInstance().isLocating()) {
            //正在定位状态，点击无效
            return;
        }

        toDestination(city, city.locatedName, "located");
        if (getActivity() != null) {
            Statistics.log(27, "5", 1);
        }
    }

    /**
     * 点击常去地
     */
    @Override
    public void onResidenceClick(TargetCity city) {
        // Same guards as onHometownClick, but looks up by targetName and logs no statistic.
        if (city == null) {
            return;
        }

        if (TextUtils.isEmpty(city.targetName)) {
            return;
        }

        if (cityRecyclerAdapter != null &&
                LocationStore.getInstance().isLocating()) {
            //正在定位状态，点击无效
            return;
        }

        toDestination(city, city.targetName, "changjudi");

    }

    /**
     * 设置为家乡
     */
    @Override
    public void onBeHometown(final String targetPlace) {
        // Acts only when the given place equals the stored hometown name. It then selects the
        // stored hometown id with type 6.
        if (!LocationStore.getInstance().getHometownName().equals(targetPlace)) {
            return;
        }

        if (mPresenter != null) {
            mPresenter.selectTarget(LocationStore.getInstance().getHometownId(), 6);
        }
    }

    /**
     * 更换常去地
     */
    @Override
    public void onChangeResidence(TargetCity city) {
        //跳转城市搜索界面
        Intent intent = new Intent(getActivity(), TrEnSelectCityActivity.class);
        // The result comes back to onActivityResult under REQUEST_CODE_SELECT_CITY.
        intent.putExtra("isAbroad", false);
        intent.putExtra("fromFlight", true);
        intent.putExtra("title", R.string.dest_poi_list_select_city_title);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CITY);
    }

    @Override
    public void onRelocate() {

        if (mPresenter != null) {
            mPresenter.locate(true);
        }
    }

    @Override
    public void onListTargetClick(TargetCity city) {
        toDestination(city, "list");
        if (getActivity() != null) {
            Statistics.log(27, "9", 1);
        }
    }

    /**
     * 点击周边
     */
    public void onAroundTargetClick(TargetCity city) {
        toDestination(city, "around");
        if (getActivity() != null) {
            Statistics.log(27, "6", 1);
        }
    }

    /**
     * 点击热门
     */
    public void onHotTargetClick(TargetCity city) {
        toDestination(city, "hot");
        // isAbroad only picks which statistic is logged; navigation is the same either way.
        if (isAbroad) {
            if (getActivity() != null) {
                Statistics.log(27, "8", 1);
            }
        } else {
            if (getActivity() != null) {
                Statistics.log(27, "7", 1);
            }
        }
    }

    @Override
    public void onGroupTargetClick(TargetCity city) {

        // Type 100 with an id inside the home tab range is treated as a tab jump. The statistic is
        // logged with id + 1 (id 0 logs "1"), DCAdListDelegateDC.FROM is set, and the discover tab
        // opens whatever the id. An out-of-range id falls through to the section checks below.
        if (city.type == 100) {
            int tabId = city.id;
            if(tabId >= 0 && tabId < HomeActivity.TAB.values().length){
                TravelApplication application = TravelApplication.getInstance();
                String idStr = String.valueOf(tabId + 1);
                if (application != null) {
                    Statistics.log(40,idStr,1);
                }
                DCAdListDelegateDC.FROM = "dest";
                if (TravelApplication.getInstance().getTabController() != null) {
                    TravelApplication.getInstance().getTabController().switchTab(HomeActivity.TAB.DISCOVER.ordinal());
                }
                return;
            }
        }

        // Other group items are routed by the sectionTitle that setCityData copied from their
        // group name.
        if (SECTION_OF_HOT_INLAND.equals(city.sectionTitle)) {

            if (TravelApplication.getInstance() != null) {
                Statistics.log(27, "13", 1);
            }

            toDestination(city, "inland");

        } else if (SECTION_OF_HOT_FOREIGN.equals(city.sectionTitle)) {

            if (TravelApplication.getInstance() != null) {
                Statistics.log(27, "14", 1);
            }

            toDestination(city, "foreign");

        } else {

            toDestination(city, "yunying");

        }
    }

    @Override
    public void onGlobalWorldClick(TargetCity city) {
        // Builds a bean holding only the global-world name and passes it straight to
        // onTargetSelectedListener, bypassing toDestination.
        SAHotCityBean globalWorld = new SAHotCityBean();
        globalWorld.setName(TravelApplication.getResString(R.string.dest_main_global_world));
        onTargetSelectedListener.onTargetSelected(globalWorld);
    }

    /**
     * 跳转目的地HUB
     */
    private void toDestination(TargetCity city, String apiFrom) {
        //api_from：located:定位 hot:热门  around:周边 changjudi:常去地
        toDestination(city, city.targetName, apiFrom);
    }

    /**
     * 跳转目的地HUB
     *
     * @param city
     * @param name    用于查找目的地的名称
     * @param apiFrom
     */
    private void toDestination(TargetCity city, String name, String apiFrom) {
        if (city == null) {
            return;
        }

        // Resolution order: a name lookup in HotCityStore first. If the row has a positive id and
        // the name lookup gave nothing usable, an id lookup follows; a row with id 12 and an
        // unknown name is resolved by findById(12).
        SAHotCityBean target = HotCityStore.getInstance().findByName(name);

        if (city.id > 0 && (target == null || target.getId() <= 0)) {
            target = HotCityStore.getInstance().findById(city.id);
        }

        // The fallback bean carries the row's type, id, name and abroad flag, so the dispatch
        // below still works for cities missing from the store.
        if (target == null || target.getId() <= 0
                || TextUtils.isEmpty(target.getName())) {
            target = new SAHotCityBean();
            target.setType(city.type);
            target.setId(city.id);
            target.setName(city.targetName);
            target.setAbroad(city.isAbroad);
        }

        // Dispatch by the resolved type. Type 3 goes to the listener or DestNavigator depending on
        // isEnableCountrySelected. Type 6 is optionally saved, reloads around and goes to the
        // listener. Type 20 opens PoiMainFragment. Any other type opens DestNavigator.
        switch (target.getType()) {
            case 3://支持用户选择国家
                if (isEnableCountrySelected) {
                    if (onTargetSelectedListener != null) {
                        onTargetSelectedListener.onTargetSelected(target);
                    }
                } else {
                    DestNavigator
                            .openTarget(getActivity(), target, TextUtils
                                    .isEmpty(apiFrom) ? null : apiFrom, isEnableSwitchDestTarget);
                }

                break;
            case 6:
                if (isEnableSwitchDestTarget) {
                    // The api-from value is recorded only when it is non-empty.
                    DestPreference.saveCity(getActivity(), target.getName(), target.getId());
                    if (!TextUtils.isEmpty(apiFrom))
                        DestPreference.recordFrom(getActivity(), apiFrom);
                }

                loadAroundCity();
                if (onTargetSelectedListener != null) {
                    onTargetSelectedListener.onTargetSelected(target);
                }
                break;
            case 20:
                // Type 20 builds its PoiValue from the row's id and name, not from the resolved
                // bean.
                PoiValue poiValue = new PoiValue(city.id);
                poiValue.title = city.targetName;
                poiValue.around = true;
                if (!TextUtils.isEmpty(apiFrom)) {
                    poiValue.apiFrom = apiFrom;
                }
                PoiMainFragment.from(getActivity(), poiValue);
                break;
            default:
                DestNavigator
                        .openTarget(getActivity(), target, !TextUtils.isEmpty(apiFrom) ? apiFrom : null, isEnableSwitchDestTarget);
                break;
        }
    }

    @Override
    public void locateStarted() {
        // Redraws rows without rebuilding the list.
        if (cityRecyclerAdapter != null) {
            cityRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void located(boolean isError) {

    }

    @Override
    public void cityDetailLocated(SALocationBean sLocationBean) {
        // Updates the shared located row in place rather than rebuilding, and a null bean clears
        // the name. The listener hears true only for a non-empty name. Before setCityData has
        // created locatedTarget, only the adapter refresh below happens.
        if(locatedTarget != null){
            if(sLocationBean == null){
                locatedTarget.locatedName = null;
            }else{
                locatedTarget.locatedName = sLocationBean.getName();
            }

            if (!TextUtils.isEmpty(locatedTarget.locatedName) && onLocatedListener != null) {
                onLocatedListener.onLocated(true);
            } else if (onLocatedListener != null) {
                onLocatedListener.onLocated(false);
            }
        }

        if (cityRecyclerAdapter != null) {
            cityRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadAroundStarted(int cityId, String cityName) {
        // Ignored unless both a name and a positive id are given. The around title is set only
        // once aroundTarget exists.
        if (!TextUtils.isEmpty(cityName) && cityId > 0) {
            if (aroundTarget != null) {
                aroundTarget.aroundSectionTitle = TravelApplication.getResString(R.string.atom_gl_dest_target_around_section_title_tail, cityName);
            }

            if (cityRecyclerAdapter != null) {
                cityRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void aroundCityLoaded(ArrayList<DtAroundCity> aroundCityList) {
        // aroundTarget is created on the first result; later results clear and refill the same
        // object. At most four cities are kept, so a list of 6 keeps the first 4. An empty list
        // leaves aroundTargets empty, which drops the around section on rebuild.
        if (aroundTarget == null) {
            aroundTarget = new TargetCity(TargetCity.TYPE_TARGET_AROUND, mPresenter != null ? mPresenter.getCurrentCityName() : "");
            aroundTarget.aroundTargets = new ArrayList<>();
        }
        //清空之前获取的周边数据
        aroundTarget.aroundTargets.clear();

        //周边最多四个
        if (!ArrayUtility.isEmpty(aroundCityList)) {
            for (int i = 0; i < AROUND_CITY_COUNT && i < aroundCityList.size(); i++) {
                DtAroundCity aroundCity = aroundCityList.get(i);
                TargetCity around = new TargetCity(TargetCity.TYPE_TARGET_GRID_ITEM, aroundCity.name);
                around.id = aroundCity.id;
                around.type = aroundCity.type;
                around.distance = aroundCity.distance;
                aroundTarget.aroundTargets.add(i, around);
            }
        }

        // A rebuild is needed because the around index appears or disappears with the data.
        setCityData();//设置城市显示数据
        if (cityRecyclerAdapter != null) {
            cityRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void groupCityLoaded(DtGroupCityList groupCityList) {
        // Replaces the group data and rebuilds, so group indexes and rows follow it.
        this.groupCityList = groupCityList;

        setCityData();
        if (cityRecyclerAdapter != null) {
            cityRecyclerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void appInfoLoaded(ResidencePlace residencePlace) {

        cityRecyclerAdapter.notifyDataSetChanged();
    }

    public void reloadGroupCityIfNotLoaded() {
        // Reads the presenter's group list only while its loaded flag is false, and does not
        // rebuild. The new groups show on the next setCityData call.
        if (mPresenter != null && !mPresenter.loaded) {
            groupCityList =  mPresenter.getGroupCityList();
        }
    }

}
