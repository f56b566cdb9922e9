/*
 * Supplies a ViewPager with two fragment pages. Both are created once in the constructor and
 * handed out again on every getItem call rather than built on demand. Position 0 maps to the
 * global delegate and every other position to the tips delegate, and release passes both to
 * ReleaseUtil and drops them.
 */
package com.vallalia.travelplan.travelplan.model;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallalia.travelplan.travelplan.delegate.vc.AbstractTPDelegateVC;
import com.vallalia.travelplan.travelplan.delegate.vc.TPGlobalDelegateVC;
import com.vallalia.travelplan.travelplan.delegate.vc.TPTipsDelegateVC;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPPagerAdapter extends FragmentPagerAdapter implements Releasable {

    /**
     * Only positions 0 and 1 are requested. FRAGMENT_INDEX_TIPS is 2 and lies outside this count,
     * so the tips page appears at position 1 through the default branch of getItem.
     */
    public static final int FRAGMENT_COUNT = 2;

    public static final int FRAGMENT_ROOT = 0;
    public static final int FRAGMENT_INDEX_GLOBAL = 0;
    public static final int FRAGMENT_INDEX_UTILITY = 1;
    public static final int FRAGMENT_INDEX_TIPS = 2;

    private AbstractTPDelegateVC yGlobalDelegateVC;
    private AbstractTPDelegateVC yTipsDelegateVC;

    public TPPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Fragment.instantiate builds each fragment by reflection from its class name with no
        // arguments; the context is then stored on each delegate directly.
        this.yGlobalDelegateVC = (AbstractTPDelegateVC)TPGlobalDelegateVC.instantiate(context, TPGlobalDelegateVC.class.getName(),null);
        this.yGlobalDelegateVC.setContext(context);
        this.yTipsDelegateVC = (AbstractTPDelegateVC)TPTipsDelegateVC.instantiate(context, TPTipsDelegateVC.class.getName(), null);
        this.yTipsDelegateVC.setContext(context);
    }

    @Override
    public int getCount() {
        return FRAGMENT_COUNT;
    }

    @Override
    public AbstractTPDelegateVC getItem(int i) {
        AbstractTPDelegateVC fragment = null;

        switch (i) {

            case FRAGMENT_INDEX_GLOBAL:
                fragment = this.yGlobalDelegateVC;
                break;
            default:
                fragment = this.yTipsDelegateVC;
                break;
        }

        return fragment;
    }

    @Override
    public void release() {
        ReleaseUtil.release(this.yGlobalDelegateVC);
        ReleaseUtil.release(this.yTipsDelegateVC);
        this.yGlobalDelegateVC = null;
        this.yTipsDelegateVC = null;
    }
}
