/*
 * Shows three linked wheels (a domestic/international switch, a country list and a city list)
 * filled from the hot-city cache, plus OK and cancel buttons. initView loads the country arrays
 * and city maps once and starts on the first domestic country's cities. When the side or country
 * changes, resetWheels and updateCityWheel swap in new adapters so the city wheel lists the cities
 * of the country on show. OK reports whether the international side is picked, along with the
 * chosen city, to the registered listener and then hides the view; cancel only hides it.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.scenicarea.model.cache.HotCityCache;

import java.util.Map;

/**
 * 定义和启动城市滚轮
 * 
 */
public class CityWheelView extends LinearLayout implements View.OnClickListener {
    /**
     * Index 0 is domestic and 1 international; resetWheels, updateCityWheel, setCurrentCity and
     * onClick all read the type wheel's index against this order.
     */
    private static final String[] WHEEL_TYPES = { "国内", "国际" };
    private final int visibleItemCount = 5;
    private WheelView internationalWheel;
    private WheelView countryWheel;
    private WheelView cityWheel;

    private Button okButton;
    private Button cancelButton;
    private Map<String, String[]> domesticCityMap;
    private Map<String, String[]> internationalCityMap;
    private String[] internationalCountries;
    private String[] domesticCountries;
    private ArrayWheelAdapter<String> internationalAdapter;
    private ArrayWheelAdapter<String> countryAdapter;
    /**
     * Must stay the same adapter cityWheel shows, because onClick reads the chosen city from this
     * field rather than from the wheel.
     */
    private ArrayWheelAdapter<String> cityAdapter;

    /**
     * Optional; when it is null, OK still hides the view but reports nothing.
     */
    private CityWheelListener wheelListener;

    public CityWheelView(Context context) {
        super(context);
        initView(context);
    }

    public CityWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setWheelInterface(CityWheelListener wheelListener) {
        this.wheelListener = wheelListener;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_city_wheel, this);

        countryWheel = (WheelView) findViewById(R.id.country);
        internationalWheel = (WheelView) findViewById(R.id.internation);
        cityWheel = (WheelView) findViewById(R.id.city);

        getContext();
        // Text size steps with the screen width: below 480 gets 20, 600 to 719 gets 35, 720 to
        // 1079 gets 40, 1080 to 1439 gets 60, and 1440 and up gets 85. Widths from 480 to 599
        // match no range and fall to the else branch, so a width of 540 gets 28.
        int width = DeviceInfo.getScreenWidth();
        if (width < 480) {
            countryWheel.setTextSize(20);
            internationalWheel.setTextSize(20);
            cityWheel.setTextSize(20);
        } else if (width >= 600 && width < 720) {
            countryWheel.setTextSize(35);
            internationalWheel.setTextSize(35);
            cityWheel.setTextSize(35);
        } else if (width >= 720 && width < 1080) {
            countryWheel.setTextSize(40);
            internationalWheel.setTextSize(40);
            cityWheel.setTextSize(40);
        } else if (width >= 1080 && width < 1440) {
            countryWheel.setTextSize(60);
            internationalWheel.setTextSize(60);
            cityWheel.setTextSize(60);
        } else if (width >= 1440) {
            countryWheel.setTextSize(85);
            internationalWheel.setTextSize(85);
            cityWheel.setTextSize(85);
        } else {
            countryWheel.setTextSize(28);
            internationalWheel.setTextSize(28);
            cityWheel.setTextSize(28);
        }

        okButton = (Button) findViewById(R.id.wheel_ok);
        cancelButton = (Button) findViewById(R.id.wheel_cancel);

        // 获取缓存数据
        HotCityCache hotCityCache = HotCityCache.getInstance();
        // init runs before any getter. Each country collection is copied into a fresh array of its
        // own size, which the adapters and the index lookups use.
        hotCityCache.init(context);
        domesticCityMap = hotCityCache.getDomesticCityMap();
        internationalCityMap = hotCityCache.getInternationalCityMap();
        domesticCountries = new String[hotCityCache.getDomesticCountries().size()];
        hotCityCache.getDomesticCountries().toArray(domesticCountries);
        internationalCountries = new String[hotCityCache.getInternationalCountries().size()];
        hotCityCache.getInternationalCountries().toArray(internationalCountries);

