/*
 * Shows a titled list of travel plans passed in as JSON through the EXTRA_BEAN_JSON intent extra.
 * onCreate parses that JSON into a DCAdBean and sets the title. It then copies each entry into a
 * PlanItemBean and hands the list to a PlanItemAdapter. A missing extra, a null bean or any
 * exception closes the activity.
 */
package com.vallalia.travelplan.discovery.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.discovery.adapter.PlanItemAdapter;
import com.vallalia.travelplan.discovery.control.bean.DCAdBean;

import java.util.ArrayList;
import java.util.List;

public class DCRecommendListActivity extends Activity {
    private TextView titleView;
    private ListView listView;
    private PlanItemAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc_recommend_list_layout);
        
        // Checked before any view is looked up, so an absent or empty extra closes the screen
        // without doing anything else.
        if(getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_BEAN_JSON"))) {
            finish();
            return;
        }
        
        titleView = (TextView)findViewById(R.id.text_title);
        listView = (ListView)findViewById(R.id.list);
        
        // A parse or mapping error is printed and the activity is closed, as for a missing bean.
        try {
            DCAdBean outerBean = JsonHelper.fromJson(getIntent().getStringExtra("EXTRA_BEAN_JSON"), DCAdBean.class);
            if(outerBean == null) {
                finish();
                return;
            }
            titleView.setText(outerBean.getTitle());
            
            List<PlanItemBean> beans = new ArrayList<PlanItemBean>();
            // Copies eight fields of each entry into a PlanItemBean, keeping the list's order; an
            // empty list gives an empty ListView.
            for(int i = 0; i < outerBean.getList().size(); i++) {
                PlanItemBean b = new PlanItemBean();
                b.setId(outerBean.getList().get(i).getBookId());
                b.setTitle(outerBean.getList().get(i).getBookTitle());
                b.setImageUrl(outerBean.getList().get(i).getImageUrl());
                b.setDestCities(outerBean.getList().get(i).getDestCities());
                b.setRouteDays(outerBean.getList().get(i).getRouteDays());
                b.setStartTime(outerBean.getList().get(i).getStartTime());
                b.setUserName(outerBean.getList().get(i).getUserName());
                b.setUserImageUrl(outerBean.getList().get(i).getUserImageUrl());
                
                beans.add(b);
            }
            
            // The adapter is set only after every entry has been copied, so a failure midway never
            // shows a partial list.
            adapter = new PlanItemAdapter(this, beans);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
