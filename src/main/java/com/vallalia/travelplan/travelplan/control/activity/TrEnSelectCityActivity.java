/*
 * Activity that shows a sectioned city picker and returns the chosen city to its caller. The list
 * holds hot cities first, then the sections and city names from HotCityCache, for either domestic
 * or abroad data; the radio buttons switch between the two. A side index bar jumps the list to a
 * section. Tapping a city, or picking a result from the search screen, sends back an SAHotCityBean
 * with setResult and finishes. populateCityList rebuilds items, cityTitles, sectionIndex and the
 * side bar together, and they must stay in step because the bar's touch handler maps a finger
 * position to a cityTitles entry, then to a list position.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.DtFlightSuggestActivity;
import com.vallalia.travelplan.scenicarea.model.data.CityStorage;
import com.vallalia.travelplan.scenicarea.model.data.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.model.CitySuggestAdapter;
import com.vallalia.travelplan.travelplan.model.bean.HotcityBean;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.travelplan.view.SideBarView;
import com.vallalia.travelplan.view.DtListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrEnSelectCityActivity extends DtBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView searchLine;
    private RadioButton overseaRadio;
    private RadioButton internalRadio;
    /**
     * Chooses the data set: it starts from the "isAbroad" extra and is changed by the two radio
     * buttons before each rebuild.
     */
    private boolean isAbroad = false;
    SideBarView sideBar;
    DtListView suggestList;
    CitySuggestAdapter adapter;
    private TextView titleBar;

    /**
     * Entry 0 supplies the domestic hot cities and entry 1 the abroad ones; when
     * ArrayUtility.isTooShort rejects the array, string resources are used instead.
     */
    private SAHotCityBean[] hotCities = null;

    /**
     * Section keys in side-bar order; they are also the keys of sectionIndex, and the touch
     * handler indexes this list by finger position.
     */
    List<String> cityTitles = new ArrayList<String>();

    /**
     * Flat rows backing the adapter: for each section, a title row followed by its city rows.
     */
    private List<HotcityBean> items = new ArrayList<HotcityBean>();

    /**
     * Maps a section key to the position of its title row in items, so setSelection lands on the
     * header.
     */
    Map<String, Integer> sectionIndex = new HashMap<String, Integer>();
    private boolean fromFlight = false;
    private String title = "";
    TextView mainTitle;
    /**
     * The caller's current city; in flight mode picking the same city is refused, and it is passed
     * on to the search screen.
     */
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotcity_more);
        // Loaded before the extras are read; replaced by the flight hot cities when fromFlight is
        // set.
        hotCities = CityStorage.loadHotCities(this);
        titleBar = (TextView) findViewById(R.id.titlebar);
        titleBar.setVisibility(View.VISIBLE);

        searchLine = (TextView) findViewById(R.id.search_line);

        mainTitle = (TextView) findViewById(R.id.main_title);
        sideBar = (SideBarView) findViewById(R.id.plan_sidebar);
        suggestList = (DtListView) findViewById(R.id.plan_suggest_list);

        ListViewHelper.setup(suggestList);

        overseaRadio = (RadioButton) findViewById(R.id.overseaRadioButton);
        internalRadio = (RadioButton) findViewById(R.id.internalRadioButton);
        title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            titleBar.setText(title);
        }
        fromFlight = getIntent().getBooleanExtra("fromFlight", false);
        // The search bar appears for flight callers or when the caller asks for it with
        // "showSearch"; otherwise it is hidden.
        if (fromFlight || getIntent().getBooleanExtra("showSearch", false)) {
            findViewById(R.id.searchbar).setVisibility(View.VISIBLE);
            searchLine.setVisibility(View.VISIBLE);
            TextView tv = searchLine;
            Drawable spotNumDrawable = getResources().getDrawable(R.drawable.ic_dest_search_edit_left);
            spotNumDrawable.setBounds(0, 0, spotNumDrawable.getIntrinsicWidth(),
                    spotNumDrawable.getIntrinsicHeight());
            SpannableString spannableString = null;
            String text = getString(R.string.dest_choose_city_search_hint);
            if (!TextUtils.isEmpty(text)) {
                // the "[glass]" placeholder is drawn as the search icon
                spannableString = new SpannableString("[glass] " + text);
                ImageSpan span = new ImageSpan(spotNumDrawable, 0);
                int docIndex = spannableString.toString().indexOf("[glass]");
                // "[glass]" is 7 characters and sits at index 0, so the span covers 0 to 7 and the
                // icon replaces exactly that text.
                spannableString.setSpan(span, docIndex, docIndex + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
            // If the hint string is empty, spannableString stays null and the line shows no text.
            tv.setText(spannableString);
            if (fromFlight) {
                hotCities = CityStorage.loadFlightHotCities(this);
            }
        } else {
            findViewById(R.id.searchbar).setVisibility(View.GONE);
            searchLine.setVisibility(View.GONE);
        }

        city = getIntent().getStringExtra("city");
        isAbroad = getIntent().getBooleanExtra("isAbroad", false);
        if (isAbroad) {
            overseaRadio.setChecked(true);
        } else {
            internalRadio.setChecked(true);
        }
        // The list is built before the listeners are attached, so the scroll and click handlers
        // always see filled items.
        populateCityList();
        searchLine.setOnClickListener(this);
        overseaRadio.setOnClickListener(this);
        internalRadio.setOnClickListener(this);
        suggestList.setOnItemClickListener(this);
        suggestList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The header text follows the first visible row, whether it is a title or a city
                // row; the size check skips positions past the end of items.
                if (adapter != null && items != null && items.size() > firstVisibleItem
                        && items.get(firstVisibleItem) != null) {
                    mainTitle.setText(items.get(firstVisibleItem).getHotCityName());
                }
            }
        });
    }

    private void populateCityList() {
        // All four structures are cleared together so a radio toggle rebuilds them from scratch
        // rather than appending duplicates.
        items.clear();
        cityTitles.clear();
        sectionIndex.clear();
        sideBar.removeAllViews();
        HotCityCache hotCityCache = HotCityCache.getInstance();
        this.cityTitles.addAll(isAbroad ? hotCityCache.getAbroadSections() : hotCityCache.getDomesticSections());
        List<HotcityBean> mList = new ArrayList<HotcityBean>();
        SAHotCityBean hot;
        if (ArrayUtility.isTooShort(hotCities, 2)) {
            String[] hotcities;
            if (isAbroad) {
                hotcities = getResources().getStringArray(R.array.oversea_hot_city);
            } else {
                hotcities = getResources().getStringArray(R.array.hot_city_name);
            }

            for (String hotname : hotcities) {
                mList.add(new HotcityBean(hotname, HotcityBean.TYPE_CITY));
            }
        } else {
            // Domestic reads entry 0 and abroad entry 1; each SAHotCityBean is wrapped as a city
            // row by name only.
            hot = isAbroad ? hotCities[1] : hotCities[0];
            int size = hot.size();
            for (int i = 0; i < size; i++) {
                mList.add(new HotcityBean(hot.get(i).getName(), HotcityBean.TYPE_CITY));
            }
        }
        // The "热门" section key is prepended only when there are hot cities; for domestic lists
        // with more than two keys, the key that was first before the insert is then removed.
        if (!ArrayUtility.isEmpty(mList)) {
            cityTitles.add(0, "热门");
            if (!isAbroad && !ArrayUtility.isSizeAtMost(cityTitles, 2)) {
                cityTitles.remove(1);
            }
        }

        getApplicationContext();
        boolean isLittleDevice = false;
        // Screens narrower than 800 get 10 sp index labels instead of 12 so all labels fit the
        // bar.
        if (DeviceInfo.getScreenWidth() < 800) {
            isLittleDevice = true;
        }
        for (String section : cityTitles) {
            // The position is recorded before the title row is added, so it points at the header.
            // Example: the first section gets 0; if it holds 10 cities, the next section gets 11.
            sectionIndex.put(section, items.size());
            TextView textView = new TextView(this);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setText(section);
            textView.setTextColor(getResources().getColor(R.color.sidebar_txt));
            textView.setPadding(5, 0, 5, 0);
            textView.setOnClickListener(null);
            textView.setOnTouchListener(null);
            if (isLittleDevice) {
                textView.setTextSize(10);
            } else {
                textView.setTextSize(12);
            }
            // Only the displayed label is shortened: section names containing "以" lose that
            // character and "开头". The title row uses the shortened text, but sectionIndex keeps
            // the raw key.
            if (section.equals("热门城市")) {
                textView.setText("热门");
            } else if (section.contains("以")) {
                textView.setText(section.replaceAll("以", "").replaceAll("开头", ""));
            } else {
                textView.setText(section);
            }
            // type 0 marks a section header row, type 1 a city row
            items.add(new HotcityBean(textView.getText().toString(), HotcityBean.TYPE_TITLE));
            sideBar.addView(textView);
            // The params are read after addView, which assigns LinearLayout params; zero height
            // with weight 1 splits the bar evenly among labels, which the touch handler's equal
            // slices rely on.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) textView.getLayoutParams();
            param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            param.height = 0;
            param.weight = 1;
            textView.setLayoutParams(param);
            // The hot section gets the hot-city rows built above; every other section takes its
            // names from the cache map for the current side.
            if ("热门".equals(section)) {
                items.addAll(mList);
            } else {
                String[] subCities;
                if (isAbroad) {
                    subCities = hotCityCache.getAbroadCities().get(section);
                } else {
                    subCities = hotCityCache.getDomesticCities().get(section);
                }
                for (String suggestBean : subCities) {
                    items.add(new HotcityBean(suggestBean, HotcityBean.TYPE_CITY));
                }
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();

        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        sideBar.setLayoutParams(params);
        adapter = new CitySuggestAdapter(this, items);
        suggestList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        sideBar.setOnClickListener(null);

        sideBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // jump the list to the section whose letter is under the finger
                        int height = v.getHeight();
                        int count = cityTitles.size();
                        if (height > 0 && count > 0) {
                            // Each label owns an equal slice of the bar. Example: height 600 and
                            // 20 keys, a touch at y 95 gives 95 / 600 * 20 = 3.16, truncated to 3;
                            // touches above or below the bar are clamped to 0 or 19.
                            int index = (int) (event.getY() / height * count);
                            index = Math.max(0, Math.min(index, count - 1));
                            Integer selectIndex = sectionIndex.get(cityTitles.get(index));
                            if (selectIndex != null) {
                                suggestList.setSelection(selectIndex);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every touch event, which keeps the MOVE events coming so
                // dragging scrolls the list continuously.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // In search mode the flight suggest screen is opened with request code 0, whose result
            // is handled in onActivityResult; otherwise the plain suggest screen is opened with no
            // result expected.
            case R.id.search_line:
                if (fromFlight || getIntent().getBooleanExtra("showSearch", false)) {
                    Intent intent = new Intent(TrEnSelectCityActivity.this, DtFlightSuggestActivity.class);
                    intent.putExtra("city_name", city);
                    intent.putExtra("hide_search", true);
                    startActivityForResult(intent, 0);
                } else {
                    startActivity(new Intent(TrEnSelectCityActivity.this, DestSuggestActivity.class));
                }
                break;
            case R.id.overseaRadioButton:
                // The flag is set before the rebuild because populateCityList reads it to pick the
                // data set.
                isAbroad = true;
                populateCityList();
                break;
            case R.id.internalRadioButton:
                isAbroad = false;
                populateCityList();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Title rows are section headers and do nothing on click.
        if (items.get(position).getType() != HotcityBean.TYPE_TITLE) {
            // Rows hold only names, so the full city bean is looked up by name in the cache's map.
            SAHotCityBean hotcity = HotCityCache.getInstance().getCityBeanMap()
                    .get(items.get(position).getHotCityName());
            // In flight mode, choosing the same city as the caller's shows a toast and keeps the
            // picker open.
            if (hotcity != null && fromFlight && hotcity.getName().equals(city)) {
                ToastUtil.show(TrEnSelectCityActivity.this, R.string.dest_reserve_flight_same_city_toast);
            } else {

                Intent it = new Intent();
                // The result carries the bean under "intent_serializable_extra" and passes the
                // caller's "jsResponseId" back unchanged.
                it.putExtra("intent_serializable_extra", hotcity);
                it.putExtra("jsResponseId", pGetStringExtra("jsResponseId", null));
                setResult(RESULT_OK, it);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    // A search pick is copied field by field into an SAHotCityBean and returned in
                    // the same form as a list pick.
                    SuggestBean bean = (SuggestBean) data.getSerializableExtra("searial_bean");
                    if (bean != null) {
                        SAHotCityBean city = new SAHotCityBean();
                        city.setId(bean.getId());
                        city.setName(bean.getName());
                        city.setType(bean.getType());
                        city.setAbroad(bean.isAbroad);
                        city.setSubType(bean.subType);
                        Intent it = new Intent();
                        it.putExtra("intent_serializable_extra", city);
                        it.putExtra("jsResponseId", pGetStringExtra("jsResponseId", null));
                        setResult(RESULT_OK, it);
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
    public void onBackPressed() {
        // Flight callers always get RESULT_OK, with an empty SAHotCityBean when the user backs out
        // without choosing.
        if (fromFlight) {
            Intent it = new Intent();
            it.putExtra("intent_serializable_extra", new SAHotCityBean());
            it.putExtra("jsResponseId", pGetStringExtra("jsResponseId", null));
            setResult(RESULT_OK, it);
        }
        super.onBackPressed();
    }
}
