package com.vallalia.travelplan.common.delegate.vc;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

/**
 * The two faces of the plan reader: the portrait page and, prepared once the plan is loaded, the
 * landscape table with its cover. Turning the phone shows the matching face.
 */
public class OrientDelegate {

    private static final long COVER_DELAY = 2000;

    private FrameLayout root;
    private View portraitView;
    private View landView;

    public void init(Context context) {
        root = new FrameLayout(context);
        portraitView = LayoutInflater.from(context).inflate(R.layout.plans_bk_main, root, false);
        root.addView(portraitView);
    }

    public View createView() {
        return root;
    }

    /**
     * Builds the landscape face (hidden until the phone is turned).
     */
    public void prepare(Context context) {
        if (landView == null) {
            landView = LayoutInflater.from(context).inflate(R.layout.plans_bk_main_land, root, false);
            landView.setVisibility(View.GONE);
            root.addView(landView);
        }
    }

    /**
     * A view of the landscape face; null before prepare.
     */
    public View findViewById(int id) {
        return landView == null ? null : landView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void onOrientationChanged(int orientation, Context context) {
        boolean land = orientation == Configuration.ORIENTATION_LANDSCAPE && landView != null;
        if (landView != null) {
            landView.setVisibility(land ? View.VISIBLE : View.GONE);
        }
        portraitView.setVisibility(land ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs callback a moment after the landscape face is shown (e.g. to take its cover away).
     */
    public void addCallback(Runnable callback) {
        if (landView != null) {
            landView.postDelayed(callback, COVER_DELAY);
        }
    }
}
