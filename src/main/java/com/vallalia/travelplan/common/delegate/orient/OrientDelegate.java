package com.vallalia.travelplan.common.delegate.orient;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A landscape layout laid over a screen's container: it shows while the device is held sideways
 * and hides when it is upright. setText fills its text views.
 */
public class OrientDelegate {
    private ViewGroup container;
    private View landView;

    public void attach(ViewGroup container) {
        this.container = container;
    }

    public void setLandLayout(Context context, int layoutId) {
        if (container == null) {
            return;
        }
        landView = LayoutInflater.from(context).inflate(layoutId, container, false);
        landView.setVisibility(View.GONE);
        container.addView(landView);
    }

    public void onOrientationChanged(int orientation, Activity activity) {
        if (landView != null) {
            landView.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
        }
    }

    public void setText(int viewId, String text) {
        if (landView != null) {
            View view = landView.findViewById(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }
}
