/*
 * A POI list screen with sorting and filtering. It reads its parameters from the intent extras or,
 * after recreation, from the saved state. It then creates a PoiSortDelegate, which reads those
 * parameters back through the getters, and starts the first load with onHeaderRefresh. The city
 * and category filter lists are created empty here, while the sort and area lists arrive later
 * through their setters. A search result either opens one POI directly or resets the filters and
 * reloads with the chosen keyword.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.delegate.vc.PoiSortDelegate;
import com.vallalia.travelplan.scenicarea.model.bean.PoiFilterBean;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

import java.util.ArrayList;
import java.util.List;

public class SAPOISortActivity extends SaPoiBaseActivity {
	
	private PoiSortDelegate poiSortDelegate;

    protected String keywords;
    protected String title;
    protected int cityId;
    protected int poiType;
    protected boolean isAbroad;
    private int subType = 0;
    private int poiId;
    private int activityType = 0;

    private List<PoiFilterBean> sortFilters;
    private List<PoiFilterBean> categoryFilters;
    private List<PoiFilterBean> cityFilters;
    private List<PoiFilterBean> areaFilters;
    private SuggestBean suggest; 
    private Bundle args;
    private String from;
    /**
     * Defaults to true. If the "disable_poi_around" extra is present, its boolean is stored as it
     * is.
     */
    private boolean aroundEnabled = true; // 默认打开附近
    /**
     * lat and lng stay 0 unless both coordinate extras are present.
     */
    private float lat = 0;
    private float lng = 0;

	private String excludeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sa_poisort);

        //初始化筛选参数
        args = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        // Every key is read only when present, so a missing key leaves the field default: 0, null,
        // false, or true for aroundEnabled.
        if (args != null && args.containsKey("activityType")) {
            activityType = args.getInt("activityType");
        }
        if (args != null && args.containsKey("cityid")) {
            cityId = args.getInt("cityid");
        }
        if (args != null && args.containsKey("isabroad")) {
        	isAbroad = args.getBoolean("isabroad");
        }
        if (args != null && args.containsKey("poitype")) {
            poiType = args.getInt("poitype");
        }
        if (args != null && args.containsKey("title")) {
            title = args.getString("title");
        }
        if (args != null && args.containsKey("keywords")) {
        	keywords = args.getString("keywords");
        }
        if (args != null && args.containsKey("subType")) {
            subType = args.getInt("subType");
        }
        
        if (args != null && args.containsKey("poiId")) {
        	poiId = args.getInt("poiId");
        }
        
        if (args != null && args.containsKey("from")) {
        	from = args.getString("from");
        }
        
        if(args != null && args.containsKey("exclude_id")){
        	excludeId = args.getString("exclude_id");
        }
        
        if(args != null && args.containsKey("disable_poi_around") ){
        	aroundEnabled = args.getBoolean("disable_poi_around");
        }
        
        // Both keys are required; a bundle carrying only "lat" leaves both coordinates at 0.
        if(args != null && args.containsKey("lat") && args.containsKey("lng") ){
        	lat = args.getFloat("lat");
        	lng = args.getFloat("lng");
        }
        
        //初始化控制层
        poiSortDelegate = new PoiSortDelegate(this);
        cityFilters = new ArrayList<PoiFilterBean>();
        categoryFilters = new ArrayList<PoiFilterBean>();

        poiSortDelegate.onHeaderRefresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (args != null) {
            // Copies the launch parameters into the saved state so that onCreate can rebuild the
            // same query; when args is null, only the framework state is saved.
            outState.putAll(args);
        }
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only request code 0 with RESULT_OK and a "searial_bean" extra is handled; other results
    	// are ignored.
    	if(requestCode == 0 && resultCode == Activity.RESULT_OK && data.hasExtra("searial_bean")){
    		SuggestBean bean = (SuggestBean) data.getSerializableExtra("searial_bean");
    		// A suggestion of type -1 opens that POI's detail page with poiFrom 4, the current
    		// city and the around flag, and this list stays unchanged.
    		if (bean.getType() == -1) {
    			PoiValue poiValue = new PoiValue(bean.getId());
    			poiValue.poiFrom = 4;
    			poiValue.title = bean.getName();
    			poiValue.cityId = cityId;
    			poiValue.around = aroundEnabled;
    			PoiMainFragment.from(getApplicationContext(), poiValue);
    		} else {
    			suggest = bean;
    			// Filters and the selection are cleared before the keyword is set and the list
    			// refreshed, so the new search never mixes with the previous filter choices.
    			poiSortDelegate.clearFilters();
    			poiSortDelegate.setSelectedFilter((PoiFilterBean)null);
    			poiSortDelegate.setKeyword(bean.getName());
    			poiSortDelegate.onHeaderRefresh();
			}
    	}
    }

    @Override
    protected final void refreshData() {
    	poiSortDelegate.loadData();
    }
    
    public final int getCityId() {
    	return cityId;
    }

    public final boolean isAbroad() {
        return isAbroad;
    }

	public final void setAbroad(boolean isAbroad) {
		this.isAbroad = isAbroad;
	}

	public final int getSubType() {
		return subType;
	}

	public final int getPoiId() {
		return poiId;
	}

	public final int getActivityType() {
		return activityType;
	}
	
	public final String getPoiTitle(){
		return title;
	}

	public final int getPoiType() {
		return poiType;
	}

	public final String getKeywords() {
		return keywords;
	}

	public final List<PoiFilterBean> getCityFilters() {
		return cityFilters;
	}
	
	public final List<PoiFilterBean> getCategoryFilters() {
		return categoryFilters;
	}
	
	public final SuggestBean getSuggest() {
		return suggest;
	}

	public final void setSuggest(SuggestBean suggest) {
		this.suggest = suggest;
	}

	public final List<PoiFilterBean> getAreaFilters() {
		return areaFilters;
	}

	public final void setAreaFilters(List<PoiFilterBean> areaFilters) {
		this.areaFilters = areaFilters;
	}

	public final List<PoiFilterBean> getSortFilters() {
		return sortFilters;
	}

	public final void setSortFilters(List<PoiFilterBean> sortFilters) {
		this.sortFilters = sortFilters;
	}
	
	/**
	 * Asks the delegate to fetch the filter options again.
	 */
	public final void reloadFilters() {
		poiSortDelegate.loadFilters();
	}

	public final String getFrom() {
		return from;
	}
	
	public final boolean isAroundEnabled() {
		return aroundEnabled;
	}

	public final float getLat() {
		return lat;
	}

	public final float getLng() {
		return lng;
	}

	public final String getExcludeId() {
		return excludeId;
	}
}
