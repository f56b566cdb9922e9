/*
 * Hosts one CtBaseFragment chosen from the CtValue in the "EXTRA_VALUE" extra, and builds a
 * CtShareContainer from CtData for sharing. onCreate finishes the activity when the extra or its
 * clazz is missing. Otherwise it instantiates singleClazz if set, else clazz, with pBundle as
 * arguments, and adds the fragment to ctFragContainer. onActivityResult forwards results only to
 * PoiMainFragment or PoiFeatureFragment instances, and onResume dismisses a share container that
 * is still showing.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.fragment.CtBaseFragment;
import com.vallalia.travelplan.fragment.PoiFeatureFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.view.CtShareContainer;

public class CtBaseActivity extends CmBaseActivity {
    protected CtBaseFragment fragment;
    protected CtShareContainer shareContainer;
    public CtValue ctValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_ct_base);

        if ((ctValue = pGetSerializableExtra("EXTRA_VALUE",
                CtValue.class)) == null || ctValue.clazz == null) {
            finish();
        } else {
            // Only the instantiated class changes here. The transaction tag below is always
            // clazz's name, so a lookup by tag must use clazz even when singleClazz is set.
            if (ctValue.singleClazz == null) {
                fragment = (CtBaseFragment) Fragment.instantiate(getApplicationContext(),
                        ctValue.clazz.getName(), pBundle);
            } else {
                fragment = (CtBaseFragment) Fragment.instantiate(getApplicationContext(),
                        ctValue.singleClazz.getName(), pBundle);
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.ctFragContainer, fragment, ctValue.clazz.getName());
            fragmentTransaction.commitAllowingStateLoss();

            // A separate transaction shows the fragment after it is added. Both transactions use
            // commitAllowingStateLoss, so committing after state has been saved does not throw.
            FragmentTransaction newFragmentTransaction = getSupportFragmentManager().beginTransaction();
            newFragmentTransaction.show(fragment);
            newFragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shareContainer != null && shareContainer.isShowing()) {
            shareContainer.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded by hand only to these two fragment types; other hosted fragments
        // get nothing from here.
        if (fragment instanceof PoiMainFragment
                || fragment instanceof PoiFeatureFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void share(CtData ctData, String destName, String defaultImageUrl) {
        String imageUrl;

        // Uses the first image when ArrayUtils.isEmpty is false for imageList, otherwise
        // defaultImageUrl.
        if (!ArrayUtils.isEmpty(ctData.imageList)) {
            imageUrl = ctData.imageList.get(0).url;
        } else {
            imageUrl = defaultImageUrl;
        }

        String title;

        // The title falls back in order: destName, then poiName, then elementName, which is used
        // even if it is empty. For example, destName "" and poiName "Museum" give "Museum".
        if (!TextUtils.isEmpty(destName)) {
            title = destName;
        } else if (!TextUtils.isEmpty(ctData.poiName)) {
            title = ctData.poiName;
        } else {
            title = ctData.elementName;
        }

        shareContainer = new CtShareContainer(this, title, ctData.webUrl, imageUrl);
        shareContainer.show();
    }
}
