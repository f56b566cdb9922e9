/*
 * Lets the user pick a spot for a trip and returns it to the calling activity as a serialized
 * BrevPoi. In category mode the activity fills one pinned list with two header-led sections: a
 * desire list loaded for the chosen city, and recommendations built from the trip's book, day and
 * current POI. In search mode only the keyword suggestion list is used. Every network delegate
 * reports back to this activity, and onLoadFinish tells them apart with equalsTask. The positions
 * in curSectionPosition, curListPosition and the section lists must be updated together whenever
 * items are inserted or cleared.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.overview.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.json.PoiJsonParser;
import com.vallalia.travelplan.delegate.PoiDesireListDelegate;
import com.vallalia.travelplan.delegate.PoiGetDelegate;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.Poi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.poi.model.element.ElementEvent;
import com.vallalia.travelplan.scenicarea.model.cache.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.travelplan.adapter.SpotItemClickListener;
import com.vallalia.travelplan.travelplan.adapter.TrEnAddSpotAdapter;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.TrEnAddSpotExtra;
import com.vallalia.travelplan.travelplan.model.TrEnQueryResult;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.view.SelectCityWheelView;
import com.vallalia.travelplan.travelplan.view.TrEnPinnedListView;
import com.vallalia.travelplan.trip.util.BkIdUtil;
import com.vallalia.travelplan.trip.delegate.dc.TrPoiQueryDelegateDC;
import com.vallalia.travelplan.trip.delegate.dc.TrPoiRecmdDelegateDC;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the network callback for all four delegates and as the click listener for both
 * adapters, which report their list's id in the who argument.
 */
public class TrEnAddSpotActivity extends TrEnBaseActivity implements NetworkDelegateInterface, SpotItemClickListener {
    private TrEnAddSpotAdapter spotCategoryAdapter;
    private List<TrEnAddSpotAdapter.TrEnSpotItem> spotCategoryItems;
    private TrEnPinnedListView spotCategoryList;
    /**
     * Number of items in spotCategoryItems, headers included. After both headers are added it is
     * 2.
     */
    private int curListPosition = 0;
    /**
     * Insertion index just past the last item of each section. The initial {0, 1} becomes {1, 2}
     * once the two headers sit at indexes 0 and 1.
     */
    private int[] curSectionPosition = new int[]{0, 1};
    /**
     * Stays true for a section until its first result arrives, so clearCategoryList leaves a
     * header-only section untouched.
     */
    private boolean[] isSectionItemFirstLoad = new boolean[]{true, true};
    /**
     * Header titles for sections 0 and 1. Their order matches the indexes of curSectionPosition
     * and isSectionItemFirstLoad.
     */
    private int[] sectionRids = new int[]{R.string.tren_my_collect, R.string.tren_hot_poi};

    TrEnAddSpotAdapter spotSuggestAdapter;
    List<TrEnAddSpotAdapter.TrEnSpotItem> spotSuggestItems;
    private TrEnPinnedListView spotSuggestList;
    /**
     * Running value for listPosition on suggestion items; each added item takes the next number,
     * and it is not reset when a new search clears the list.
     */
    private int curSuggestTotalPosition = 0;

    SelectCityWheelView selectCityWheelView;

    TrEnAddSpotExtra addSpotExtra;

    EditText editSpotSearch;
    ImageView imgSearchIcon;
    TextView txtCitySelect;
    TextView txtSearchCancel;

    ViewGroup layoutSpotCategory;
    ViewGroup layoutSpotSuggest;

    private ViewGroup layoutAddCustomSpot;
    private ViewGroup addCustomSpotFooter;

    TextView txtCustomSpotName;

    ViewGroup layoutZeroCustomSoptFooter;

    ViewGroup layoutZeroAddCustomSpot;
    TextView txtZeroCustomSpotName;

    private TextWatcher editSpotSearchTextWatcher;

