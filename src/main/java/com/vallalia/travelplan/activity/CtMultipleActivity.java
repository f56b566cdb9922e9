/*
 * Two-tab screen that switches between a destination list fragment and an NT list fragment, and
 * shares content built from CtData. Clicking a tab header marks it selected, shows its fragment
 * and hides the other. onResume dismisses a share container that is still showing.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.fragment.CtDestFragment;
import com.vallalia.travelplan.fragment.CtNtFragment;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.CtShareContainer;

public class CtMultipleActivity extends CmBaseActivity {
    /**
     * Tab header views are bound by id through ViewInject; onCreate sets their selection and click
     * listeners.
     */
    @ViewInject(id = R.id.ctDestList)
    protected ViewGroup ctDestList;

    @ViewInject(id = R.id.ctNtList)
    protected ViewGroup ctNtList;

    protected CtDestFragment ctDestFragment;
    protected CtNtFragment ctNtFragment;
    protected CtShareContainer shareContainer;

    public static void from(Activity context) {
        // Starts this class, passing an empty CtValue (null class, 0, 0).
        Intent intent = new Intent(context, CtMultipleActivity.class);
        intent.putExtra("EXTRA_VALUE", new CtValue(null, 0, 0));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_ct_multiple);

        pSetTitleBar(getString(R.string.atom_gl_ct), false, new TitleBarItem[0]);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.bg_titlebar));

        // The dest tab starts selected. onCreate never calls switchContainer, so no fragment is
        // shown or hidden here.
        ctDestList.setSelected(true);
        // Both headers route to onClick below, which ignores any other view id.
        ctDestList.setOnClickListener(this);
        ctNtList.setOnClickListener(this);

        ctDestFragment = findFragmentById(R.id.ctDestFragment, CtDestFragment.class);
        ctNtFragment = findFragmentById(R.id.ctNtFragment, CtNtFragment.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shareContainer != null && shareContainer.isShowing()) {
            shareContainer.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctDestList: {
                switchSelectedBar(v.getId());
                switchContainer(CHANNEL.DEST);
                break;
            }

            case R.id.ctNtList: {
                switchSelectedBar(v.getId());
                switchContainer(CHANNEL.NT);
                break;
            }
        }
    }

    /**
     * Selects the header whose id matches and clears the other; an id that matches neither clears
     * both.
     */
    protected void switchSelectedBar(int id) {
        ctDestList.setSelected(id == ctDestList.getId());
        ctNtList.setSelected(id == ctNtList.getId());
    }

    /**
     * Each channel shows its own fragment and hides the other one.
     */
    protected void switchContainer(CHANNEL channel) {
        switch (channel) {
            case DEST:
                pShowFragment(ctDestFragment);
                pHideFragment(ctNtFragment);
                break;

            case NT:
                pHideFragment(ctDestFragment);
                pShowFragment(ctNtFragment);
                break;
        }
    }

    /**
     * ctData must not be null. The image is the first in imageList unless ArrayUtils.isEmpty
     * reports it empty, in which case defaultImageUrl is used. The title is poiName, or
     * elementName when poiName is empty; for example, poiName null and elementName "Lake" give
     * "Lake".
     */
    public void share(CtData ctData, String defaultImageUrl) {
        String imageUrl;

        if (!ArrayUtils.isEmpty(ctData.imageList)) {
            imageUrl = ctData.imageList.get(0).url;
        } else {
            imageUrl = defaultImageUrl;
        }

        String title = TextUtils.isEmpty(ctData.poiName) ? ctData.elementName : ctData.poiName;
        shareContainer = new CtShareContainer(this, title, ctData.webUrl, imageUrl);
        shareContainer.show();
    }

    public enum CHANNEL {
        DEST, NT;
    }
}
