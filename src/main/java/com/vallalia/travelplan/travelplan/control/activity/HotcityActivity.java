/*
 * Shows a sectioned list of popular cities for either the domestic or the overseas set, with a
 * side index of section headers. onCreate reads the stored hot-city data and the isAbroad extra,
 * checks the matching radio button, then calls populateCityList. That method rebuilds the flat
 * list of header and city rows, the sidebar labels and the header-to-row index together from
 * HotCityCache. The radio buttons flip abroad and rebuild everything, the search line opens
 * DestSuggestActivity, and tapping a row opens the city found in the cache's bean map, which
 * populateCityList fills for the hot-city entries.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.scenicarea.model.cache.CityStorage;
import com.vallalia.travelplan.scenicarea.model.cache.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.travelplan.model.CitySuggestAdapter;
import com.vallalia.travelplan.travelplan.model.bean.HotcityBean;
import com.vallalia.travelplan.travelplan.view.SideBarView;
import com.vallalia.travelplan.view.DtListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多热门城市的页面
 */

public class HotcityActivity extends DtBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView searchLine;
    TextView mainTitle;
    SideBarView sideBar;
    DtListView cityList;
    private RadioButton overseaRadio;
    private RadioButton internalRadio;
    /**
     * Chooses which data set populateCityList reads: index 1 of hotCityData and the abroad maps
     * when true, index 0 and the internal maps when false.
     */
    private boolean abroad = false;
    private SAHotCityBean[] hotCityData = null;
    List<String> cityNames = new ArrayList<String>();
    CitySuggestAdapter adapter;
    /**
     * Flat rows shown by the list, where each header is a TYPE_TITLE row followed by its TYPE_CITY
     * rows, so list positions index straight into it.
     */
    private List<HotcityBean> cityItems = new ArrayList<HotcityBean>();
    /**
     * Maps each sidebar header name to the position of its title row in cityItems. With a hot
     * section of 3 cities followed by a section A of 2, it holds 0 for the hot header and 4 for A.
     */
    Map<String, Integer> cityIndexMap = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotcity_more);
        // Loaded before populateCityList runs, because that method reads the first two entries of
        // this array.
        hotCityData = CityStorage.getCities(this);
        searchLine = (TextView) findViewById(R.id.search_line);
        mainTitle = (TextView) findViewById(R.id.main_title);
        sideBar = (SideBarView) findViewById(R.id.plan_sidebar);
        cityList = (DtListView) findViewById(R.id.plan_suggest_list);
        ListViewHelper.prepare(cityList);

        overseaRadio = (RadioButton) findViewById(R.id.overseaRadioButton);
        internalRadio = (RadioButton) findViewById(R.id.internalRadioButton);
        abroad = getIntent().getBooleanExtra("isAbroad", false);
        if (abroad) {
            overseaRadio.setChecked(true);
        } else {
            internalRadio.setChecked(true);
        }
        populateCityList();

        searchLine.setOnClickListener(this);
        overseaRadio.setOnClickListener(this);
        internalRadio.setOnClickListener(this);
        cityList.setOnItemClickListener(this);
        cityList.setOnScrollListener(new HotcityScrollListener(this));

    }

    /**
     * The three collections and the sidebar are cleared first, so a radio switch rebuilds from
     * scratch instead of appending to the previous set.
     */
    private void populateCityList() {
        cityItems.clear();
        cityNames.clear();
        cityIndexMap.clear();
        sideBar.removeAllViews();
        HotCityCache hotCache = HotCityCache.getInstance();
        List<String> hotCitys = abroad ? hotCache.getAbroadNames() : hotCache.getInternalNames();
        cityNames.addAll(hotCitys);
        List<HotcityBean> hotCityItems = null;
        // Hot-city rows are built only when the stored array has both the domestic and the
        // overseas entry. Each city's full bean also goes into the shared bean map under its name,
        // which is where onItemClick looks it up.
        if (!ArrayUtility.isTooShort(hotCityData, 2)) {
            hotCityItems = new ArrayList<HotcityBean>();
            SAHotCityBean showHotCity = abroad ? hotCityData[1] : hotCityData[0];
            int size = showHotCity.size();
            for (int i = 0; i < size; i++) {
                HotcityBean bean = new HotcityBean(showHotCity.get(i).getName(), HotcityBean.TYPE_CITY);
                hotCityItems.add(bean);
                HotCityCache.getInstance().getBeanMap().put(showHotCity.get(i).getName(), showHotCity.get(i));
            }
        }

        if (!ArrayUtility.isEmpty(hotCityItems)) {
            // The hot header goes first, so its section leads both the list and the sidebar. For
            // the domestic set, once the list is longer than isSizeAtMost(cityNames, 2) allows,
            // the name that was first before this insert is removed.
            cityNames.add(0, "热门");
            if (!abroad && !ArrayUtility.isSizeAtMost(cityNames, 2)) {
                cityNames.remove(1);
            }
        }

        int charSize = 25;
        getApplicationContext();
        // Narrow screens get 10 sp sidebar labels. A width of 720 sets size 10, while 1080 keeps
        // the TextView's default size.
        if (DeviceInfo.getWidth() < 800) {
            charSize = 10;
        }

        for (String city : cityNames) {
            // Recorded before the title row is appended, so the stored value is the index of that
            // header's own row.
            cityIndexMap.put(city, cityItems.size());
            TextView textView = new TextView(this);
            textView.setBackgroundColor(Color.TRANSPARENT);// 透明背景
            textView.setText(city);
            textView.setTextColor(getResources().getColor(R.color.sidebar_txt));
            textView.setPadding(5, 0, 5, 0);
            textView.setOnClickListener(null);
            textView.setOnTouchListener(null);

            if (charSize == 10) {
                textView.setTextSize(10.0f);
            }

            // Shortens the display text: the long hot name shows as the short one, and a label
            // using the starts-with wording keeps only what sits between its words. The title row
            // stores this shortened text, not the raw name.
            if (city.equals("热门城市")) {
                textView.setText("热门");
            } else if (city.contains("以")) {
                textView.setText(city.replaceAll("以", "").replaceAll("开头", ""));
            } else {
                textView.setText(city);
            }
            cityItems.add(new HotcityBean(textView.getText().toString(), HotcityBean.TYPE_TITLE));
            sideBar.addView(textView);
            // Read after addView, once the sidebar has supplied LinearLayout params. A height of 0
            // with weight 1 splits the sidebar height evenly.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = 0;
            params.weight = 1;
            textView.setLayoutParams(params);

            // Only the exact hot header pulls in the hot-city rows. Every other header reads its
            // city array from the cache map for the current set.
            if ("热门".equals(city)) {
                cityItems.addAll(hotCityItems);
            } else {
                String[] cityItemsContent = abroad ? hotCache.getAbroadMap().get(city)
                        : hotCache.getInternalMap().get(city);
                int itemSize = cityItemsContent.length;
                for (int i = 0; i < itemSize; i++) {
                    String contentItem = cityItemsContent[i];
                    cityItems.add(new HotcityBean(contentItem, HotcityBean.TYPE_CITY));
                }
            }
        }

        // Lets the sidebar shrink to the width of its widest label.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        sideBar.setLayoutParams(params);

        adapter = new CitySuggestAdapter(this, cityItems);

        cityList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        sideBar.setOnClickListener(null);// 保留该代码
        // Touch handling on the sidebar is done by a separate listener, which is given this
        // activity.
        sideBar.setOnTouchListener(new HotcitySideBarTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        // Switching set only changes abroad and rebuilds the list, sidebar and index.
        switch (v.getId()) {
        case R.id.search_line:
            Intent intent = new Intent(this, DestSuggestActivity.class);
            intent.putExtra("show_hot", true);
            startActivity(intent);
            break;
        case R.id.internalRadioButton:
            abroad = false;
            populateCityList();
            break;
        case R.id.overseaRadioButton:
            abroad = true;
            populateCityList();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // The row's name is the key into the bean map filled in populateCityList. A row whose name
        // was never put there finds no bean.
        MapUtil.openHotCity((Context) this,
                HotCityCache.getInstance().getBeanMap().get(cityItems.get(position).getHotCityName()), "hot");
    }
}
