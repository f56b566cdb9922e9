/*
 * A share panel that slides up from the bottom, built on CmLockUpDialog. Both constructors inflate
 * the same layout and feed the share content view: one passes a single default content, the other
 * a map of content per channel. Both make a tap on the root container dismiss the dialog. show
 * animates the panel in before showing the dialog. dismiss animates it out and posts
 * HyShareDismissRunnable after the animation's duration, and dismissNow reaches the base dismiss
 * without the animation.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.share.HyShareContentView;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.hy.HyShareContent;

import java.util.Map;

public class HyShareContainer extends CmLockUpDialog {

    public HyShareContainer(Context context, HyShareContent content) {
        super(context);
        setContentView(R.layout.atom_gl_hy_share);
        ((HyShareContentView) findViewById(R.id.hyShareContent)).setDefaultShareContent(content);
        // Taps on the root container reach onClick, which starts the animated dismiss.
        setOnClickListener(R.id.yBkShareRootContainer, this);
    }

    public HyShareContainer(Context context, Map<String, HyShareContent> channelContents) {
        super(context);
        setContentView(R.layout.atom_gl_hy_share);
        ((HyShareContentView) findViewById(R.id.hyShareContent)).setChannelContents(channelContents);
        setOnClickListener(R.id.yBkShareRootContainer, this);
    }

    @Override
    public void show() {
        View shareRoot = findViewById(R.id.yBkShareContainer);
        // The animation is set before the panel is made visible, so the slide-in plays as the
        // panel appears.
        shareRoot.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
        shareRoot.setVisibility(View.VISIBLE);

        super.show();
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        View shareRoot = findViewById(R.id.yBkShareContainer);
        shareRoot.setAnimation(animation);
        // The panel goes GONE at once while bottom_out plays. super.dismiss is not called here;
        // HyShareDismissRunnable is posted to run after the animation's duration.
        shareRoot.setVisibility(View.GONE);

        shareRoot.postDelayed(new HyShareDismissRunnable(this), animation.getDuration());
    }

    final void dismissNow() {
        // Calls the base dismiss directly and skips the animated override in this class.
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the root container's id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.yBkShareRootContainer: {
                dismiss();
                break;
            }
        }
    }
}