    private PoiDesireListDelegate desireListDelegate;
    private TrPoiRecmdDelegateDC poiRecmdDelegateDC;
    private TrPoiQueryDelegateDC poiSuggestDelegateDC;
    private PoiGetDelegate poiGetDelegate;

    /**
     * Only onActivityResult matches this code; no start call in this class passes it.
     */
    private static final int REQUEST_CODE_FOR_SELECT_CITY = 2;

    /**
     * Lets onWindowFocusChanged hide the footer just once, on the first focus change.
     */
    private boolean isFirstAddFooter = true;
    /**
     * from must be an Activity, since it is cast to start the activity for a result. A null extra
     * is simply left out, and applyInitialState then returns early with empty lists.
     */
    public static void fromForResult(Context from, TrEnAddSpotExtra addSpotExtra, int requestCode){
        Intent it = new Intent();
        it.setClass(from, TrEnAddSpotActivity.class);
        if (addSpotExtra != null){
            it.putExtra("intent_serializable_extra", addSpotExtra);
        }

        ((Activity)from).startActivityForResult(it, requestCode);
    }

    @Override
    protected int hookContentViewResource() {
        return R.layout.tren_add_spot;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Hiding is deferred to the first focus change because hideCustomSpotFooter uses the
        // footer's height, which is 0 until the view has been laid out.
        if(isFirstAddFooter){
            hideCustomSpotFooter();
            isFirstAddFooter = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTopbar(getString(R.string.tren_add_vacation_spot), false);

        initViews();
        applyInitialState();
    }

    private void initViews(){
        txtCitySelect = (TextView)findViewById(R.id.txtCitySelect);
        txtCitySelect.setOnClickListener(this);

        imgSearchIcon = (ImageView)findViewById(R.id.imgSearchIcon);
        imgSearchIcon.setVisibility(View.GONE);

        txtSearchCancel = (TextView)findViewById(R.id.txtSearchCancel);
        txtSearchCancel.setOnClickListener(this);
        isSearching = false;

        editSpotSearch = (EditText)findViewById(R.id.editSpotSearch);
        editSpotSearch.setOnKeyListener(new SpotSearchKeyListener(this));
        editSpotSearch.setOnFocusChangeListener(new SpotSearchFocusListener(this));
        editSpotSearchTextWatcher = new SpotSearchTextWatcher(this);
        editSpotSearch.addTextChangedListener(editSpotSearchTextWatcher);

        layoutSpotCategory = (ViewGroup)findViewById(R.id.layoutSpotCategory);

        spotCategoryList = (TrEnPinnedListView)findViewById(R.id.spotCategoryList);
        ListViewHelper.setupListView(spotCategoryList);

        spotCategoryList.setShadowVisible(false);

        spotCategoryItems = new ArrayList<TrEnAddSpotAdapter.TrEnSpotItem>();
        spotCategoryAdapter = new TrEnAddSpotAdapter(this, spotCategoryItems, R.id.spotCategoryList);
        spotCategoryAdapter.setListener(this);
        spotCategoryList.setAdapter(spotCategoryAdapter);

        layoutSpotSuggest = (ViewGroup)findViewById(R.id.layoutSpotSuggest);

        spotSuggestList = (TrEnPinnedListView)findViewById(R.id.spotSuggestList);
        ListViewHelper.setupListView(spotSuggestList);

        spotSuggestList.setShadowVisible(false);
        spotSuggestList.setOnScrollListener(new SpotSuggestScrollListener(this));

        selectCityWheelView = (SelectCityWheelView)findViewById(R.id.selectCityWheelView);
        selectCityWheelView.setOnOKClickListener(new CityWheelOkListener(this));
        selectCityWheelView.setOnCancelClickListener(new CityWheelCancelListener(this));

        layoutAddCustomSpot = (ViewGroup)getLayoutInflater().inflate(R.layout.tren_add_custom_spot_footer, null);
        layoutAddCustomSpot.setOnClickListener(this);
        addCustomSpotFooter = (ViewGroup)layoutAddCustomSpot.findViewById(R.id.addCustomSpotFooter);
        txtCustomSpotName = (TextView)layoutAddCustomSpot.findViewById(R.id.txtCustomSpotName);

        layoutZeroCustomSoptFooter = (ViewGroup)findViewById(R.id.layoutZeroCustomSoptFooter);

        layoutZeroAddCustomSpot = (ViewGroup)findViewById(R.id.layoutZeroAddCustomSpot);
        layoutZeroAddCustomSpot.setOnClickListener(this);
        txtZeroCustomSpotName = (TextView)findViewById(R.id.txtZeroCustomSpotName);

        spotSuggestList.addFooterView(layoutAddCustomSpot, null, true);

        spotSuggestItems = new ArrayList<TrEnAddSpotAdapter.TrEnSpotItem>();
        spotSuggestAdapter = new TrEnAddSpotAdapter(this, spotSuggestItems, R.id.spotSuggestList);
        spotSuggestAdapter.setListener(this);
        spotSuggestList.setAdapter(spotSuggestAdapter);
    }

    private void showCustomSpotFooter(){
        if(null != addCustomSpotFooter){
            addCustomSpotFooter.setVisibility(View.VISIBLE);
            // Undoes the negative top padding set by hideCustomSpotFooter so the footer takes its
            // full height again.
            addCustomSpotFooter.setPadding(0, 0, 0, 0);
        }
    }

    final void hideCustomSpotFooter(){
        if(null != addCustomSpotFooter){
            addCustomSpotFooter.setVisibility(View.GONE);
            // GONE alone does not collapse a list footer row. Shifting it up by its own height,
            // for example -48 for a 48-pixel footer, leaves no visible gap.
            addCustomSpotFooter.setPadding(0, -addCustomSpotFooter.getHeight(), 0, 0);
        }
    }

    private void applyInitialState(){
        if(null == getIntent()){
            return;
        }

        // Uses the same key that fromForResult writes, and the same key backIssueActivity uses for
        // the result.
        addSpotExtra = (TrEnAddSpotExtra)getIntent().getSerializableExtra("intent_serializable_extra");
        if(null == addSpotExtra){
            return;
        }

        String poiName = addSpotExtra.getLastPoiName();
        if(!StringUtil.isEmpty(poiName)){
            // Fills the search box through resetSpotSearchText, so the keyboard is hidden and
            // isSearching is raised during the programmatic setText.
            resetSpotSearchText(poiName);
        }

        // Category 1 shows the category list with city selection; category 2 shows search only.
        // Any other value matches neither branch and leaves the layout as it was inflated.
        mode = addSpotExtra.getCategory();
        if(1 == mode){
            layoutSpotCategory.setVisibility(View.VISIBLE);

            // The wheel lists the cities stored for this book across the overview's routeDays. If
            // there is no overview row, it falls back to the single city from the extra.
            BkOverview overview = new BkOverviewDao(getApplicationContext()).query(String.valueOf(addSpotExtra.getBkDbId()));
            if(null == overview){
                selectCityWheelView.setItems(new String[]{addSpotExtra.getCityName()});
            }
            else{
                BkElementDao dbop = new BkElementDao(getApplicationContext());
                selectCityWheelView.setItems(dbop.queryCityNames(addSpotExtra.getBkDbId(), overview.routeDays));
            }

            if(!StringUtil.isEmpty(addSpotExtra.getCityName())){
                txtCitySelect.setText(addSpotExtra.getCityName());
                txtCitySelect.setVisibility(View.VISIBLE);
            }
            else{
                txtCitySelect.setVisibility(View.GONE);
            }

            // 每个section先放一个标题项
            TrEnAddSpotAdapter.TrEnSpotItem item;
            // Adds one type-0 header per section. curListPosition goes 0 to 2 and
            // curSectionPosition goes {0,1} to {1,2}, so section 0 rows are inserted at index 1,
            // before the second header.
            for(int i = 0; i<isSectionItemFirstLoad.length; ++i){
                item = new TrEnAddSpotAdapter.TrEnSpotItem(0, getString(sectionRids[i]), "", "");
                item.sectionPosition = i;
                item.listPosition = curListPosition;
                spotCategoryItems.add(item);
                ++curSectionPosition[i];
                ++curListPosition;
            }

            // With no network, nothing is requested and both sections keep only their headers.
            requestCategoryPoi(addSpotExtra.getCityName());
        }
        else if(2 == mode){
            layoutSpotCategory.setVisibility(View.GONE);
            txtCitySelect.setVisibility(View.GONE);

            editSpotSearch.requestFocus();
        }
    }

    private void requestCategoryPoi(String cityName){
        if(isNetworkConnected(getApplicationContext())){
            // Requests nothing unless there is either a POI id to base recommendations on or a
            // city name.
            if(addSpotExtra.getPoiId() > 0 || !StringUtil.isEmpty(cityName)){
                setLockUpVisibility(true);

                // The city id comes from the hot city cache by exact name. A city that is not
                // cached sends -1 to the desire list request.
                SAHotCityBean city = HotCityCache.getInstance().getHotCityMap().get(cityName);
                // Both requests run at once. Each result lands in its own section through
                // onLoadFinish, so they may arrive in either order.
                requestDesirePoi(null == city ? -1 : city.getId());
                requestRecmdPoi(cityName);
            }
        }
    }

    final boolean isNetworkConnected(Context context){
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if(null != ni){
                return ni.isAvailable();
            }
        }
        return false;
    }

