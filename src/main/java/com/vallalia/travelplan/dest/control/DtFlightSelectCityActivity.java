/*
 * Presents the flight city picker: a RecyclerView of sectioned cities with a sidebar of section
 * labels, a domestic/overseas toggle, and a search line that opens DtFlightSuggestCityActivity.
 * refreshCityList rebuilds flightCities (section keys), targetCities (the rows the adapter shows),
 * cityIndexMap (key to row index) and the sidebar labels from scratch. It runs in onCreate, on
 * each radio toggle, and again when the nearby-city request returns enough results. A row tap goes
 * through selectCity, and a search result comes back through onActivityResult. When either one
 * picks a city, that city is stored in history and the activity finishes with RESULT_OK and an
 * SAHotCityBean under "intent_serializable_extra".
 */
package com.vallalia.travelplan.dest.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.data.CityChecker;
import com.vallalia.travelplan.dest.control.bean.DtAroundCity;
import com.vallalia.travelplan.dest.control.bean.FlightCity;
import com.vallalia.travelplan.dest.control.bean.FlightCityInfo;
import com.vallalia.travelplan.dest.control.bean.TargetCity;
import com.vallalia.travelplan.dest.control.dc.DtCityAroundListDc;
import com.vallalia.travelplan.dest.view.adapter.TargetCityAdapter;
import com.vallalia.travelplan.dest.view.adapter.TargetCitySelectListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.storage.CityStorage;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.travelplan.view.SideBarView;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements NetworkDelegateInterface so the nearby-city loader reports back to onLoadFinish, and
 * TargetCitySelectListener so the adapter's row taps arrive in the on...Click methods below.
 */
public class DtFlightSelectCityActivity extends DtBaseActivity implements NetworkDelegateInterface, TargetCitySelectListener {
    @ViewInject(id = R.id.titlebar)
    private TextView         titleBar;
    @ViewInject(id = R.id.btnGlobalWorld)
    private TextView         globalWorldButton;
    @ViewInject(id = R.id.search_line)
    private TextView         searchLine;
    @ViewInject(id = R.id.internalRadioButton)
    private RadioButton      internalRadioButton;
    @ViewInject(id = R.id.overseaRadioButton)
    private RadioButton      overseaRadioButton;

    @ViewInject(id = R.id.main_title)
    TextView                       mainTitle;
    @ViewInject(id = R.id.plan_sidebar)
    SideBarView                    sideBar;
    @ViewInject(id = R.id.recyclerTargetCity)
    RecyclerView                   targetCityRecycler;
    TargetCityAdapter adapter;
    private DtCityAroundListDc     aroundCityLoader;

    /**
     * Decides which city set, hot list and history are shown; it starts from the intent and flips
     * when a radio button is clicked.
     */
    private boolean                      isAbroad            = false;
    /**
     * The city a pick must differ from. onCreate fills it with the route end that is not being
     * chosen, and it is also handed to the search screen.
     */
    private String                       selectedCity        = "";
    private String                       title               = "";
    /**
     * Read from the "from" extra; only the value 1000 changes behavior, in onBackPressed.
     */
    private int                          from                = 0;

    private boolean                      enableGlobalWorld   = false;

    /**
     * Rebuilt together by refreshCityList: flightCities holds section keys in display order,
     * targetCities the rows the adapter renders, and cityIndexMap the row index of each key's
     * section title.
     */
    private List<TargetCity>        targetCities        = new ArrayList<>();
    List<FlightCity> flightCities         = new ArrayList<>();
    Map<String, Integer>            cityIndexMap        = new HashMap<>();

    /**
     * Cached hot cities from CityStorage; refreshCityList reads index 0 in domestic mode and index
     * 1 in overseas mode.
     */
    private SAHotCityBean[]              hotCityBeans        = null;
    private List<TargetCity>        hotTargetCities     = new ArrayList<>();
    /**
     * Filled by onLoadFinish with exactly four nearby cities, or left empty, then handed to the
     * single nearby row as its targets.
     */
    private List<TargetCity>        aroundTargetCities  = new ArrayList<>();

