/*
 * Shows a sectioned, scrollable city picker for domestic or abroad cities and returns the chosen
 * city to the caller as an SAHotCityBean under "intent_serializable_extra". onCreate reads the
 * launch extras, builds the list once from cached hot cities, and wires the search line, region
 * radios, sidebar and RecyclerView. It then starts a hot-city network request whose result
 * triggers a second rebuild. refreshCityList owns the shared state (targetCities, cityList,
 * keyIndexMap and the sidebar letters) and reruns whenever the region or the hot-city data
 * changes. Picks from list, hot or history rows, the suggest screen and the global-world button
 * each set a result and finish; all but the global-world button save the city to history first.
 */
package com.vallalia.travelplan.activity;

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
import com.vallalia.travelplan.adapter.TargetCityAdapter;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.dictionary.DestCityDictionary;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.TargetCity;
import com.vallalia.travelplan.dest.view.adapter.TargetCitySelectListener;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.AssetHotelCityDictionary;
import com.vallalia.travelplan.scenicarea.delegate.dc.SADestinationHotCityDelegateDC;
import com.vallalia.travelplan.scenicarea.model.storage.CityStorage;
import com.vallalia.travelplan.scenicarea.model.storage.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.travelplan.view.SideBarView;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtPoiSelectCityActivity extends DtBaseActivity implements NetworkDelegateInterface, TargetCitySelectListener {

    @ViewInject(id = R.id.titlebar)
    private TextView titleView;
    @ViewInject(id = R.id.btnGlobalWorld)
    private TextView globalWorldView;
    @ViewInject(id = R.id.search_line)
    private TextView searchLineView;

    @ViewInject(id = R.id.internalRadioButton)
    private RadioButton internalRadioButton;
    @ViewInject(id = R.id.overseaRadioButton)
    private RadioButton overseaRadioButton;

    @ViewInject(id = R.id.main_title)
    TextView mainTitleView;
    @ViewInject(id = R.id.plan_sidebar)
    SideBarView sideBarView;
    @ViewInject(id = R.id.recyclerTargetCity)
    RecyclerView recyclerView;

    /**
     * onLoadFinish compares incoming tasks against this delegate, so only its hot-city request
     * rebuilds the list.
     */
    private SADestinationHotCityDelegateDC hotCityDelegate;
    /**
     * Sent back as the "from" extra by finishWithCity. The only shown assignment sets it to
     * "historydestswitch" when a history row is picked; otherwise it is null.
     */
    private String fromSource;

    /**
     * 选择结果的POI类型
     */
    private int poiType;
    private String from;

    /**
     * 是否是海外
     */
    private boolean isAbroad = false;
    /**
     * 顶部显示的标题
     */
    private String title = "";

    /**
     * Decides whether btnGlobalWorld is shown and given a click listener.
     */
    private boolean enableGlobalWorld = false;

    /**
     * 当前页面城市列表
     */
    private List<TargetCity> targetCities = new ArrayList<TargetCity>();

    /**
     * 可见时将该位置滚动到顶部，否则直接滚动到该位置
     */
    static void moveToPosition(RecyclerView view, int position) {
        // The row at position sits at child index position - firstVisible. For example, with rows
        // 10 to 20 visible and position 15, the view scrolls by the top of child 5 so that row
        // reaches the top.
        LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // position equal to firstVisible is excluded and takes the scrollToPosition branch.
        if (position > firstVisible && position <= lastVisible) {
            view.scrollBy(0, view.getChildAt(position - firstVisible).getTop());
        } else {
            view.scrollToPosition(position);
        }
    }

    public static void startForFragment(BaseQFragment quickFragment, int type_poi, boolean isAbroad,
                                        String title, String from) {
        // Starts from the fragment with fixed request code 1002, with global world disabled and
        // the POI type passed through.
        Intent intent = new Intent(quickFragment.pGetActivity(), DtPoiSelectCityActivity.class);
        intent.putExtra("isAbroad", isAbroad);
        intent.putExtra("title", title);
        intent.putExtra("poi_type", type_poi);
        intent.putExtra("enableGlobalWorld", false);
        intent.putExtra("from",from);
        quickFragment.startActivityForResult(intent, 1002);
    }

    /**
     * @param isAbroad         国内或者国外
     * @param title            页面标题
     * @param enableGlobalWorld 是否可以选择全球城市
     */
    public static void startForActivity(Activity activity, boolean isAbroad,
                                        String title, boolean enableGlobalWorld, int requestCode,String from) {
        // No "poi_type" extra is put here, so onCreate falls back to type 4.
        Intent intent = new Intent(activity, DtPoiSelectCityActivity.class);
        intent.putExtra("isAbroad", isAbroad);
        intent.putExtra("title", title);
        intent.putExtra("enableGlobalWorld", enableGlobalWorld);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_flight_select_city);

        // Loads the cached hot cities before the first build, so the list can show them without
        // waiting for the network request below.
        hotCityBeans = CityStorage.getHotCities(this);
        Intent intent = getIntent();
        if (intent != null) {
            isAbroad = intent.getBooleanExtra("isAbroad", false);
            title = intent.getStringExtra("title");
            // With no "poi_type" extra, poiType is 4; only type 2 changes which domestic
            // dictionary is used.
            poiType = intent.getIntExtra("poi_type", 4);
            enableGlobalWorld = intent.getBooleanExtra("enableGlobalWorld", false);
            from = intent.getStringExtra("from");
        }
        refreshCityList();

        // Click listeners are attached further down, so this only reflects the region and does not
        // trigger another refreshCityList.
        if (isAbroad) {
            overseaRadioButton.setChecked(true);
        } else {
            internalRadioButton.setChecked(true);
        }

        titleView.setText(title);
        Drawable drawable = TravelApplication.getAppResources().getDrawable(R.drawable.ic_dest_search_edit_left);
        // ImageSpan draws the drawable inside its bounds, so the intrinsic size is set here;
        // without it the icon has no size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        String searchHint = getString(R.string.dest_reserve_flight_search_hint);
        SpannableString ss = null;
        if ( !TextUtils.isEmpty(searchHint)) {
            // The span covers the first 7 characters, the "[glass]" placeholder, and replaces them
            // with the icon; the space keeps the hint apart. An empty hint leaves ss null, so the
            // search line shows no text.
            ss = new SpannableString("[glass] " + searchHint);
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            ss.setSpan(imageSpan, 0, "[glass]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        searchLineView.setText(ss);

        if (enableGlobalWorld) {
            setOnClickListener(R.id.btnGlobalWorld, this);
            globalWorldView.setVisibility(View.VISIBLE);
        } else {
            globalWorldView.setVisibility(View.GONE);
        }

        setOnClickListener(R.id.search_line, this);
        setOnClickListener(R.id.internalRadioButton, this);
        setOnClickListener(R.id.overseaRadioButton, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(TravelApplication.getAppContext()).
                color(TravelApplication.getAppResources().getColor(R.color.atom_gl_divider))
                .build());
        recyclerView.addOnScrollListener(new CityScrollListener(this));

        hotCityDelegate = new SADestinationHotCityDelegateDC(this);
        hotCityDelegate.setNetworkDelegateInterface(this);
        // Runs the hot-city request; its result arrives through onLoadFinish.
        hotCityDelegate.execute();
    }

    /**
     * Holds the section keys in display order: the special sections first, then the dictionary's
     * own keys.
     */
    List<AssetHotelCityDictionary.HotelCity> cityList = new ArrayList<AssetHotelCityDictionary.HotelCity>();
    /**
     * Maps each section key to the index of its title row in targetCities.
     */
    Map<String, Integer> keyIndexMap = new HashMap<String, Integer>();
    private void refreshCityList() {
        // Everything is cleared first because this method reruns on region changes and on network
        // results; without it, rows and sidebar letters would be duplicated.
        targetCities.clear();
        cityList.clear();
        keyIndexMap.clear();

        sideBarView.removeAllViews();

        DestCityDictionary dic = DestCityDictionary.getInstance();
        // POI type 2 takes domestic keys from the travel-city list; abroad keys come from the same
        // source for every type.
        if (2 == poiType) {
            cityList.addAll(isAbroad ? dic.getAbroadCities() : dic.getTravelCities().keyList);
        } else {
            cityList.addAll(isAbroad ? dic.getAbroadCities() : dic.getDomesticCities());
        }


        // 添加热门
        hotTargets.clear();
        List<TargetCity> routes = new ArrayList<TargetCity>();
        // Falls back to resource string arrays when ArrayUtility.isTooShort rejects hotCityBeans
        // against 2. Otherwise index 0 holds the domestic hot cities and index 1 the abroad ones.
        if (ArrayUtility.isTooShort(hotCityBeans, 2)) {
            String[] collection;
            if (isAbroad) {
                collection = getResources().getStringArray(R.array.oversea_hot_city);
            } else {
                collection = getResources().getStringArray(R.array.hot_city_name);
            }

            for (String s : collection) {
                routes.add(new TargetCity(TargetCity.TYPE_TARGET_LIST, s));
            }
        } else {
            SAHotCityBean sahotCityBean;
            if (isAbroad) {
                sahotCityBean = hotCityBeans[1];
            } else {
                sahotCityBean = hotCityBeans[0];
            }

            int len = sahotCityBean.size();
            for (int i = 0; i < len; i++) {
                routes.add(new TargetCity(TargetCity.TYPE_TARGET_LIST, sahotCityBean.get(i).getName()));
            }
        }
        // The hot section is added only when at least one hot city exists.
        if (routes.size() > 0) {
            hotTargets.addAll(routes);
            AssetHotelCityDictionary.HotelCity city = new AssetHotelCityDictionary.HotelCity("热门");
            // Hot, around and history are each inserted at index 0 in that order. The final order
            // is therefore 历史, 周边, 热门, then the dictionary keys.
            cityList.add(0, city);
        }

        // The around section appears only for domestic lists and only when aroundTargets has
        // entries.
        if (aroundTargets != null && aroundTargets.size() > 0 && !isAbroad) {
            AssetHotelCityDictionary.HotelCity city = new AssetHotelCityDictionary.HotelCity("周边");
            cityList.add(0, city);
        }

        // History is kept separately per region and POI type.
        List<SAHotCityBean> historyList = CityStorage.getHistoryCities(this, isAbroad, poiType);
        if (historyList != null && historyList.size() > 0) {
            AssetHotelCityDictionary.HotelCity city = new AssetHotelCityDictionary.HotelCity("历史");
            cityList.add(0, city);
        }


        getApplicationContext();
        int screenWidth = DeviceInfo.getScreenWidth();
        // Screens narrower than 800 pixels get size-10 letters: a width of 720 gives 10, and 1080
        // gives 12.
        boolean isSmallScreen = screenWidth < 800;
        for (AssetHotelCityDictionary.HotelCity cityInfo : cityList) {
            String key = cityInfo.key;
            // The index is taken before the title row is added, so it points at the title. For
            // example, if 历史 comes first with its title and one row, the next key maps to 2.
            keyIndexMap.put(key, targetCities.size());

            TextView textView = new TextView(this);
            textView.setBackgroundColor(Color.TRANSPARENT);//设置背景透明
            textView.setText(key);
            textView.setTextColor(getResources().getColor(R.color.main_blue));
            textView.setPadding(5, 0, 5, 0);
            textView.setOnClickListener(null);
            textView.setOnTouchListener(null);
            if (isSmallScreen) {
                textView.setTextSize(10);
            } else {
                textView.setTextSize(12);
            }
            // For keys containing "以", both "以" and "开头" are removed for display. The default
            // section title below reuses this shortened text.
            if (key.contains("以")) {
                textView.setText(key.replaceAll("以", "").replaceAll("开头", ""));
            } else {
                textView.setText(key);
            }

            // Each key adds a section title row, followed by the section's own rows.
            switch (key) {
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

            sideBarView.addView(textView);
            // The params are read after addView because that is when the sidebar assigns its
            // default LinearLayout params. A height of 0 with weight 1 shares the sidebar height
            // equally among the keys.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = 0;
            layoutParams.weight = 1;
            textView.setLayoutParams(layoutParams);

            if ("热门".equals(key)) {
                // The whole hot list goes into a single row, not one row per city.
                targetCities.add(new TargetCity(TargetCity.TYPE_TARGET_HOT, hotTargets));
            } else if (key.equals("历史")) {
                // The history row carries no city data of its own here; its name is empty.
                targetCities.add(new TargetCity(TargetCity.TYPE_TARGET_HISTORY, ""));
            } else if (key.equals("周边")) {
                // The row keeps a reference to aroundTargets, so setting it after the add still
                // reaches the adapter's data.
                TargetCity t = new TargetCity(TargetCity.TYPE_TARGET_LOCATED, "");
                targetCities.add(t);
                t.setAroundTargets(aroundTargets);
            } else {
                // Looks up the rows for a dictionary key from the same source that supplied the
                // key: the travel list for domestic type 2, and the abroad or domestic maps
                // otherwise.
                List<AssetHotelCityDictionary.HotelCityInfo> array;
                if (2 == poiType) {
                    if (isAbroad) {
                        array = (List<AssetHotelCityDictionary.HotelCityInfo>) dic.getAbroadCityMap().get(key);
                    } else {
                        array = dic.getTravelCities().keyMap.get(key);
                    }
                } else {
                    if (isAbroad) {
                        array = (List<AssetHotelCityDictionary.HotelCityInfo>) dic.getAbroadCityMap().get(key);
                    } else {
                        array = (List<AssetHotelCityDictionary.HotelCityInfo>) dic.getDomesticCityMap().get(key);
                    }
                }
                if ( !ArrayUtility.isEmpty(array)) {
                    for (AssetHotelCityDictionary.HotelCityInfo item : array) {
                        String name = item.getName();
                        // Type-7 items show their city in brackets, for example name "X" and city
                        // "Y" display as "X(Y)"; the next argument keeps the plain name.
                        if ( item.getType() == 7 && !TextUtils.isEmpty(item.getCityName())) {
                            name = new StringBuilder(name).append("(")
                                    .append(item.getCityName())
                                    .append(")")
                                    .toString();
                        }
                        targetCities.add(new TargetCity(
                                item.getId(), TargetCity.TYPE_TARGET_LIST,
                                name,
                                item.getName(),
                                isAbroad
                        ));
                    }
                }
            }
        }

        // A new adapter is built on every rebuild, set to single choice, with no location row, and
        // reporting selections to this activity.
        adapter = new TargetCityAdapter(targetCities);
        adapter.setPoiType(poiType);
        adapter.setShowLocation(false);
        adapter.setMultiChoice(false);
        adapter.setOnTargetCitySelectListener(this);
        adapter.setAbroad(isAbroad);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The sidebar width wraps its letters; touches on it are handled by CityTouchListener.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sideBarView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        sideBarView.setLayoutParams(layoutParams);
        sideBarView.setOnClickListener(null);
        sideBarView.setOnTouchListener(new CityTouchListener(this));

    }

    TargetCityAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Request code 0 carries a suggest result as a SuggestBean under "searial_bean".
                // The returned name prefers the bean's key and falls back to its name when the key
                // is empty.
                if (resultCode == RESULT_OK && data != null) {
                    // 处理结果
                    SuggestBean info = (SuggestBean) data.getSerializableExtra("searial_bean");
                    if (info != null) {
                        SAHotCityBean sahotCityBean = new SAHotCityBean();
                        sahotCityBean.setId(info.getId());
                        String key = info.getKey();
                        sahotCityBean.setName(TextUtils.isEmpty(key) ? info.getName() : key);
                        sahotCityBean.setType(info.getType());
                        sahotCityBean.setAbroad(info.isAbroad);
                        // The bean is filled from the cache by id and stored in history before it
                        // is returned, in the same way as finishWithCity.
                        sahotCityBean.fillWithCacheByCityId();
                        CityStorage.saveHistoryCity(this, sahotCityBean);
                        Intent intent = new Intent();
                        intent.putExtra("intent_serializable_extra", sahotCityBean);
                        this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
        // super is called for every request code, including after finish has been requested.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGlobalWorld:
                // The global-world choice returns a bean holding only a name from resources: no
                // id, and nothing is saved to history.
                SAHotCityBean sahotCityBean = new SAHotCityBean();
                sahotCityBean.setName(TravelApplication.getResString(R.string.dest_main_global_world, new Object[0]));
                Intent intent = new Intent();
                intent.putExtra("intent_serializable_extra", sahotCityBean);
                this.setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.search_line:
                // Opens the suggest screen for the current POI type; its pick returns through
                // onActivityResult.
                DtPoiSuggestCityActivity.start(this, poiType);
                break;
            case R.id.internalRadioButton:
                // Switching region rebuilds the sections, the sidebar and the adapter for the new
                // list.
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

    /**
     * Starts as null and is set from CityStorage in onCreate, then replaced when the network
     * request succeeds.
     */
    private SAHotCityBean[] hotCityBeans = null;
    /**
     * Filled by refreshCityList and passed whole into the hot row.
     */
    private List<TargetCity> hotTargets = new ArrayList<TargetCity>();
    private List<TargetCity> aroundTargets = new ArrayList<TargetCity>();

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Ignores any task other than the hot-city request.
        if (hotCityDelegate != null && hotCityDelegate.equalsTask(task)) {
            hotCityBeans = hotCityDelegate.get();
            refreshCityList();
        }

    }

    /**
     * On failure the list keeps what was built from the cached or resource hot cities.
     */
    @Override
    public void onLoadFailed(Context context, NetworkTask task) {

    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {

    }

    private void finishWithCity(String cityName, int cityId, boolean isAbroad) {
        // Nothing happens without a positive id and a name, so the screen stays open. For example,
        // a row with id 0 is ignored.
        if (cityId > 0 && !TextUtils.isEmpty(cityName)) {
            SAHotCityBean sahotCityBean = new SAHotCityBean();
            sahotCityBean.setId(cityId);
            sahotCityBean.setName(cityName);
            // Abroad is stored as 1 and domestic as 0.
            sahotCityBean.setAb(isAbroad ? 1 : 0);

            sahotCityBean.fillWithCacheByCityId();
            CityStorage.saveHistoryCity(this, sahotCityBean);

            Intent intent = new Intent();
            intent.putExtra("from", fromSource);
            intent.putExtra("intent_serializable_extra", sahotCityBean);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public final void onCitySelected(TargetCity m, boolean flag) {
        if (m != null) {
            finishWithCity(m.targetName, m.id, flag);
        }
    }

    @Override
    public final void onAroundCitySelected(TargetCity m, boolean flag) {
    }


    @Override
    public final void onHotCitySelected(TargetCity m, boolean flag) {
        if (m != null) {
            // Hot rows are built from names only, so the id is looked up by name in HotCityCache.
            SAHotCityBean sahotCityBean = HotCityCache.getInstance().findByName(m.targetName);
            finishWithCity(m.targetName, sahotCityBean.getId(), flag);
        }
    }

    @Override
    public final void onHistoryCitySelected(TargetCity m, boolean flag) {
        //历史城市

        fromSource = "historydestswitch";
        finishWithCity(m.targetName, m.id, flag);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
