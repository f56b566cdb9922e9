/*
 * Shows a share sheet as a dialog that slides up from the bottom, filled with the trip overview, a
 * composed description, the book and the offline flag taken from the main activity. When the
 * dialog starts it launches a network delegate whose finished result is handed to the same content
 * view, so the sheet is first drawn from local data and then updated. Tapping the root container
 * dismisses it; the dismissal plays a slide-out animation and only closes the dialog once that has
 * run. The activity reference is cleared in release, after which the description no longer has a
 * route city to draw on.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.share.BKShareContentView;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.BkShareDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.BkShare;

public class BkShareContainer extends CmLockUpDialog implements NetworkDelegateInterface {
    private BkMainActivity bkMainActivity;
    protected BkOverview bkOverview;
    protected BkShareDelegateDC bkShareDelegateDC;

    private BKShareContentView bkShareContentView;

    public BkShareContainer(BkMainActivity activity) {
        super(activity);
        setContentView(R.layout.atom_gl_bk_share);
        // Assigned before getDescription is called below, because that method reads the route city
        // through this reference.
        this.bkMainActivity = activity;

        bkOverview = bkMainActivity.bkOverview;

        bkShareContentView = (BKShareContentView) findViewById(R.id.bkShareContent);
        // The layout must be set first, or findViewById has nothing to search and the content view
        // would be null.
        bkShareContentView.setShareContent(bkOverview, getDescription(), bkMainActivity.getBook(), bkMainActivity.isOffline());
        // Clicks on the root container arrive in onClick, which dismisses the sheet.
        setOnClickListener(R.id.yBkShareRootContainer, this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new delegate is built on every start and registered as the callback before execute, so
        // its results come back through onLoadFinish.
        bkShareDelegateDC = new BkShareDelegateDC(getContext());
        bkShareDelegateDC.setNetworkDelegateInterface(this);
        bkShareDelegateDC.execute();
    }

    @Override
    public void release() {
        // Drops the activity reference and unhooks the root click listener.
        bkMainActivity = null;
        setOnClickListener(R.id.yBkShareRootContainer, null);
    }

    @Override
    public void show() {
        Animation an = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        View v = findViewById(R.id.yBkShareContainer);
        // The animation is attached before the container becomes visible, so it plays as the view
        // appears and before the dialog itself is shown.
        v.setAnimation(an);
        v.setVisibility(View.VISIBLE);

        super.show();
    }

    @Override
    public void dismiss() {
        Animation an = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        View v = findViewById(R.id.yBkShareContainer);
        v.setAnimation(an);
        // The container is hidden at once while the dialog window stays open for the duration of
        // the animation.
        v.setVisibility(View.GONE);
        // Really dismiss the dialog once the slide-out animation has finished
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                BkShareContainer.super.dismiss();
            }
        }, an.getDuration());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yBkShareRootContainer:
                dismiss();
                break;
        }
    }

    /**
     * Builds the share text from up to three parts joined by commas: the route city formatted into
     * the city prompt, the hot points of interest formatted into the hot prompt, and the detail
     * prompt, which is always last. An empty part is left out rather than joined as an empty
     * string.
     */
    public String getDescription() {
        String routeCity = null;

        // The activity can be null here after release, in which case the city part is treated as
        // empty.
        if (bkMainActivity != null) {
            routeCity = bkMainActivity.getRouteCity();
        }

        String hotPoi = null;

        if (bkOverview != null) {
            hotPoi = bkOverview.hotPois;
        }

        String desc = null;

        String routeCityDesc = routeCity;

        if (!StringUtility.isEmpty(routeCityDesc)) {
            routeCityDesc = getString(R.string.bkPromptShareCity, routeCityDesc);
        }

        String hotPoiDesc = hotPoi;

        if (!StringUtility.isEmpty(hotPoiDesc)) {
            hotPoiDesc = getString(R.string.bkPromptShareHot, hotPoiDesc);
        }
        // The four branches cover each combination of empty city and hot parts, e.g. a city with
        // no hot points gives the city prompt, a comma and the detail prompt.
        if (StringUtility.isEmpty(routeCityDesc)) {
            if (StringUtility.isEmpty(hotPoiDesc)) {
                desc = getString(R.string.bkPromptShareDetail);
            } else {
                desc = StringUtility.join(hotPoiDesc, ",", getString(R.string.bkPromptShareDetail));
            }
        } else {
            if (StringUtility.isEmpty(hotPoiDesc)) {
                desc = StringUtility.join(routeCityDesc, ",", getString(R.string.bkPromptShareDetail));
            } else {
                desc = StringUtility.join(routeCityDesc, ",", hotPoiDesc, ",", getString(R.string.bkPromptShareDetail));
            }
        }

        return desc;
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only a task the current delegate reports as its own is applied, so results from another
        // task leave the content untouched.
        if (bkShareDelegateDC != null && bkShareDelegateDC.equalsTask(task)) {
            BkShare bkShare = bkShareDelegateDC.get();

            if (bkShareContentView != null) {
                bkShareContentView.setBkShare(bkShare);
            }
        }
    }

    /**
     * Failure and cancellation leave the share content as the constructor set it.
     */
    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }
}