    // 将指定位置的条目滚动到列表顶部
    static void moveToPosition(RecyclerView recyclerView, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // A visible item is aligned to the top by scrolling by its child's top offset; otherwise
        // scrollToPosition only brings it on screen. With rows 3 to 10 visible and position 5,
        // child 5 - 3 = 2 is measured. A position equal to the first visible row takes the else
        // branch.
        if (position > firstPosition && position <= lastPosition) {
            recyclerView.scrollBy(0, recyclerView.getChildAt(position - firstPosition).getTop());
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Shorthand for the seven-argument start with from set to 0.
     */
    public static void start(Activity act, boolean isAbroad, String city, String targetCity, String title,
                             int requestCode) {
        start(act, isAbroad, city, targetCity, title, requestCode, 0);
    }

    /**
     * Launches for a result under requestCode. enableGlobalWorld is always sent as false, so the
     * global-world button stays hidden when the screen is opened through here.
     */
    public static void start(Activity act, boolean isAbroad, String city, String targetCity, String title,
                             int requestCode, int from) {
        Intent i = new Intent(act, DtFlightSelectCityActivity.class);
        i.putExtra("isAbroad", isAbroad);
        i.putExtra("city", city);
        i.putExtra("to_city", targetCity);
        i.putExtra("title", title);
        i.putExtra("enableGlobalWorld", false);
        i.putExtra("from", from);
        act.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_flight_select_city);
        // Read before refreshCityList so the hot section can use the cached data.
        hotCityBeans = CityStorage.getHotCities(this);// 获得缓存中的热门城市

        Intent i = getIntent();
        if (i != null) {
            isAbroad = i.getBooleanExtra("isAbroad", false);
            String city = i.getStringExtra("city");
            String targetCity = i.getStringExtra("to_city");
            title = i.getStringExtra("title");
            enableGlobalWorld = i.getBooleanExtra("enableGlobalWorld", false);
            from = i.getIntExtra("from", 0);
            // The mode is chosen by comparing the title with the departure-city string. When
            // picking a departure, to_city is the city to avoid and nearby cities are looked up
            // for city. Otherwise city is the one to avoid, and to_city is swapped into city for
            // the nearby lookup.
            if (title.equals(getString(R.string.dest_reserve_flight_select_from_city))) {// 选择出发城市
                selectedCity = targetCity;
            } else {// 请您选择目的城市
                selectedCity = city;
                city = targetCity;
            }

            // 周边城市
            if (!StringUtil.isEmpty(city)) {
                aroundCityLoader = new DtCityAroundListDc(this);
                aroundCityLoader.setNetworkDelegateInterface(this);
                // Runs asynchronously and its results arrive in onLoadFinish, so the first list
                // build below has no nearby section.
                aroundCityLoader.execute(null, null, null, "1", city);
            }
        }

        // Must run after the intent is read, because isAbroad decides which city set is loaded.
        refreshCityList();

        // setChecked does not call the click listener, so this does not trigger a second rebuild.
        if (isAbroad) {
            overseaRadioButton.setChecked(true);
        } else {
            internalRadioButton.setChecked(true);
        }

        titleBar.setText(title);

        Drawable d = TravelApplication.getAppResources().getDrawable(R.drawable.ic_dest_search_edit_left);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        String hintText = getString(R.string.dest_reserve_flight_search_hint);

        SpannableString ss = null;
        if (!TextUtils.isEmpty(hintText)) {
            ss = new SpannableString("[glass] " + hintText);
            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            // The 7-character "[glass]" placeholder (indexes 0 to 6) is covered by the search
            // icon, leaving the space before the hint text.
            ss.setSpan(imageSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        searchLine.setText(ss);
        if (enableGlobalWorld) {
            setOnClickListener(R.id.btnGlobalWorld, this);
            globalWorldButton.setVisibility(View.VISIBLE);
        } else {
            globalWorldButton.setVisibility(View.GONE);
        }
        setOnClickListener(R.id.search_line, this);
        setOnClickListener(R.id.internalRadioButton, this);
        setOnClickListener(R.id.overseaRadioButton, this);

        // The layout manager must be a LinearLayoutManager because moveToPosition casts it to that
        // type.
        targetCityRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        targetCityRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(TravelApplication.getAppContext())
                .color(TravelApplication.getAppResources().getColor(R.color.atom_gl_divider))
                .build());
        targetCityRecycler.addOnScrollListener(new CityScrollListener(this));
    }

    /**
     * Builds everything from the current isAbroad, hotCityBeans, aroundTargetCities and stored
     * history, then installs a new adapter. The lists and sidebar are cleared first so repeated
     * calls do not stack sections.
     */
    private void refreshCityList() {
        targetCities.clear();
        flightCities.clear();
        cityIndexMap.clear();

        sideBar.removeAllViews();
        // 获取城市数据
        CityChecker cityChecker = CityChecker.getInstance();
        flightCities.addAll(isAbroad ? cityChecker.getAbroadCities() : cityChecker.getDomesticCities());

        // 热门城市数据组装
        hotTargetCities.clear();
        List<TargetCity> hotCityList = new ArrayList<>();
        // Falls back to the string-array resources unless the cache passes this check, because the
        // else branch reads indexes 0 and 1.
        if (ArrayUtility.isTooShort(hotCityBeans, 2)) {
            String[] hotCity = null;
            if (isAbroad) {
                hotCity = getResources().getStringArray(R.array.oversea_hot_city);
            } else {
                hotCity = getResources().getStringArray(R.array.hot_city_name);
            }
            for (String city : hotCity) {
                hotCityList.add(new TargetCity(TargetCity.TYPE_TARGET_LIST, city));
            }
        } else {
            SAHotCityBean hotBean = null;
            if (isAbroad) {
                hotBean = hotCityBeans[1];
            } else {
                hotBean = hotCityBeans[0];
            }
            for (int i = 0, n = hotBean.size(); i < n; i++) {
                hotCityList.add(new TargetCity(TargetCity.TYPE_TARGET_LIST, hotBean.get(i).getName()));
            }
        }
        // Each extra key is inserted at index 0, so the last one inserted comes first. With hot,
        // nearby and history all present, the order is 历史, 周边, 热门, then the CityChecker groups.
        if (hotCityList.size() > 0) {
            hotTargetCities.addAll(hotCityList);
            FlightCity flightCity = new FlightCity();
            flightCity.k = "热门";
            flightCities.add(0, flightCity);
        }

        // 周边城市数据组装
        if (aroundTargetCities != null && aroundTargetCities.size() > 0) {
            // The nearby section appears only in domestic mode, even when nearby cities were
            // loaded.
            if (!isAbroad) {
                FlightCity flightCity = new FlightCity();
                flightCity.k = "周边";
                flightCities.add(0, flightCity);
            }
        }

        // Only whether stored history exists matters here; the history row added below carries no
        // names from this list.
        List<SAHotCityBean> saHotCityBeans = CityStorage.getHistoryCities(this, isAbroad);
        if (saHotCityBeans != null && saHotCityBeans.size() > 0) {
            FlightCity flightCity = new FlightCity();
            flightCity.k = "历史";
            flightCities.add(0, flightCity);
        }

        // 小屏幕上缩小侧边栏的字号
        boolean isShortScreen = false;
        // Screens under 800 by DeviceInfo.getScreenHeight() get size-10 sidebar labels.
        if (DeviceInfo.getScreenHeight() < 800) {
            isShortScreen = true;
        }

        // Each key adds one section title, its rows, and one sidebar label.
        for (FlightCity city : flightCities) {
            final String cityKey = city.k;
            // The index is recorded before the title is added, so it points at the title row. With
            // history, nearby and hot present, 历史 maps to 0, 周边 to 2, 热门 to 4 and the first city
            // group to 6, since each of the first three adds a title plus one row. The map keeps
            // the raw key even when the label is shortened.
            cityIndexMap.put(cityKey, targetCities.size());
            TextView textView = new TextView(this);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setText(cityKey);
            textView.setTextColor(getResources().getColor(R.color.main_blue));
            textView.setPadding(5, 0, 5, 0);
            textView.setOnClickListener(null);
            textView.setOnTouchListener(null);

            if (isShortScreen) {
                textView.setTextSize(10);
            }
            // Keys containing 以 lose every 以 and 开头, so the sidebar label and the section title
            // show only the rest of the key.
            if (cityKey.contains("以")) {
                String key = cityKey.replaceAll("以", "").replaceAll("开头", "");
                textView.setText(key);
            } else {
                textView.setText(cityKey);
            }
            //添加头
            switch (cityKey) {
                case "历史":
                    targetCities.add(new TargetCity(TargetCity.TYPE_SECTION_TITLE, "历史"));
                    break;
                case "周边":
                    targetCities.add(new TargetCity(TargetCity.TYPE_SECTION_TITLE, "周边"));
                    break;
                default:
                    targetCities.add(new TargetCity(TargetCity.TYPE_SECTION_TITLE, textView.getText().toString()));
                    break;
            }
            sideBar.addView(textView);
            // The params are read after addView, once the sidebar has supplied them. Height 0 with
            // weight 1 splits the sidebar height evenly among all labels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = 0;
            params.weight = 1;
            textView.setLayoutParams(params);
            //添加数据
            if ("热门".equals(cityKey)) {
                targetCities.add(new TargetCity(TargetCity.TYPE_TARGET_HOT, hotTargetCities));
            } else if (cityKey.equals("历史")) {
                targetCities.add(new TargetCity(TargetCity.TYPE_TARGET_HISTORY, ""));
            } else if (cityKey.equals("周边")) {
                TargetCity aroundCities = new TargetCity(TargetCity.TYPE_TARGET_LOCATED, "");
                targetCities.add(aroundCities);
                aroundCities.setAroundTargets(aroundTargetCities);
            } else {
                // Any other key is a CityChecker group. Its cities are looked up in the map for
                // the current mode, and each one becomes a plain list row built from its n and a
                // values.
                List<FlightCityInfo> cities = isAbroad ? cityChecker.getAbroadCityMap().get(cityKey) : cityChecker.getDomesticCityMap().get(cityKey);
                for (FlightCityInfo cityInfo : cities) {
                    targetCities.add(new TargetCity(TargetCity.TYPE_TARGET_LIST, cityInfo.n, cityInfo.a));
                }
            }

        }
        // A new adapter is made on each rebuild, bound to the fresh targetCities and to the
        // current mode.
        adapter = new TargetCityAdapter(targetCities);
        adapter.setShowHeader(false);
        adapter.setShowFooter(false);
        adapter.setOnTargetCitySelectListener(this);
        adapter.setAbroad(isAbroad);
        targetCityRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        RelativeLayout.LayoutParams sideBarParams = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
        sideBarParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        sideBar.setLayoutParams(sideBarParams);
        sideBar.setOnClickListener(null);
        sideBar.setOnTouchListener(new CityTouchListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one DtFlightSuggestCityActivity.start uses. The returned key is
        // saved to history and sent back the same way selectCity returns a row tap; the search
        // screen has already compared it with selectedCity.
        switch (requestCode) {
            case 0:// 机票城市的历史、热门、搜索 均是返回选中的城市，并不是要搜索
                if (resultCode == Activity.RESULT_OK && data != null) {
                    SuggestBean bean = (SuggestBean) data.getSerializableExtra("searial_bean");
                    if (bean != null) {
                        SAHotCityBean cityBean = new SAHotCityBean();
                        cityBean.setName(bean.getKey());
                        cityBean.setAb(bean.isAbroad ? 1 : 0);
                        CityStorage.addHistoryCity(this, cityBean);
                        Intent intent = new Intent();
                        intent.putExtra("intent_serializable_extra", cityBean);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_line:
                DtFlightSuggestCityActivity.start(this, selectedCity);
                break;
            // Toggling the mode rebuilds from the other city set and history. Loaded nearby cities
            // are kept but shown only in domestic mode.
            case R.id.internalRadioButton:
                isAbroad = false;
                refreshCityList();
                break;
            case R.id.overseaRadioButton:
                isAbroad = true;
                refreshCityList();
                break;
        }

    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only the nearby-city task is handled here; results for any other task are ignored.
        if (aroundCityLoader != null && aroundCityLoader.equalsTask(task)) {
            ArrayList<DtAroundCity> cities = aroundCityLoader.get();
            aroundTargetCities.clear();
            // With fewer than four results the list stays empty and no rebuild happens. Otherwise
            // exactly the first four are kept, so six results keep indexes 0 to 3.
            if (ArrayUtility.isEmpty(cities) || cities.size() < 4) {
                // 后端数据不足，不显示周边
            } else {
                for (int i = 0; i < 4; i++) {
                    DtAroundCity city = cities.get(i);
                    aroundTargetCities.add(i, new TargetCity(city.name, city.distance));
                }
                refreshCityList();
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {

    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {

    }

    // 与已选城市相同时提示，否则记入历史并返回所选城市
    private void selectCity(String cityName, boolean isAbroad) {
        // An empty name skips the same-city check and is stored and returned. A name equal to
        // selectedCity shows a toast and keeps the screen open.
        if (!StringUtil.isEmpty(cityName) && cityName.equals(selectedCity)) {
            ToastUtil.show(this, R.string.dest_reserve_flight_same_city_toast);
        } else {
            SAHotCityBean cityBean = new SAHotCityBean();
            cityBean.setName(cityName);
            // The abroad flag comes from the adapter callback rather than the isAbroad field, and
            // it is stored as 1 or 0.
            cityBean.setAb(isAbroad ? 1 : 0);
            CityStorage.addHistoryCity(this, cityBean);
            Intent intent = new Intent();
            intent.putExtra("intent_serializable_extra", cityBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onCityClick(TargetCity target, boolean isAbroad) {
        if (target == null) {
            return;
        }
        selectCity(target.targetName, isAbroad);
    }

    @Override
    public final void onAroundCityClick(TargetCity target, boolean isAbroad) {
        if (target == null) {
            return;
        }
        if (this != null) {
            StatisticsLogger.log(33, "1", 2);
        }
        // Nearby rows return aroundTargetName rather than targetName.
        selectCity(target.aroundTargetName, isAbroad);
    }

    @Override
    public final void onHotCityClick(TargetCity target, boolean isAbroad) {
        if (target == null) {
            return;
        }
        if (this != null) {
            StatisticsLogger.log(33, "1", 4);
        }
        selectCity(target.targetName, isAbroad);
    }

    @Override
    public final void onHistoryCityClick(TargetCity target, boolean isAbroad) {
        if (this != null) {
            StatisticsLogger.log(33, "1", 3);
        }
        // History rows return historyName.
        selectCity(target.historyName, isAbroad);
    }

    @Override
    public void onBackPressed() {
        // When opened with from set to 1000, backing out still reports RESULT_OK, carrying a
        // freshly constructed SAHotCityBean that this code gives no name.
        if (from == 1000) {
            Intent intent = new Intent();
            intent.putExtra("intent_serializable_extra", new SAHotCityBean());
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
