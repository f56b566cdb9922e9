/*
 * Shows the plan_search layout and hands the optional "keywords" intent extra to a
 * PlanSearchDelegate kept for the activity's life.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.PlanSearchDelegate;

/**
 *  搜索
 */
public class PlanSearchActivity extends Activity {

    private PlanSearchDelegate searchDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_search);
        
        // With no extras or no "keywords" key this yields "" rather than null.
        String strKeywords = getIntent().getExtras() != null 
        		&& getIntent().getExtras().containsKey("keywords") 
        		? getIntent().getExtras().getString("keywords") : "";
        searchDelegate = new PlanSearchDelegate(this, strKeywords);
    }
}
