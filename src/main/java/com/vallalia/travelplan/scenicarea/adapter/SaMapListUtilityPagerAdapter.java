/*
 * Supplies utility pages to a pager, each a SaMapListUtilityDelegateVC made by instantiate; on
 * selection the page at that position gets its SaMapListUtility data through onPageSelected, with
 * no city or type settings.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.vallalia.travelplan.scenicarea.abs.SaMapListPagerAdapter;
import com.vallalia.travelplan.scenicarea.delegate.vc.SaMapListUtilityDelegateVC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;

public class SaMapListUtilityPagerAdapter extends SaMapListPagerAdapter<SaMapListUtilityDelegateVC, SaMapListUtility> {

    public SaMapListUtilityPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    protected SaMapListUtilityDelegateVC instantiate() {
        return (SaMapListUtilityDelegateVC) SaMapListUtilityDelegateVC.instantiate(context, SaMapListUtilityDelegateVC.class.getName(), null);
    }

    @Override
    public void onPageSelected(int position) {
        SaMapListUtilityDelegateVC yMapListUtilityDelegateVC = (SaMapListUtilityDelegateVC) getItem(position);
        // A null page at this position is skipped, so no data is delivered.
        if (yMapListUtilityDelegateVC != null) {
            yMapListUtilityDelegateVC.onPageSelected(get(position));
        }
    }


}
