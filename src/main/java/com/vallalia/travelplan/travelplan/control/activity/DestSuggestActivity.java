/*
 * Search-suggestion screen that reads its setup (suggest type, city, mode flags) from intent
 * extras, then hands loading to a SuggestPresenter that reports back through the SuggestView
 * methods here. Stored history sits either in a list under a hot-query header or, in home-search
 * mode, inside that header itself. Suggestions and history share one item-click listener. Search
 * results and city details from the presenter are routed to POI, country, city, album or path
 * screens, and the screen usually closes after opening one. The presenter is released in
 * onDestroy.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.db.impl.search.SearchHistoryBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.helper.DestCityHelper;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;
import com.vallalia.travelplan.presenter.SuggestPresenter;
import com.vallalia.travelplan.presenter.SuggestPresenterImpl;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.DestCityActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestPoiActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaBestPathListActivity;
import com.vallalia.travelplan.scenicarea.model.SaBestPathListExtra;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumListActivity;
import com.vallalia.travelplan.travelplan.adapter.SuggestAdapter;
import com.vallalia.travelplan.travelplan.control.SearchHistoryManager;
import com.vallalia.travelplan.travelplan.model.bean.DestCity;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;
import com.vallalia.travelplan.travelplan.view.HistoryClickListener;
import com.vallalia.travelplan.travelplan.view.HotQueryHeaderView;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.SuggestView;

import java.util.ArrayList;
import java.util.List;

public class DestSuggestActivity
  extends DtBaseActivity
  implements SuggestView
{
  /**
   * Built at field initialisation with this activity as its view; onDestroy releases it and sets
   * it to null.
   */
  SuggestPresenter presenter = new SuggestPresenterImpl(this);
  /**
   * Picks the hint text in onCreate and keys which stored history is read and cleared.
   */
  int suggestType = 0;
  private int cityId;
  private int cityType = 0;
  
  public boolean showHot = false;
  public boolean select = false;
  public boolean isHomeSearch = false;
  /**
   * Starts empty, so onSearchResult never passes null keywords unless an intent extra holds null;
   * setKeywords ignores null.
   */
  public String keywords = "";

  @ViewInject(id=R.id.plan_search)
  protected EditText searchInput;

  @ViewInject(id=R.id.search_ok)
  protected TextView searchOkButton;

  @ViewInject(id=R.id.plan_suggest_list)
  protected ListView suggestList;

  @ViewInject(id=R.id.search_history_list)
  protected ListView historyList;
  /**
   * Two instances of the same adapter: suggestAdapter holds live suggestions, historyAdapter holds
   * stored history converted to SuggestBean.
   */
  protected SuggestAdapter suggestAdapter;
  protected SuggestAdapter historyAdapter;

  @ViewInject(id=R.id.dest_search_progress)
  protected ProgressBar progressBar;
  /**
   * Both footers are inflated in onCreate; outside home-search mode the code attaches one of them,
   * and clearHistory swaps the clear footer for the no-history one.
   */
  protected LinearLayout clearFooter;
  protected LinearLayout noHistoryFooter;
  protected HotQueryHeaderView hotQueryHeader; 
  private boolean isAbroad;
  
  /**
   * Used only in select mode by onCityDetailSelected: true switches the app's city, false returns
   * the city to the caller in the result intent.
   */
  protected boolean enableSwitchTarget = true;

  // Clears the search history of the current suggest type, used by the listeners of this screen
  static void clearHistory(DestSuggestActivity activity)
  {
    // In home-search mode history lives in the header, so clearing means showing it with null;
    // addFooter does nothing in this mode. The stored history is cleared in both branches.
    if (activity.isHomeSearch)
    {
      activity.hotQueryHeader.showHistory(null);
      SearchHistoryManager.getInstance().clearHistory(activity.suggestType);
      activity.addFooter(null);
    }
    else
    {
      activity.historyAdapter.getData().clear();
      activity.historyAdapter.notifyDataSetChanged();
      SearchHistoryManager.getInstance().clearHistory(activity.suggestType);
      activity.clearFooter.setVisibility(View.GONE);
      activity.historyList.removeFooterView(activity.clearFooter);
      activity.addFooter(activity.noHistoryFooter);
    }
  }

  // Shows the history list without adding a footer, used by the listeners of this screen
  static void showHistoryList(DestSuggestActivity activity)
  {
    // Outside home-search mode this only makes the history list visible; in home-search mode it
    // has no effect.
    activity.addFooter(null);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.dest_search);
	  
    // Each extra is read only if present, so a missing key keeps the field's initial value.
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("keywords")) {
      keywords = getIntent().getExtras()
          .getString("keywords");
    }
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("suggest_type"))
    {
      suggestType = getIntent().getExtras().getInt("suggest_type");
    }
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("cityid"))
    {
      cityId = getIntent().getExtras().getInt("cityid");
    }
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("citytype"))
    {
      cityType = getIntent().getExtras().getInt("citytype");
    }
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("isabroad"))
    {
      isAbroad = getIntent().getExtras().getBoolean("isabroad");
    }
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("show_hot"))
    {
      showHot = getIntent().getExtras().getBoolean("show_hot");
    }
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("select"))
    {
      select = getIntent().getExtras().getBoolean("select");
    }
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("is_home_search"))
    {
      isHomeSearch = getIntent().getExtras().getBoolean("is_home_search");
    }
    if (getIntent().getExtras() != null
    		&& getIntent().getExtras().containsKey("hide_search"))
    {
    	hideSearch = getIntent().getExtras().getBoolean("hide_search");
    }
    if (getIntent().getExtras() != null
    		&& getIntent().getExtras().containsKey("enableSwitchTarget"))
    {
    	enableSwitchTarget = getIntent().getExtras().getBoolean("enableSwitchTarget");
    }
    
    // hideSearch is declared further down and defaults to false.
    if (hideSearch)
    {
    	this.searchOkButton.setVisibility(View.GONE);
    }
    
    ListViewHelper.configure(suggestList);
    ListViewHelper.configure(historyList);
    // Footers are inflated with no parent, so they are not attached until addFooter adds them.
    clearFooter = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
      .inflate(R.layout.suggestion_list_clear_footer, null);
    noHistoryFooter = (LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
      .inflate(R.layout.suggestion_list_no_history_footer, null);
    
    hotQueryHeader = new HotQueryHeaderView(this);
    if (!showHot)
    {
      hotQueryHeader.hideHotQueryContainer();
    }
    if (isHomeSearch)
    {
      hotQueryHeader.setMode(2);
    }
    // The header is added before setAdapter, because older platform ListViews reject headers added
    // after an adapter is set.
    historyList.addHeaderView(hotQueryHeader);
    
    String hint = "";
    // Example: suggestType 4 selects the hotel hint. A value outside 0–6 leaves the hint empty.
    switch (this.suggestType)
    {
      case 1:
        hint = getResources().getString(R.string.poi_search_hint);
        break;
      case 0:
        hint = getResources().getString(R.string.dest_main_search_hint);
        break;
      case 4:
        hint = getResources().getString(R.string.hotel_search_hint);
        break;
      case 2:
        hint = getResources().getString(R.string.scenic_search_hint);
        break;
      case 5: 
        hint = getResources().getString(R.string.food_search_hint);
        break;
      case 3:
        hint = getResources().getString(R.string.shopping_search_hint);
        break;
      case 6:
        hint = getResources().getString(R.string.entertain_search_hint);
        break;
    }
    
    searchInput.setHint(hint);

    // One touch listener instance is shared by the container and both lists.
    SuggestTouchListener onTouchListener = new SuggestTouchListener(this);
    findViewById(R.id.suggestContainer).setOnTouchListener(onTouchListener);
    suggestList.setOnTouchListener(onTouchListener);
    historyList.setOnTouchListener(onTouchListener);
    
    // These four listeners are stored in fields declared near the end of the class;
    // itemClickListener serves both suggestList and historyList.
    itemClickListener = new SuggestItemClickListener(this);
    historyClickListener = new HistoryClickHandler(this);
    clickListener = new ClearHistoryClickListener(this);
    textWatcher = new SearchTextWatcher(this);
    
    suggestAdapter = new SuggestAdapter(this);
    suggestList.setAdapter(suggestAdapter);
    suggestList.setOnItemClickListener(itemClickListener);
    
    // The presenter answers through showHotQueries, which ignores the answer unless showHot is
    // set.
    presenter.loadHotQueries();
    
    historyAdapter = new SuggestAdapter(this);
    List<SearchHistoryBean> hisBeans = SearchHistoryManager.getInstance().getHistory(this.suggestType);
    if (isHomeSearch)
    {
      hotQueryHeader.showHistory(hisBeans);
    }
    else
    {
      // Each history record is copied into a SuggestBean with its search id, keyword and suggest
      // type, so the shared adapter and item listener can handle it.
      historyAdapter.getData().clear();
      for (SearchHistoryBean historyBean : hisBeans){
        SuggestBean suggestBean = new SuggestBean();
        suggestBean.setId(historyBean.getSearchId());
        suggestBean.setName(historyBean.getKeyword());
        suggestBean.setType(historyBean.getSuggestType());
        historyAdapter.getData().add(suggestBean);
      }
      historyAdapter.notifyDataSetChanged();
    }
    historyList.setAdapter(historyAdapter);
    if (!isHomeSearch)
    {
      // Empty history gets the no-history footer, otherwise the clear footer; in home-search mode
      // both are hidden and never attached.
      if (historyAdapter.getCount() == 0)
      {
        addFooter(noHistoryFooter);
      }
      else
      {
        addFooter(clearFooter);
      }
    }
    else
    { 
      noHistoryFooter.setVisibility(View.GONE);
      clearFooter.setVisibility(View.GONE);
    }
    historyList.setOnItemClickListener(itemClickListener);
    hotQueryHeader.setOnHistoryClickListener(historyClickListener);

    // The footer's clear text and the header's clear button share the same click listener.
    clearFooter.findViewById(R.id.txtClear)
        .setOnClickListener(clickListener);
    hotQueryHeader.getClearHistoryButton().setOnClickListener(clickListener);
    searchInput.addTextChangedListener(textWatcher);
    searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    searchInput.setOnTouchListener(new SearchInputTouchListener(this));
    searchOkButton.setOnClickListener(new SearchOkClickListener(this));
    
    // Focus is made possible before showSoftInput so the keyboard can open on the search box when
    // the screen starts.
    searchInput.setFocusableInTouchMode(true);
    searchInput.setFocusable(true);

    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.showSoftInput(searchInput, 0);
  }
  
  /**
   * Uses the root view's window token; HIDE_NOT_ALWAYS leaves the keyboard open if it was shown
   * with SHOW_FORCED.
   */
  public final void hideKeyboard()
  {
    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(searchInput.getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  public final int getSuggestType()
  {
    return suggestType;
  }

  @Override
  public final int getCityId()
  {
    return cityId;
  }

  @Override
  public final int getCityType()
  {
    return cityType;
  }

  @Override
  public final boolean isSelect()
  {
    return select;
  }

  @Override
  public final boolean isHomeSearch()
  {
    return isHomeSearch;
  }

  @Override
  public final boolean isEnableSwitchTarget()
  {
    return this.enableSwitchTarget;
  }
  
  @Override
  public final Activity getActivity()
  {
    return this;
  }

  /**
   * Returns the same activity as getActivity.
   */
  @Override
  public final Context getContext2()
  {
    return this;
  }
  
  @Override
  public final void setKeywords(String keyword)
  {
    // A null keyword keeps the previous keywords.
    if (keyword != null)
    {
      this.keywords = keyword;
    }
  }
  
  @Override
  public final void closePage()
  {
    finish();
  }

  @Override
  public final void openDestList(DtBaseActivity activity ,String keywords , int type)
  {
  	// Type 2 opens the hotel list and passes 1, the same value onActivityResult handles by
  	// finishing with RESULT_OK; any other type opens the POI list with that type.
  	if(type == 2){
  		DtHotelListQFragment.startWithCityNameForResult(activity, keywords , 1);
  	}else{
  		DtPoiListQFragment.launchByCityName(activity, keywords, type, false, null);
  	}
  }
  
  @Override
  public final void openAlbumList(int cityId, String cityName, boolean isAbroad, String apiFrom)
  {
  	// A null city name is passed on as an empty string.
  	TLAlbumListActivity.start(this, cityId, cityName == null ? "" : String.valueOf(cityName), isAbroad, apiFrom);
  }
  
  @Override
  public final void openTopAlbumList(int cityId, boolean isAbroad, String apiFrom)
  {
  	TLAlbumListActivity.startWithPoiIds(this, cityId, null, isAbroad, apiFrom);
  }
  
  @Override
  public final void openBestPathList(int cityId, String cityName, String apiFrom)
  {
    // Builds two album filters: a best-line entry with type 1 and type list {1}, and a taste entry
    // with type 2 and type list {2,3}, both with count 0.
    List<SaMapListAlbum> mSaMapListAlbumList = new ArrayList<SaMapListAlbum>();
      SaMapListAlbum citySaMapListAlbum = new SaMapListAlbum();
      citySaMapListAlbum.setTypeName(getString(R.string.sa_best_line));
      citySaMapListAlbum.setType(1);
      citySaMapListAlbum.setCount(0);
      citySaMapListAlbum.setTypeList(new int[]{1});
      
      SaMapListAlbum cityCapitalSaMapListAlbum = new SaMapListAlbum();
      cityCapitalSaMapListAlbum.setTypeName(getString(R.string.sa_taste));
      cityCapitalSaMapListAlbum.setType( 2);
      cityCapitalSaMapListAlbum.setCount(0);
      cityCapitalSaMapListAlbum.setTypeList(new int[]{2,3});
      
      // The taste entry is added first, so it comes first in the serialized list.
      mSaMapListAlbumList.add(cityCapitalSaMapListAlbum);
      mSaMapListAlbumList.add(citySaMapListAlbum);
    
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setClass(this, SaBestPathListActivity.class);
    SaBestPathListExtra extra = new SaBestPathListExtra();
    extra.cityId = cityId;
    extra.cityName = cityName;
    // The album list travels to the next screen as a JSON string inside the extra.
    extra.albumListJsonStr = JsonUtil.toJson(mSaMapListAlbumList);
    extra.apiFrom = apiFrom;
    
    Bundle bundle = new Bundle();
    // putSerializable requires SaBestPathListExtra to be Serializable; the target reads it back
    // under this key.
    bundle.putSerializable("intent_serializable_extra", extra);
    intent.putExtras(bundle);
    startActivity(intent);
  }
  
  
  @Override
  public final void openPoiList(String keywords, String apiFrom)
  {
  	// Always passes type 4 and false, whatever the current suggestType is.
  	DtPoiListQFragment.launchByCityName(this, keywords , 4, false, apiFrom );
    
  }
  
  @Override
  public final void openPoiListForCity(int cityId, String keyword, String apiFrom)
  {
	  DtPoiListQFragment.launchAroundPoi(this, keyword, 4, cityId, apiFrom);
  }
  
  @Override
  public final void onSearchResult(DestSearchResult result, String from)
  {
    // The progress bar is hidden first; a null result then leaves the screen open with nothing
    // else done.
    progressBar.setVisibility(View.GONE);
    if (null != result)
    {
      List<SaMapSightPoi> poiList = null;
        
      DestCity district = result.getDistrict();
        
      // Types 0, 2 and 4 open a list or country screen and close this one. Type 1 may open a
      // single POI and stay open. Type 3 asks the presenter for city details, which arrive in
      // onCityDetailSelected. Any other type just finishes.
      switch (result.getResultType())
      {
        case 0:
          DestPoiActivity.start(this, keywords, null, from, -1);
          break;
        case 1:
          poiList = result.getPoiList();
          // A direct POI with a positive id wins over the POI list and opens that POI's page.
          if (result.getPoi() != null && result.getPoi().getId() > 0)
          {
            PoiValue value = new PoiValue(result.getPoi().getId());
            value.apiFrom = "poisuggest";
            PoiMainFragment.from(this, value);
          }
          else { 
            if (!ArrayUtility.isEmpty(poiList))
            {
              // A one-item list opens that POI only if its id is positive; with two or more items
              // the list screen opens with the whole result.
              if (1 == poiList.size())
              {
                if (poiList.get(0) != null && poiList.get(0).getId() > 0)
                {
                  PoiValue value = new PoiValue(poiList.get(0).getId());
                  value.apiFrom = "poisuggest";
                  PoiMainFragment.from(this, value);
                }
              }
              else
              {
                // The last argument is -1 outside select mode and 1 in select mode.
                if (!select)
                {
                  DestPoiActivity.start(this, keywords, result, from, -1);
                }
                else
                {
                  DestPoiActivity.start(this, keywords, result, from, 1);
                }
                finish();
              }
            }
          }
          // Returns without finishing, so after a single POI opens, or when the list is empty,
          // this screen stays in the back stack.
          return;
        case 2:
          if (!select)
          {
            DestPoiActivity.start(this, keywords, result, from, -1);
          }
          else
          {
            DestPoiActivity.start(this, keywords, result, from, 1);
          }
          finish();
          return;
        case 3:
          // Only the district's id and name are copied; the rest of the city comes back later from
          // loadCityDetail.
          SAHotCityBean hcb = new SAHotCityBean();
          hcb.setId(district.getId());
          hcb.setName(district.getName());

          // Returns without finishing; onCityDetailSelected decides whether to close.
          presenter.loadCityDetail(hcb, from);
          return;
        case 4:
          if (!select)
          {
            // The final argument follows the same -1 / 1 rule as the POI branches.
            DestCountryActivity.start(this, select, keywords, district.getId(), false, from, -1);
          }
          else
          {
            DestCountryActivity.start(this, select, keywords, district.getId(), false, from, 1);
          }
          finish();
          return;
      }
      finish();
    }
  }

  @Override
  public final void onCityDetailSelected(SaCityDetailBean city, String from)
  {
    // A null city is ignored.
    if (null != city)
    {
      if (select)
      {
      	if (enableSwitchTarget)
      	{
		  // In select mode with switching enabled, the city is stored with type 6, the source is
		  // saved, the app switches to it, and the caller gets RESULT_OK with no data.
		  city.setType(6);
		  DestCityHelper.saveApiFrom(TravelApplication.getAppContext(), from);
		  DestCityHelper.switchCity(this, city.getName(), city.getId(), city.isAbroad(), city.getType(), city.getImageUrl(), 0);
		
		  setResult(RESULT_OK);
		  
      	}
  	  	else
  	  	{
  	  		// With switching disabled, the city goes back to the caller as a SAHotCityBean under
  	  		// "serializable_city" instead.
  	  		Intent returnIntent = new Intent();
  	  		SAHotCityBean returnCity = new SAHotCityBean();
  	  		returnCity.setId(city.getId());
  	  		returnCity.parseCityDetailBean(city);  	  		
  	  		returnIntent.putExtra("serializable_city", returnCity);
			setResult(RESULT_OK, returnIntent);		
  	  	}
      	finish();  
      }
      else
      {
        // Outside select mode the city screen opens with id, name and source, and this screen
        // stays open.
        Intent it = new Intent(this, DestCityActivity.class);
        it.putExtra("id", city.getId());
        it.putExtra("name", city.getName());
        it.putExtra("from", from);

        startActivity(it);
      }
    }
  }

  @Override
  public final void showSuggestions(List<SuggestBean> sbs)
  {
    // A null or empty list leaves the previous suggestions on screen.
    if(null != suggestAdapter && null != sbs && sbs.size() > 0)
    {
      suggestAdapter.getData().clear();
      suggestAdapter.getData().addAll(sbs);
      suggestAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void showHotQueries(List<SuggestBean> sbs)
  {
    // Nothing is shown unless showHot is set; onCreate hid the container when it was not.
    if (null != sbs && showHot && null != hotQueryHeader)
    {
      hotQueryHeader.setHotQuery(this, sbs);
      hotQueryHeader.showHotQueryContainer();
    }
  }

  protected boolean hideSearch = false;
  /**
   * Does nothing in home-search mode; otherwise it attaches a non-null footer and makes the
   * history list visible.
   */
  private void addFooter(View footer)
  {
    if (!isHomeSearch)
    {
      if (null != footer)
      {
        historyList.addFooterView(footer);
      }
      historyList.setVisibility(View.VISIBLE);
    }
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
		// Request code 1 finishes with RESULT_OK whatever the child returned; other codes go to
		// the superclass.
		switch (requestCode) {
            case 1: {
            	setResult(RESULT_OK);
            	finish();
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
  }

  AdapterView.OnItemClickListener itemClickListener;
  HistoryClickListener historyClickListener;
  View.OnClickListener clickListener;
  TextWatcher textWatcher;

  @Override
  protected void onDestroy()
  {
    // The presenter is released before it is dropped, and all references are cleared before the
    // superclass runs.
    if (null != presenter)
    {
      presenter.release();
      presenter = null;
    }
    if (null != suggestAdapter)
    {
      suggestAdapter = null;
    }
    if (null != historyAdapter)
    {
      historyAdapter = null;
    }
    if (null != hotQueryHeader)
    {
      hotQueryHeader = null;
    }
    super.onDestroy();
  }

}
