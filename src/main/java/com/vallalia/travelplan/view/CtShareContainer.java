/*
 * Share dialog built on CmLockUpDialog: the constructor sets the layout, fills the
 * CtShareContentView with title, cover and content, and routes clicks on the root container to
 * onClick, which dismisses. show slides the panel in before the dialog appears. dismiss slides it
 * out and closes the dialog only after the animation's duration. release detaches that click
 * listener.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.share.CtShareContentView;
import com.vallalia.travelplan.common.view.CmLockUpDialog;

public class CtShareContainer extends CmLockUpDialog {

    public CtShareContainer(Context context, String title, String cover, String content) {
        super(context);
        setContentView(R.layout.atom_gl_ct_share);
        CtShareContentView shareContainer = (CtShareContentView) findViewById(R.id.ctShareContent);
        shareContainer.setShareInfo(title, cover, content);
        setOnClickListener(R.id.ctShareRootContainer, this);
    }

    @Override
    public void release() {
        setOnClickListener(R.id.ctShareRootContainer, null);
    }

    @Override
    public void show() {
        View shareContainer = findViewById(R.id.ctShareContainer);
        // The animation is attached before the panel becomes visible, so it plays as the panel
        // appears.
        shareContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
        shareContainer.setVisibility(View.VISIBLE);
        super.show();
    }

    @Override
    public void dismiss() {
        Animation bottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        View shareContainer = findViewById(R.id.ctShareContainer);
        shareContainer.setAnimation(bottomOut);
        shareContainer.setVisibility(View.GONE);
        // really dismiss once the slide-out animation has finished
        shareContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls the base dismiss directly; calling this class's dismiss would start the
                // slide-out again and post another delayed close.
                CtShareContainer.super.dismiss();
            }
        }, bottomOut.getDuration());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctShareRootContainer:
                dismiss();
                break;
        }
    }
}
