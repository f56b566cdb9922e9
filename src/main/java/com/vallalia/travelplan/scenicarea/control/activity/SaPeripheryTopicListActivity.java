/*
 * Shows a list of periphery topics under a parent id for a city. onCreate fills the title, city
 * id, parent id and abroad flag, then creates the view controller. onSaveInstanceState writes the
 * same four keys, so a recreated activity restores them. refreshData, called by the base class
 * after a favorite change, forwards to the controller.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.os.Bundle;

import com.vallalia.travelplan.R;

public class SaPeripheryTopicListActivity extends SaPoiBaseActivity {

    private int cityId;
    private int parentId;
    private boolean abroad;
    private String title;
    private com.vallalia.travelplan.scenicarea.delegate.vc.PeripheryTopicListViewController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sa_periphery_topic_list);

        // Saved state wins over the launch extras here, the reverse of the POI screen. Missing
        // keys leave the ints at 0 and the flag false, and only the title falls back to the
        // around-travel string.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = this.getIntent().getExtras();
        }

        if (bundle != null && bundle.containsKey("title")) {
            this.title = bundle.getString("title");
        } else {
            this.title = getString(R.string.sa_destination_around_travel);
        }
        if (bundle != null && bundle.containsKey("cityid")) {
            this.cityId = bundle.getInt("cityid");
        }
        if (bundle != null && bundle.containsKey("parentid")) {
            this.parentId = bundle.getInt("parentid");
        }
        if (bundle != null && bundle.containsKey("isabroad")) {
            this.abroad = bundle.getBoolean("isabroad");
        }

        presenter = new com.vallalia.travelplan.scenicarea.delegate.vc.PeripheryTopicListViewController(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putInt("cityid", cityId);
        outState.putInt("parentid", parentId);
        outState.putBoolean("isabroad", abroad);
    }

    @Override
    protected final void refreshData() {
        presenter.refresh();
    }

    public final String getTitleText() {
        return title;
    }

    public final int getCityId() {
        return cityId;
    }

    public final int getParentId() {
        return parentId;
    }

    public final boolean isAbroad() {
        return abroad;
    }

    public final void setAbroad(boolean abroad) {
        this.abroad = abroad;
    }
}
