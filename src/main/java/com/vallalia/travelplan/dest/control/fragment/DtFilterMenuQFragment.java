/*
 * Drives a drop-down filter menu for a hotel list covering price range, distance, room type, hotel
 * type and facilities. showMenu clones the shared parameters from HotelPoiListParamStore into
 * pendingParam, seeds the adapter with the current choices and shows the fragment, and the range
 * and item callbacks then edit only that copy. The enter button hands the copy's fields to the
 * FilterCallback, reset blanks them, and dismissMenu throws the copy away, so this class itself
 * never writes the store. buildFilterSummary reads the stored parameters, not the pending copy.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListParam;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult.Filter;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult.FilterItem;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult.FilterValue;
import com.vallalia.travelplan.dest.control.bean.HotelPoiListParamStore;
import com.vallalia.travelplan.dest.view.adapter.DtFilterMenuAdapter;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.rely.com.edmodo.rangebar.OnRangeBarChangeListener;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DtFilterMenuQFragment extends BaseQFragment implements AdapterView.OnItemClickListener, OnRangeBarChangeListener {

    // 距离的值对应的常量
    public final static String[] distanceValues = {
        "1",
        "3",
        "5",
        ""
    };

    /**
     * Kept parallel by index to distanceValues: showMenu pairs each label with its value, and
     * onItemClick falls back to the last value when distance is deselected.
     */
    private final String[] distanceLabels = {
        "1km",
        "3km",
        "5km",
        "不限"
    };

    /**
     * Fallback price labels and ranks, parallel by index; onActivityCreated replaces both with the
     * 102 options built by fillPriceOptions.
     */
    private String[] priceLabels = {
            "￥0",
            "￥150",
            "￥300",
            "￥500",
            "￥800",
            "不限"
    };
    private int[] priceRanks = {
            0,
            150,
            300,
            500,
            800,
            -1
    };

    @ViewInject(id = R.id.dtFilterContentContainer)
    private RecyclerView contentContainer;

    @ViewInject(id = R.id.dFilterMenuReset)
    private TextView resetButton;
    @ViewInject(id = R.id.dFilterMenuEnter)
    private TextView enterButton;
    private DtFilterMenuAdapter filterAdapter;

    private FilterCallback callback;
    private Filter filter;
    /**
     * Working copy of the list parameters while the menu is open. It is null before showMenu,
     * after dismissMenu, or when the store had none, and every edit handler does nothing while it
     * is null.
     */
    private DtHotelPoiListParam pendingParam;
    private boolean shown;
    private boolean enabled = true;

    public final void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public final void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * 是否已经弹出
     */
    public final boolean isShown() {
        return shown;
    }

    /**
     * Joins the active filters of the stored parameters with commas. Distance gets a km suffix and
     * appears only when an area is selected; room type follows, then each hotel type and facility
     * code the filter's display maps know, shown by display name. For example distance 3, room
     * type X and hotel types a,b where only a maps to A give 3km,X,A, and unmapped codes are
     * skipped.
     */
    public final String buildFilterSummary() {
        StringBuilder builder = new StringBuilder();
        DtHotelPoiListParam param = HotelPoiListParamStore.getParam();
        if(DtHotelPoiListParam.isAreaSelected(HotelPoiListParamStore.getParam(),true) && !TextUtils.isEmpty(param.distance)) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(param.distance).append("km");
        }
        if (!TextUtils.isEmpty(param.roomType)) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(param.roomType);
        }
        if (!TextUtils.isEmpty(param.hotelType)) {
            String[] arr = param.hotelType.split(",");
            if (!ArrayUtility.isEmpty(arr)) {
                for (String s : arr) {
                    if (filter != null && filter.hotelTypeDisplayMap != null && filter.hotelTypeDisplayMap.containsKey(s)) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(filter.hotelTypeDisplayMap.get(s));
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(param.facility)) {
            String[] arr = param.facility.split(",");
            if (!ArrayUtility.isEmpty(arr)) {
                for (String s : arr) {
                    if (filter != null && filter.facilityDisplayMap != null && filter.facilityDisplayMap.containsKey(s)) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(filter.facilityDisplayMap.get(s));
                    }
                }
            }
        }

        return builder.toString();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.atom_gl_dt_filter_menu, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // fillPriceOptions always yields 102 entries, so both size checks pass and the arrays are
        // replaced before the adapter receives them.
        List<String> priceLabs = new ArrayList<>();
        List<Integer>priceRks= new ArrayList<>();
        fillPriceOptions(priceLabs, priceRks);
        if(priceLabs.size()>0)
        {
            priceLabels=new String[priceLabs.size()];
            for (int i=0;i<priceLabs.size();i++)
            {
                priceLabels[i]=priceLabs.get(i);
            }
        }
        if(priceRks.size()>0)
        {
            priceRanks=new int[priceRks.size()];
            for (int i=0;i<priceRks.size();i++)
            {
                priceRanks[i]=priceRks.get(i);
            }
        }

        filterAdapter = new DtFilterMenuAdapter(this);
        filterAdapter.setItemClickListener(this);
        filterAdapter.setRangeListener(this);
        filterAdapter.setPriceLabels(priceLabels);
        filterAdapter.setPriceRanks(priceRanks);
        contentContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentContainer.setAdapter(filterAdapter);


        resetButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
    }

    public final void dismissMenu() {
        // Dropping pendingParam loses unconfirmed edits, and the next showMenu starts from a fresh
        // clone of the store.
        pHideFragment(DtFilterMenuQFragment.this, R.anim.top_in, R.anim.top_out);
        pendingParam = null;
        shown = false;
    }

    /**
     * Needs onActivityCreated to have run, since it uses filterAdapter. mPoiId and mName are
     * passed to LocationManager to pick the initially selected distance option.
     */
    public final void showMenu(int mPoiId, String mName, boolean isLocationSynced) {

        DtHotelPoiListParam param = HotelPoiListParamStore.getParam();
        if (param != null) {
            pendingParam = param.clone();
        }

        // Maps the stored rank bounds back to slider indices. low takes the index of a matching
        // rankLow, and high takes the first index matching rankHigh, where the scan stops. With
        // the generated ranks, rankLow 100 and rankHigh 300 give low 10 and high 30; an unmatched
        // rankHigh leaves high on the last index, whose rank is -1.
        int high = priceLabels.length - 1; //不限
        int low = 0;
        if (param != null) {
            for (int j = 0; j < priceRanks.length; j++) {
                if (param.rankLow == priceRanks[j]) {
                    low = j;
                }
                if (param.rankHigh == priceRanks[j]) {
                    high = j;
                    break;
                }
            }
        }
        filterAdapter.setRange(low, high);

        // 筛选距离
        ArrayList<FilterValue> mVals = new ArrayList<FilterValue>();
        boolean distanceSelected = false;
        // The distance row gets options only when an area is selected; otherwise it is added with
        // an empty list and the second setFilterItem argument is true.
        if (param != null && DtHotelPoiListParam.isAreaSelected(param, true)) {
            for (int i = 0; i < distanceLabels.length; i++) {
                FilterValue val = new FilterValue();
                val.display = distanceLabels[i];
                val.value = distanceValues[i];
                // Only the 5km and 不限 options can start selected. 5km starts selected when the
                // location is selected and synced, and 不限 when it is not selected or not synced,
                // so exactly one of the two starts selected.
                if(i == 2){
                    LocationManager.getInstance();
                    if (LocationManager.isSelected(mPoiId,mName)&&isLocationSynced) {
                        val.selected = true;
                    }
                }
                if(i == 3){
                    LocationManager.getInstance();
                    if (!LocationManager.isSelected(mPoiId,mName)) {
                        val.selected = true;
                    } else if (!isLocationSynced) {
                        val.selected = true;
                    }
                }
                mVals.add(val);
            }
            distanceSelected = true;
        }
        FilterItem item;
        item = new FilterItem();
        item.list = mVals;
        item.name = getString(R.string.dest_poi_list_menu_distance_label);
        item.paramName = "distance";
        // The order distance, room type, hotel type, facility lines up with tags 11 to 14 in
        // onItemClick, which fetches items by tag minus 11.
        filterAdapter.setFilterItem(item, !distanceSelected);
        if (filter != null) {
            filterAdapter.setFilterItem(filter.roomType, false);
            filterAdapter.setFilterItem(filter.hotelType, false);
            filterAdapter.setFilterItem(filter.facility, false);
        }
        filterAdapter.notifyDataSetChanged();
        pShowFragment(DtFilterMenuQFragment.this, R.anim.top_in, R.anim.top_out);
        shown = true;
    }

    @Override
    public final void onIndexChange(int lower, int higher) {
        // Slider moves apply only while a callback and a pending copy both exist, and only when
        // both indices fall inside priceRanks; with the generated ranks, indices 5 and 20 set
        // rankLow 50 and rankHigh 200.
        if (callback != null && pendingParam != null) {
            if (lower >= 0 && lower < priceRanks.length && higher >= 0 && higher < priceRanks.length) {
                pendingParam.rankLow = priceRanks[lower];
                pendingParam.rankHigh = priceRanks[higher];
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dFilterMenuReset:
                // Reset clears the adapter's choices and blanks the pending filters, writing -111
                // to both rank bounds; nothing reaches the callback until enter is pressed.
                if (pendingParam != null) {
                    filterAdapter.clearAll();
                    pendingParam.rankLow = -1 * 111;
                    pendingParam.rankHigh = -1 * 111;
                    pendingParam.distance = "";
                    pendingParam.roomType = "";
                    pendingParam.hotelType = "";
                    pendingParam.facility = "";
                }
                break;
            case R.id.dFilterMenuEnter:
                // Enter passes the pending values to the callback but does not dismiss the menu.
                if (pendingParam != null) {
                    callback.onConfirm(pendingParam.rankLow, pendingParam.rankHigh, pendingParam.distance, pendingParam.roomType, pendingParam.hotelType, pendingParam.facility);
                }
                break;
            default:
                break;
        }
    }

    public final void clearSelection() {
        filterAdapter.clearAll();
    }

    /**
     * Builds 101 options from 0 to 1000 in steps of 10, each label formatted from a string
     * resource, then one open-ended option with rank -1; index i has rank 10 * i up to i = 100.
     */
    private static void fillPriceOptions(List<String> labels, List<Integer> ranks) {
        for (int i = 0; i < 101; i++) {
            labels.add(TravelApplication.formatString(R.string.dest_sight_ticket_RMB_D, 0 + i * 10));
            ranks.add(0 + i * 10);
        }
        labels.add("¥1000+");
        ranks.add(-1);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked view's tag gives the row type, 11 to 14. Types 11 and 12 take a single
        // value, and deselecting sets distance to the last distanceValues entry and room type to
        // empty. Types 13 and 14 collect every selected value from the adapter.
        int type = (Integer) view.getTag();
        if (pendingParam != null) {
            FilterItem item = filterAdapter.getItem(type - 11);
            FilterValue val = item.list.get(position);
            switch (type) {
                case 11:
                    pendingParam.distance = val.selected ? val.value : distanceValues[3];
                    break;
                case 12:
                    pendingParam.roomType = val.selected ? val.value : "";
                    break;
                case 13:                   // 酒店类型
                    pendingParam.hotelType = filterAdapter.getSelectedValues(type);
                    break;
                case 14:
                    pendingParam.facility = filterAdapter.getSelectedValues(type);
                    break;
            }
        }
    }
}
