/*
 * Shows a dialog of four nearby-category shortcuts for one point of interest. The constructor
 * sends every tappable view to onClick. Each category tap calls startPoiSortActivity with a
 * numeric type code and a localized title, which closes the dialog and opens the sort screen. show
 * and dismiss play the bottom_in and bottom_out animations on the inner panel. A category tap does
 * nothing until setPoi has supplied a poi.
 */
package com.vallalia.travelplan.poi.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.control.activity.SAPOISortActivity;
import com.vallalia.travelplan.scenicarea.model.city.CurrentCityHolder;

public class PeAroundContainer extends CmLockUpDialog {
    /**
     * Set only through setPoi; while it is null, category taps are ignored and the dialog stays
     * open.
     */
    private APoi poi;

    public PeAroundContainer(Context context) {
        super(context);

        setContentView(R.layout.atom_gl_pe_poi);
        // A tap on the root container closes the dialog; the inner panel pePoiContainer is the
        // view that gets animated.
        setOnClickListener(R.id.pePoiRootContainer, this);
        setOnClickListener(R.id.poiHotel, this);
        setOnClickListener(R.id.poiFood, this);
        setOnClickListener(R.id.poiScenic, this);
        setOnClickListener(R.id.poiShopping, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pePoiRootContainer:
                dismiss();
                break;
            case R.id.poiHotel:
                // The integer goes out as the poitype extra, and each button pairs a fixed code
                // with its title; for example, the hotel button sends 2 with the hotel string.
                startPoiSortActivity(2, getString(R.string.peNameHotel));
                break;
            case R.id.poiFood:
                startPoiSortActivity(5, getString(R.string.peNameFood));
                break;
            case R.id.poiScenic:
                startPoiSortActivity(4, getString(R.string.peNameScenic));
                break;
            case R.id.poiShopping:
                startPoiSortActivity(3, getString(R.string.peNameShopping));
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        View view = findViewById(R.id.pePoiContainer);
        if (view != null) {
            // The animation is attached before super.show, so it runs when the panel first draws.
            view.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
        }
        super.show();
    }

    @Override
    public void dismiss() {
        View view = findViewById(R.id.pePoiContainer);
        if (view != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
            view.setAnimation(animation);
            // really dismiss once the slide-out animation has finished
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The qualified super call reaches the dialog's own dismiss; a plain dismiss()
                    // here would re-enter this override and post another delay.
                    PeAroundContainer.super.dismiss();
                }
            }, animation.getDuration());
        } else {
            // With no panel there is nothing to animate, so the dialog closes at once.
            super.dismiss();
        }
    }

    protected void startPoiSortActivity(int poitype, String title) {
        if (poi != null) {
            // The dialog is closed first; its real dismissal still waits out the slide-out delay
            // while the new screen launches.
            dismiss();

            Intent intent = new Intent(getContext(), SAPOISortActivity.class);
            // Lets startActivity work when the dialog's context is not an Activity, which needs a
            // new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("activityType", 0);
            intent.putExtra("subType", 0);
            intent.putExtra("poiId", poi.getPoiId());
            intent.putExtra("poitype", poitype);
            intent.putExtra("title", title);
            intent.putExtra("cityid", poi.cityId);
            intent.putExtra("disable_poi_around", false);
            // The coordinates come from the shared current-city holder, not from the poi, and are
            // narrowed to float for the extras.
            intent.putExtra("lat", (float) CurrentCityHolder.getInstance().getLatitude());
            intent.putExtra("lng", (float) CurrentCityHolder.getInstance().getLongitude());

            getContext().startActivity(intent);
        }
    }

    public void setPoi(APoi poi) {
        this.poi = poi;
    }
}
