/*
 * Base class for plan screens. onCreate reads the plan from the launching intent into fields that
 * subclasses share: first the serialized "planitem" bean, then the "EXTRA_ELEMENT_PLAN_ID" int.
 * Helpers read typed extras and return defaults when there is no intent. Most view helpers skip
 * views the layout lacks. onDestroy calls release, which subclasses override to drop their own
 * references.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPPoiFastParser;
import com.vallalia.travelplan.travelplan.util.Releasable;

public abstract class TPBaseActivity extends Activity implements Releasable {
	protected int yPlanID;
	protected PlanItemBean yPlanItemBean;
	
	/**
	 * Both numeric helpers return 0 when there is no intent and when the key is missing, so
	 * callers cannot tell those cases apart from a stored 0.
	 */
	protected int getIntentIntValue(String key) {
		return getIntent() != null? getIntent().getIntExtra(key,0): 0;
	}
	
	protected long getIntentLongValue(String key) {
		return getIntent() != null? getIntent().getLongExtra(key,0): 0;
	}
	
	public void getIntentPlanID() {
		yPlanID = getIntentIntValue("EXTRA_ELEMENT_PLAN_ID");
	}
	
	protected AbstractTPPoi getIntentPlanPoi() {
		AbstractTPPoi mPoi = null;
		if(getIntent() != null){
			mPoi = TPPoiFastParser.get(getIntent().getStringExtra("EXTRA_ELEMENT_JSONSTRING"));
		}
		return mPoi;
	}
	
	protected String getIntentStringValue(String key) {
		return getIntent() != null? getIntent().getStringExtra(key): null;
	}
	
	protected void getTravlPlanBean(){
		Intent intent= this.getIntent();
		if (intent != null) {
			try {
				// If the extra is not a PlanItemBean, the cast throws and is caught here, leaving
				// yPlanItemBean as it was.
				yPlanItemBean = (PlanItemBean) intent.getSerializableExtra("planitem");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void hideTitle(int resource) {
		TextView titileView=(TextView)findViewById(resource);
		titileView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTravlPlanBean();
		getIntentPlanID();
		// A missing ID extra reads as 0, so 0 means "not given" and the bean's id is used instead.
		// For example, an intent carrying only a planitem with id 7 gives yPlanID 7. This is why
		// the bean is read before the ID.
		if(yPlanID == 0 && yPlanItemBean != null) {
			yPlanID = yPlanItemBean.getId();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// release dispatches dynamically, so a subclass's override is what runs here.
		release();
		System.gc();
	}
	
	@Override
	public void release() {
		yPlanItemBean = null;
	}
	
	protected void setLoadingMaskViewVisible(boolean visible) {
    	ViewGroup vg = (ViewGroup) findViewById(R.id.yLoadingMaskView);
    	if(vg != null) {
			vg.setVisibility(visible? View.VISIBLE: View.GONE);
		}
    }
	
	protected void setNaviTitle(int viewId, Object title) {
		if(title != null) {
			TextView tv = (TextView) findViewById(viewId);
	    	if(tv != null) {
	    		// An Integer is treated as a string resource id, and anything else is shown as its
	    		// String.valueOf text. So Integer 42 loads resource 42, while Long 42L displays
	    		// "42".
	    		if(title instanceof Integer) {
	    			tv.setText((Integer) title);
	    		}else {
	    			tv.setText(String.valueOf(title));
	    		}
	    	}
		}
    }
	
	protected void setNaviTitle(Object title) {
		setNaviTitle(R.id.yNaviTitleTextView, title);
	}
	
	protected void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
    	View view = findViewById(viewId);
    	if(view != null) {
    		view.setOnClickListener(onClickListener);
    	}
    }
}