        internationalWheel.setVisibleItems(visibleItemCount);
        countryWheel.setVisibleItems(visibleItemCount);
        cityWheel.setVisibleItems(visibleItemCount);

        internationalAdapter = new ArrayWheelAdapter<String>(WHEEL_TYPES);
        internationalWheel.setAdapter(internationalAdapter);
        internationalWheel.setCurrentItem(0);

        countryAdapter = new ArrayWheelAdapter<String>(domesticCountries);
        countryWheel.setAdapter(countryAdapter);
        countryWheel.setCurrentItem(0);

        // Shows the cities of the first domestic country so that they match the country wheel at
        // index 0. This needs at least one domestic country.
        cityAdapter = new ArrayWheelAdapter<String>(domesticCityMap.get(domesticCountries[0]));
        cityWheel.setAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Only the type and country wheels get change listeners; the city wheel needs none,
        // because onClick reads its index when OK is pressed.
        internationalWheel.addChangeListener(new InternationalWheelListener(this));
        countryWheel.addChangeListener(new CountryWheelListener(this));
    }

    /**
     * 当国际国内更新时更新城市显示
     */
    protected final void resetWheels() {
        // Both wheels go back to index 0 and show the first country's cities. Any index other than
        // 0 or 1 keeps the current adapters but still sets them again and rewinds both wheels.
        switch (internationalWheel.getCurrentItem()) {
        case 0:
            countryAdapter = new ArrayWheelAdapter<String>(domesticCountries);
            cityAdapter = new ArrayWheelAdapter<String>(domesticCityMap.get(domesticCountries[0]));
            break;
        case 1:
            countryAdapter = new ArrayWheelAdapter<String>(internationalCountries);
            cityAdapter = new ArrayWheelAdapter<String>(internationalCityMap.get(internationalCountries[0]));
            break;
        default:
            break;
        }
        countryWheel.setAdapter(countryAdapter);
        cityWheel.setAdapter(cityAdapter);
        countryWheel.setCurrentItem(0);
        cityWheel.setCurrentItem(0);
    }

    /**
     * 当国家更新时更新城市显示
     */
    protected final void updateCityWheel() {
        switch (internationalWheel.getCurrentItem()) {
        case 0:
            // The cities are looked up by the country name at the country wheel's index, in the
            // array of the current side. For example, country index 2 on the international side
            // reads internationalCityMap for internationalCountries[2].
            cityAdapter = new ArrayWheelAdapter<String>(domesticCityMap.get(domesticCountries[countryWheel
                    .getCurrentItem()]));
            break;
        case 1:
            cityAdapter = new ArrayWheelAdapter<String>(internationalCityMap.get(internationalCountries[countryWheel
                    .getCurrentItem()]));
            break;
        default:
            break;
        }
        cityWheel.setAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
    }

    /**
     * Turns the wheels to the given city, domestic first; an unknown or null name leaves them.
     */
    public void setCurrentCity(String cityName) {
        if (cityName == null) {
            return;
        }
        // Countries are tried in array order, so a name listed under two countries, or on both
        // sides, selects the first one found. Countries with no map entry are skipped.
        for (int type = 0; type < WHEEL_TYPES.length; type++) {
            String[] countries = type == 0 ? domesticCountries : internationalCountries;
            Map<String, String[]> cityMap = type == 0 ? domesticCityMap : internationalCityMap;
            for (int country = 0; country < countries.length; country++) {
                String[] cities = cityMap.get(countries[country]);
                for (int city = 0; cities != null && city < cities.length; city++) {
                    if (cityName.equals(cities[city])) {
                        // Each wheel's listener resets the wheels below it, so they are set in order.
                        internationalWheel.setCurrentItem(type);
                        countryWheel.setCurrentItem(country);
                        cityWheel.setCurrentItem(city);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.wheel_ok:
            if (wheelListener != null) {
                // true means the international side (type index 1); the city is the item of
                // cityAdapter at the city wheel's index.
                wheelListener.onSelected(internationalWheel.getCurrentItem() == 1, cityAdapter.getItem(cityWheel.getCurrentItem()));
            }
            setVisibility(GONE);
            break;
        case R.id.wheel_cancel:
            setVisibility(GONE);
            break;
        default:
            break;
        }
    }
}