    private void requestDesirePoi(int cityId) {
        desireListDelegate = new PoiDesireListDelegate(getApplicationContext());
        desireListDelegate.setNetworkDelegateInterface(this);

        // Passes the fixed values 0 and 50 followed by the city id.
        desireListDelegate.execute(new Integer[] { 0, 50, cityId });
    }

    private void requestRecmdPoi(String cityName){
        poiRecmdDelegateDC = new TrPoiRecmdDelegateDC(getApplicationContext());
        poiRecmdDelegateDC.setNetworkDelegateInterface(this);
        // Recommendations are scoped to the book's database id and day order, and executed with
        // the current POI id.
        poiRecmdDelegateDC.setPoiIds(addSpotExtra.getBkDbId(), addSpotExtra.getDayOrder());
        poiRecmdDelegateDC.setCityName(cityName);
        poiRecmdDelegateDC.execute((Integer)addSpotExtra.getPoiId());
    }

    final void requestSuggestPoi(String keyword, String cityName){
        // The custom spot footer stays hidden while a query runs. onLoadFinish, onLoadFailed and
        // onLoadCancel each show it again.
        hideCustomSpotFooter();

        poiSuggestDelegateDC = new TrPoiQueryDelegateDC(getApplicationContext());
        poiSuggestDelegateDC.setNetworkDelegateInterface(this);
        // The delegate receives the keyword first and the city name second.
        poiSuggestDelegateDC.execute(new String[]{keyword, cityName});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case REQUEST_CODE_FOR_SELECT_CITY:
            {
                if(RESULT_OK == resultCode && null != data){
                    SAHotCityBean city = (SAHotCityBean)data.getSerializableExtra("intent_serializable_extra");
                    if(null != city){
                        city.getType();
                    }
                }
                break;
            }
            case PoiMainFragment.INTENT_REQUEST_CODE_FOR_ADD_SPOT:
            {
                if(RESULT_OK == resultCode && null != data){
                    // The detail screen returns the chosen POI as JSON. A missing string returns
                    // at once; if parsing gives no Poi, the activity stays open.
                    String jsonStr = data.getStringExtra("intent_jsonstring_extra");
                    if(null == jsonStr){
                        return;
                    }

                    Poi poi = (Poi)PoiJsonParser.parse(jsonStr);
                    if(null != poi){
                        // Wraps the POI's display title, id and full JSON the same way the
                        // poiGetDelegate branch of onLoadFinish does, then finishes with that
                        // result.
                        TrEnIssueActivity.BrevPoi brevPoi = new TrEnIssueActivity.BrevPoi(poi.title(getResources()), poi.poiId);
                        brevPoi.poiStr = JsonUtil.toJson(poi);
                        backIssueActivity(brevPoi);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Changes the city in the extra before requesting, so later recommendation and statistics
     * calls use the new city. Each section is cleared when its new result arrives.
     */
    final void selectCityAlready(String cityName){
        addSpotExtra.setCityName(cityName);

        requestCategoryPoi(cityName);

        txtCitySelect.setText(cityName);
    }

    @Override
    public void onClick(View v) {
        if(null != v){
            switch(v.getId()){
                case R.id.txtCitySelect:
                {
                    Context applicationContext = getApplicationContext();
                    // The statistics label is the book's server id followed by 0; for book 12 it
                    // is "12-0", logged under 6 with id 17.
                    int bkId = BkIdUtil.getBkId(TrEnAddSpotActivity.this, addSpotExtra.getBkDbId());
                    if(null != applicationContext){
                        StatisticsLogger.log(6, String.format("%d-%d", Integer.valueOf(bkId), Integer.valueOf(0)), 17);
                    }

                    // The wheel is only shown here; its OK and cancel listeners handle the
                    // outcome.
                    selectCityWheelView.setVisibility(View.VISIBLE);
                    selectCityWheelView.requestFocus();
                    break;
                }
                case R.id.txtSearchCancel:
                {
                    // Re-applies the current text through resetSpotSearchText, which keeps the
                    // keyword but drops focus and the keyboard.
                    String txt = editSpotSearch.getText().toString();
                    txt = editSpotSearch.getText()==null?"":txt;
                    txt = StringUtil.isEmpty(txt)? "": txt;
                    resetSpotSearchText(txt);
                    // Closes the suggestion panel so the category list below becomes reachable
                    // again.
                    if(null != layoutSpotSuggest){
                        layoutSpotSuggest.setVisibility(View.GONE);
                    }

                    break;
                }
                case R.id.layoutAddCustomSpot:
                case R.id.layoutZeroAddCustomSpot:
                {
                    // Both footers act only while the suggestion panel is visible, because the
                    // custom spot's name is taken from the search box.
                    if(null != layoutSpotSuggest && View.VISIBLE == layoutSpotSuggest.getVisibility()){
                        if(null != editSpotSearch.getText() && !StringUtil.isEmpty(editSpotSearch.getText().toString())){
                            // A custom spot is an ElementEvent with id 0 and type 2, named after
                            // the typed keyword. It returns through the same BrevPoi path as a
                            // real POI.
                            ElementEvent event = new ElementEvent();
                            event.id = 0;
                            event.type = 2;
                            event.name = editSpotSearch.getText().toString();

                            TrEnIssueActivity.BrevPoi brevPoi = new TrEnIssueActivity.BrevPoi(event.name, event.id);
                            brevPoi.poiStr = JsonUtil.toJson(event);
                            backIssueActivity(brevPoi);
                        }
                        else{
                            // An empty keyword gives a toast and keeps the activity open.
                            ToastUtil.show(getApplicationContext(), getString(R.string.tren_add_spot_poi_empty_content));
                        }
                    }
                    break;
                }
                default:
                    super.onClick(v);
                    break;
            }
        }
    }

    private void backIssueActivity(TrEnIssueActivity.BrevPoi brevPoi){
        Intent it = new Intent();
        // Uses the same extra key as the input, and the caller reads the BrevPoi from it.
        it.putExtra("intent_serializable_extra", brevPoi);
        setResult(RESULT_OK, it);
        finish();
    }

    final void resetSpotSearchText(String text){
        // Hides the soft keyboard for whichever view has focus, not only the search box.
        if(null != getCurrentFocus()){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if(null != editSpotSearch){
            // isSearching is true only while this programmatic setText runs, and it is false again
            // afterwards.
            isSearching = true;

            // Focus is cleared before the text is set, so the focus listener sees the box lose
            // focus before the text changes.
            editSpotSearch.clearFocus();
            editSpotSearch.setText(text);

            isSearching = false;
        }
    }

    /**
     * 清空一个section所对应的listview的item项
     */
    private void clearCategoryList(int section){
        // A section that has never loaded holds only its header, so nothing needs to be removed.
        if(!isSectionItemFirstLoad[section]){
            // Removes from the section's last item down to, but not including, its header. Section
            // 1's header sits at curSectionPosition[0]. With {4,7}, clearing section 1 removes
            // indexes 6 and 5.
            for(int i = curSectionPosition[section] - 1; i>((section==0)?0:curSectionPosition[section-1]); --i){
                spotCategoryItems.remove(i);
            }
            if(section==0){
                // Section 1 moves up by the number of rows removed from section 0. With {4,7},
                // three rows go, so it becomes 4.
                curSectionPosition[1] -= curSectionPosition[0] - 1;
            }
            // Resets the insertion index to just past the header: 1 for section 0, or
            // curSectionPosition[0]+1 for section 1.
            curSectionPosition[section] = ((section==0)?0:curSectionPosition[section-1])+1;
            curListPosition = spotCategoryItems.size();
        }
    }

    @Override
    public boolean onLoadFileExisting(Context cxt, NetworkTask operation) {
        // Returning false means no delegate result is treated as already available on disk.
        return false;
    }

    @Override
    public void onLoadFinish(Context cxt, NetworkTask operation) {
        // Every finished task hides the lock-up first, whichever delegate it belongs to.
        setLockUpVisibility(false);

        // Type names are indexed by POI type, and results whose type is at or past the array's
        // length are skipped.
        String[] types = getResources().getStringArray(R.array.tren_poi_types);
        if(null != poiRecmdDelegateDC && poiRecmdDelegateDC.equalsTask(operation)){
            BkElement recmdElement = new BkElement();
            recmdElement.create();
            // The delegate fills a freshly created container, which is released once its items
            // have been copied into list rows.
            poiRecmdDelegateDC.get(recmdElement);

            // Clearing first means a city change replaces the recommendations rather than
            // appending to them.
            clearCategoryList(1);

            Poi poi;
            TrEnAddSpotAdapter.TrEnSpotItem item;

            for(int i = 0, len = recmdElement.size(); i < len; ++i){
                BkElement element = recmdElement.get(i);
                if(element.poi instanceof Poi && ((Poi)element.poi).getPoiType() < types.length){
                    poi = (Poi)element.poi;
                    item = new TrEnAddSpotAdapter.TrEnSpotItem(1, poi.title(getResources()), types[poi.getPoiType()], poi.cityName);
                    item.poiId = poi.getPoiId();
                    item.sectionPosition = 1;
                    item.listPosition = curSectionPosition[1];
                    item.poi = JsonUtil.toJson(poi);
                    // Appends to the end of section 1, which is also the end of the list, so
                    // curSectionPosition[1] and curListPosition grow together.
                    spotCategoryItems.add(curSectionPosition[1], item);

                    ++curSectionPosition[1];
                    ++curListPosition;
                }
            }

            isSectionItemFirstLoad[1] = false;
            spotCategoryAdapter.notifyDataSetChanged();

            recmdElement.release();
        }
        else if(null != poiSuggestDelegateDC && poiSuggestDelegateDC.equalsTask(operation)){
            // The old suggestions are dropped even when the new ones are not used.
            spotSuggestItems.clear();

            // A result that arrives after the search box was emptied leaves the list empty.
            if(null != editSpotSearch && editSpotSearch.length() > 0 && null != spotSuggestList){
                List<TrEnQueryResult> pois = poiSuggestDelegateDC.get();
                if(pois != null) {
                    TrEnAddSpotAdapter.TrEnSpotItem item;
                    for(TrEnQueryResult poi : pois){
                        if(poi.type < types.length){
                            item = new TrEnAddSpotAdapter.TrEnSpotItem(1, poi.name, types[poi.type], poi.cityName);
                            item.poiId = poi.id;
                            item.sectionPosition = 0;
                            item.listPosition = curSuggestTotalPosition++;

                            spotSuggestItems.add(item);
                        }
                    }

                    // Puts the adapter back if the list has lost it.
                    if(null == spotSuggestList.getAdapter()){
                        spotSuggestList.setAdapter(spotSuggestAdapter);
                    }
                }
            }

            spotSuggestAdapter.notifyDataSetChanged();
            // With zero suggestions, the standalone custom spot footer is shown in place of an
            // empty list. The list footer is shown in every case.
            if(spotSuggestItems.size() == 0){
                layoutZeroCustomSoptFooter.setVisibility(View.VISIBLE);
            }else {
                layoutZeroCustomSoptFooter.setVisibility(View.GONE);
            }
            showCustomSpotFooter();
        }
        else if(null != poiGetDelegate && poiGetDelegate.equalsTask(operation)){
            // The full POI fetched after an add click becomes the activity's result. A null POI
            // leaves the activity open.
            Poi p = (Poi)poiGetDelegate.get();
            if(null != p){
                TrEnIssueActivity.BrevPoi brevPoi = new TrEnIssueActivity.BrevPoi(p.title(getResources()), p.poiId);
                brevPoi.poiStr = JsonUtil.toJson(p);
                backIssueActivity(brevPoi);
            }
        }
        else if(null != desireListDelegate && desireListDelegate.equalsTask(operation)){
            List<APoi> result = desireListDelegate.get();

            // Only error code 0 fills section 0. Every other code, including 102 to 104, just
            // hides the lock-up again.
            switch (desireListDelegate.errorCode) {
                case 0:
                    updateResult(result, desireListDelegate.totalCount);
                    break;
                case 102:
                case 103:
                case 104:
                    setLockUpVisibility(false);
                    break;
                default:
                    setLockUpVisibility(false);
                    break;
            }
        }
    }

    @Override
    public void onLoadFailed(Context cxt,NetworkTask operation) {
        setLockUpVisibility(false);
        // Brings the custom spot footer back after a failure, so a spot can still be added by
        // name.
        showCustomSpotFooter();
    }

    @Override
    public void onLoadCancel(Context cxt, NetworkTask operation) {
        setLockUpVisibility(false);
        // Same as a failure: a cancelled query must not leave the footer hidden by
        // requestSuggestPoi.
        showCustomSpotFooter();
    }

    @Override
    public void onDescriptionClick(View v, TrEnAddSpotAdapter.TrEnSpotItem item, int who) {
        if(null == v){
            return;
        }

        switch(who){
            case R.id.spotCategoryList:
            case R.id.spotSuggestList:
                // Only type-1 rows are POIs; type-0 headers do nothing when clicked.
                if(1 == item.type){
                    PoiValue poiValue = new PoiValue(item.poiId);
                    poiValue.poiFrom = 2;
                    poiValue.collect = false;
                    poiValue.offlineOnCreate = true;
                    poiValue.apiFrom = "carousel";
                    poiValue.added = true;
                    // Opens the POI detail screen with the add-spot request code. Its result is
                    // handled in onActivityResult, which finishes this activity with that POI.
                    PoiMainFragment.from(this, poiValue, PoiMainFragment.INTENT_REQUEST_CODE_FOR_ADD_SPOT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddSpotClick(View v, TrEnAddSpotAdapter.TrEnSpotItem item, int who) {
        if(null == v){
            return;
        }

        // Statistics id by list and mode. In category mode, desire rows give 5 and recommended
        // rows 4; in search mode they give 7 and 6. Suggestions give 8 or 9. It stays -1 if the
        // mode matches neither.
        int logId = -1;
        switch(who) {
            case R.id.spotCategoryList:
                if (0 == item.sectionPosition) {
                    if (1 == addSpotExtra.getCategory()) {
                        logId = 5;
                    } else if (2 == addSpotExtra.getCategory()) {
                        logId = 7;
                    }
                } else if (1 == item.sectionPosition) {
                    if (1 == addSpotExtra.getCategory()) {
                        logId = 4;
                    } else if (2 == addSpotExtra.getCategory()) {
                        logId = 6;
                    }
                }
                break;
            case R.id.spotSuggestList:
                if (1 == addSpotExtra.getCategory()) {
                    logId = 8;
                } else if (2 == addSpotExtra.getCategory()) {
                    logId = 9;
                }
                break;
            default:
                // A click from an unknown list neither fetches nor logs.
                return;
        }

        poiGetDelegate = new PoiGetDelegate(this);
        poiGetDelegate.setNetworkDelegateInterface(this);
        // Fetches the full POI by id, with the fixed values -1 and 0. The result is returned to
        // the caller in onLoadFinish.
        poiGetDelegate.execute(new Integer[]{item.poiId, -1, 0});

        // Logging runs as soon as the fetch is started, whether or not the fetch later succeeds.
        if(logId > 0){
            if (1 == addSpotExtra.getCategory()) {
                // The label is the book's server id followed by 0, for example book 3 gives "3-0". Mode 1
                // logs under 6 and mode 2 under 13.
                StatisticsLogger.log(6, String.format("%d-%d", Integer.valueOf(BkIdUtil.getBkId(TrEnAddSpotActivity.this, addSpotExtra.getBkDbId())), Integer.valueOf(0)), logId);
            }else if (2 == addSpotExtra.getCategory()) {
                StatisticsLogger.log(13, String.format("%d-%d", Integer.valueOf(BkIdUtil.getBkId(TrEnAddSpotActivity.this, addSpotExtra.getBkDbId())), Integer.valueOf(0)), logId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled, so the caller gets no BrevPoi.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Holds the category value from the extra; it stays -1 until applyInitialState reads one.
     */
    int mode = -1;
    /**
     * Starts as true but is set to false in initViews. After that it is true only inside
     * resetSpotSearchText.
     */
    boolean isSearching = true;

    /**
     * Replaces section 0 with the desire list. A null result leaves the section as it was.
     */
    public void updateResult(List<APoi> result, int totalCount) {
        setLockUpVisibility(false);

        String[] types = getResources().getStringArray(R.array.tren_poi_types);
        if(null != result) {
            clearCategoryList(0);

            Poi poi;
            TrEnAddSpotAdapter.TrEnSpotItem item;

            for(APoi p : result){
                if(p instanceof Poi){
                    poi = (Poi)p;

                    if(poi.getPoiType() < types.length){
                        item = new TrEnAddSpotAdapter.TrEnSpotItem(1, poi.title(getResources()), types[poi.getPoiType()], poi.cityName);
                        item.poiId = poi.getPoiId();
                        item.sectionPosition = 0;
                        item.listPosition = curSectionPosition[0];
                        item.poi = JsonUtil.toJson(poi);
                        // Each row goes just before section 1's header. Section 1 therefore shifts
                        // down by one, which is why both insertion indexes and curListPosition are
                        // incremented.
                        spotCategoryItems.add(curSectionPosition[0], item);

                        ++curSectionPosition[0];
                        ++curSectionPosition[1];
                        ++curListPosition;
                    }
                }
            }

            // From now on, a reload of section 0 clears these rows first.
            isSectionItemFirstLoad[0] = false;
            spotCategoryAdapter.notifyDataSetChanged();
        }
    }
}
