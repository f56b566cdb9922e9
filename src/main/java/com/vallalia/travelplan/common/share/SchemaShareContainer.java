/*
 * Shows a SchemaShareContentView inside a dialog whose panel slides in from the bottom on show and
 * slides out before the dialog closes on dismiss. The constructor inflates the layout, hands the
 * share content to the view and routes taps on the root container through onClick to the animated
 * dismiss.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.dest.util.Logger;

public class SchemaShareContainer extends CmLockUpDialog {

    public SchemaShareContainer(Context context, SchemaShareContentView.SchemaShareContent content) {
        super(context);
        setContentView(R.layout.atom_gl_schema_share);

        SchemaShareContentView shareContentView = (SchemaShareContentView) findViewById(R.id.schemaShareContent);
        shareContentView.setContent(content);

        setOnClickListener(R.id.schemaShareRootContainer, this);
    }

    @Override
    public void show() {
        // The animation is attached before super.show so it plays when the window first draws; a
        // BadTokenException, thrown when the window token is no longer valid, is logged instead of
        // crashing.
        View container = findViewById(R.id.schemaShareContainer);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        container.setAnimation(animation);
        container.setVisibility(View.VISIBLE);
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        // The exit animation starts at once, while the real dismiss waits for its duration.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        final View container = findViewById(R.id.schemaShareContainer);
        container.startAnimation(animation);
        container.setVisibility(View.VISIBLE);
        // dismiss once the exit animation has run, unless the window went away with its activity
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (container.getWindowToken() != null) {
                    SchemaShareContainer.super.dismiss();
                }
            }
        }, animation.getDuration());
    }

    /**
     * Only the root container is registered in the constructor, so any other id falls to the
     * default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schemaShareRootContainer:
                dismiss();
                break;
            default:
                break;
        }
    }

}
