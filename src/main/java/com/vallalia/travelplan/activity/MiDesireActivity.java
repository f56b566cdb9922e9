/*
 * Shows two tabs, saved notes and saved destinations, each backed by a fragment declared in the
 * layout. A tap on either tab marks that tab selected and, in one transaction, shows its fragment
 * and hides the other. Pressing back first reports the time spent on the "/collect/list" api, from
 * apiEnterTime to now, and then leaves as usual.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.delegate.ApiTimeDelegate;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.fragment.NtDesireListFragment;
import com.vallalia.travelplan.fragment.PoiDesireListFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * 我心中的想念页面
 */
public class MiDesireActivity extends CmBaseActivity {
    @ViewInject(id = R.id.miDesireNote) protected TextView miDesireNote;
    @ViewInject(id = R.id.miDesireDest) protected TextView miDesireDest;

    protected NtDesireListFragment desireNoteFragment;
    protected PoiDesireListFragment desireDestFragment;


    /**
     * Starts this screen from the given activity; no extras are needed.
     */
    public static void from(Activity from) {
        Intent intent = new Intent(from, MiDesireActivity.class);
        from.startActivity(intent);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_mi_desire);

        pSetTitleBar(getString(R.string.miDesire), false, new TitleBarItem[0]);

        // The note tab is highlighted here; its fragment is shown below once both fragments are
        // found.
        switchSelectedBar(R.id.miDesireNote);
        miDesireNote.setOnClickListener(this);
        miDesireDest.setOnClickListener(this);

        // Both fragments come from the layout, and switchContainer needs them, which is why it
        // runs only after these lookups.
        desireNoteFragment = (NtDesireListFragment) getSupportFragmentManager().findFragmentById(R.id.desireNoteFragment);
        desireDestFragment = (PoiDesireListFragment) getSupportFragmentManager().findFragmentById(R.id.desireDestFragment);
        switchContainer(R.id.miDesireNote);
    }

    @Override public void onBackPressed() {
        new ApiTimeDelegate().setApi("/collect/list").setEnterTime(apiEnterTime).setLeaveTime(System.currentTimeMillis()).send(TravelApplication.getInstance(), null);
        super.onBackPressed();
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.miDesireNote:
            case R.id.miDesireDest:
                switchSelectedBar(view.getId());
                switchContainer(view.getId());
                break;
            default: break;
        }
    }

    /**
     * Exactly one tab ends up selected when the id matches either tab; any other id clears both.
     */
    protected void switchSelectedBar(int titleBarId) {
        miDesireNote.setSelected(titleBarId == miDesireNote.getId());
        miDesireDest.setSelected(titleBarId == miDesireDest.getId());
    }

    /**
     * An id matching neither tab commits an empty transaction. commitAllowingStateLoss lets the
     * commit go through even after the activity's state has been saved.
     */
    protected void switchContainer(int titleBarId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (titleBarId) {
            case R.id.miDesireNote:
                transaction.show(desireNoteFragment);
                transaction.hide(desireDestFragment);
                break;
            case R.id.miDesireDest:
                transaction.hide(desireNoteFragment);
                transaction.show(desireDestFragment);
                break;
        }

        transaction.commitAllowingStateLoss();
    }
}
