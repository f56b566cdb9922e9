/*
 * Base fragment that gives an OctopusUIPresenter its UI context. It inflates the subclass's layout
 * under the title bar and maps the context calls onto the base fragment's activity, toast and
 * loading helpers.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.mvp.IOctopusUIContext;
import com.vallalia.travelplan.mvp.OctopusUIPresenter;

public abstract class IOctopusBaseFragment extends CmBaseFragment implements IOctopusUIContext {

    /**
     * Held for subclasses; this class never assigns or calls it.
     */
    protected OctopusUIPresenter octopusUIPresenter;

    /**
     * Returned as the selectable count. Stays 0 unless a subclass sets it.
     */
    protected int selectedLimit;



    // ~ CmBaseFragment Method(s).////////////////////////////////////////////////////////////////////////////////////

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in mRoot for the base fragment's own use.
        mRoot = onCreateViewWithTitleBar(inflater, container, octopusBindContentViewLayoutRes());
        return mRoot;
    }

    // ~ CmBaseFragment Method(s) of IOctopusUIContext.///////////////////////////////////////////////////////////////

    @Override
    public Activity octopusUIContextGetActivity() {
        return pGetActivity();
    }

    @Override
    public Context octopusUIContextGetContext() {
        // Returns the application context, not the activity, so callers get a context even after
        // the activity is gone.
        return TravelApplication.getContext();
    }

    public CmBaseFragment octopusUIContextGetFragment() {
        return this;
    }

    @Override
    public boolean octopusUIContextIsAvailable() {
        Activity activity = octopusUIContextGetActivity();
        // Available only while an activity is attached and not finishing.
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void octopusUIContextLoadingProgress(boolean refresh, boolean show) {
        // Hiding clears the alpha loading and sets masker state 1. Showing with refresh uses alpha
        // loading, and a non-refresh load uses masker state 5.
        if (!show) {
            pShowAlphaLoading(false);
            pShowStateMasker(1);
        } else {
            if (refresh) {
                pShowAlphaLoading(true);
            } else {
                pShowStateMasker(5);
            }
        }
    }

    @Override
    public void octopusUIContextShowMessage(int resId) {
        octopusUIContextShowMessage(TravelApplication.getStringRes(resId));
    }

    @Override
    public void octopusUIContextShowMessage(String msg) {
        showToast(msg);
    }

    @Override
    public int octopusUIContextCanSelectedCount() {
        return selectedLimit;
    }

    // ~ Bind(s).////////////////////////////////////////////////////////////////////////////////////////////////////

    public abstract int octopusBindContentViewLayoutRes();

}
