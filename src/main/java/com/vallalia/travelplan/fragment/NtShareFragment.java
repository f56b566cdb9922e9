/*
 * Slides a share panel up from below and back down. On attach, the fragment hides itself and
 * starts a BkShareDelegateDC task with itself as the network delegate. onLoadFinish passes that
 * task's result to the BKShareContentView. bOnDataCompleted fills the share content from the
 * overview, a built description, the inherited book field and the offline flag. The panel starts
 * shifted down by its own height. onHiddenChanged slides it to 0 when the fragment is shown, and a
 * tap on the backdrop slides it back down with ShareHideAnimatorListener attached.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.share.BKShareContentView;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.travelplan.delegate.dc.BkShareDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class NtShareFragment extends CmBaseFragment {

    @ViewInject(value = R.id.shareRootContainer)
    protected ViewGroup shareRootContainer;
    @ViewInject(value = R.id.shareContainer)
    protected ViewGroup shareContainer;
    @ViewInject(value = R.id.bkShareContent)
    protected BKShareContentView bkShareContentView;

    protected BkOverview bkOverview;
    protected String routeCity;
    protected boolean offline;
    protected int shareContainerHeight;
    protected BkShareDelegateDC bkShareDelegateDC;

    public NtShareFragment() {
    }

    public void setBkOverview(BkOverview bkOverview) {
        this.bkOverview = bkOverview;
    }

    public void setRouteCity(String routeCity) {
        this.routeCity = routeCity;
    }

    public void bOnDataCompleted(boolean n) {
        offline = n;
        // book is not declared in this class and comes from the base class. getDescription reads
        // routeCity and bkOverview, so their setters should run first.
        bkShareContentView.setShareContent(bkOverview, getDescription(), book, offline);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return (mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_nt_share));
    }

    @Override
    public void onMarkDrawIntervalEndTime(String mark, boolean pause) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        pHideFragment(this, 0, 0);
        // The request starts at attach time, before any view exists, so onLoadFinish checks the
        // share view for null.
        bkShareDelegateDC = new BkShareDelegateDC(TravelApplication.getAppContext());
        bkShareDelegateDC.setNetworkDelegateInterface(this);
        bkShareDelegateDC.execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The height is read once. Translating by it places the panel entirely below its resting
        // position until it is shown.
        shareContainerHeight = TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.atom_gl_noteShareHeight);

        shareRootContainer.setOnClickListener(this);
        // Taps on the panel itself reach the default branch of onClick and do nothing, so only
        // taps on the surrounding root close it.
        shareContainer.setOnClickListener(this);
        shareContainer.setTranslationY(shareContainerHeight);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // animate() returns the same animator for the view, and that animator keeps its
            // listener. Clearing the listener stops the slide-up from triggering the hide listener
            // set by the last slide-down.
            shareContainer.animate().translationY(0).setListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareRootContainer:
                shareContainer
                        .animate()
                        .translationY(shareContainerHeight)
                        .setListener(new ShareHideAnimatorListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Results from any other task are ignored, as are results that arrive after the view is
        // gone.
        if (bkShareContentView != null && bkShareDelegateDC != null && bkShareDelegateDC.equalsTask(task)) {
            bkShareContentView.setBkShare(bkShareDelegateDC.get());
        }
    }

    protected String getDescription() {
        String routeCity = this.routeCity;
        String hotPois = bkOverview == null ? null : bkOverview.hotPois;
        // Each part is wrapped in its own prompt string only when non-empty, and an empty part
        // stays as it was so that the checks below skip it.
        routeCity = StringUtil.isEmpty(routeCity) ? routeCity : TravelApplication.getResString(R.string.bkPromptShareCity, routeCity);
        hotPois = StringUtil.isEmpty(hotPois) ? hotPois : TravelApplication.getResString(R.string.bkPromptShareHot, hotPois);

        // The non-empty parts are joined with "," ahead of the detail prompt. For example, a city
        // alone gives "cityPrompt,detail", both parts give "cityPrompt,hotPrompt,detail", and
        // neither gives the detail alone.
        if (StringUtil.isEmpty(routeCity)) {
            if (StringUtil.isEmpty(hotPois)) {
                return getString(R.string.bkPromptShareDetail);
            } else {
                return StringUtil.concat(hotPois, ",", TravelApplication.getResString(R.string.bkPromptShareDetail));
            }
        } else {
            if (StringUtil.isEmpty(hotPois)) {
                return StringUtil.concat(routeCity, ",", TravelApplication.getResString(R.string.bkPromptShareDetail));
            } else {
                return StringUtil.concat(routeCity, ",", hotPois, ",", TravelApplication.getResString(R.string.bkPromptShareDetail));
            }
        }
    }
}
