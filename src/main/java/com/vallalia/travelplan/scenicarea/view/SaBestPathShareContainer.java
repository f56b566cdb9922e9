/*
 * Bottom-sheet dialog that shows a share panel for a best-path album, filled either from an album
 * detail or from a city album, depending on which constructor is used. Both constructors inflate
 * the same layout and register the dialog itself as the click handler for the root container, so a
 * tap there runs dismiss(). show() attaches the slide-in animation to the inner panel before the
 * window opens. dismiss() attaches the slide-out and puts off the real close until the animation's
 * duration has passed.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.common.share.SaBestPathShareContentView;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.network.api.result.SaCityAlbumResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaBestPathDetailActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAAlbumDetailBean;

/**
 * 精选路线分享容器
 */
public class SaBestPathShareContainer extends CmLockUpDialog {

    public SaBestPathShareContainer(SaBestPathDetailActivity activity, SAAlbumDetailBean albumDetail) {
        super(activity);
        setContentView(R.layout.atom_gl_sa_bestpath_share);
        SaBestPathShareContentView contentView = (SaBestPathShareContentView) findViewById(R.id.saBestPathShareContent);
        contentView.withAlbumDetail(albumDetail);

        // Clicks on the outer container reach onClick below, which treats them as a request to
        // close.
        setOnClickListener(R.id.ySaBestPathShareRootContainer, this);
    }


    public SaBestPathShareContainer(SaBestPathMainActivity activity, SaCityAlbumResult cityAlbum) {
        super(activity);
        setContentView(R.layout.atom_gl_sa_bestpath_share);
        SaBestPathShareContentView contentView = (SaBestPathShareContentView) findViewById(R.id.saBestPathShareContent);
        contentView.withCityAlbum(cityAlbum);

        setOnClickListener(R.id.ySaBestPathShareRootContainer, this);
    }

    @Override
    public void show() {
        View container = findViewById(R.id.ySaBestPathShareContainer);
        container.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
        container.setVisibility(View.VISIBLE);

        // The panel is prepared before super.show(), so its first frame already runs the slide-in.
        super.show();
    }

    @Override
    public void dismiss() {
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        View container = findViewById(R.id.ySaBestPathShareContainer);
        container.setAnimation(a);
        // The panel stays visible so the slide-out can be drawn; the window itself closes only
        // through the delayed runnable below, after a.getDuration() milliseconds.
        container.setVisibility(View.VISIBLE);

        // 让执行动画后再dismiss
        container.postDelayed(new DismissRunnable(SaBestPathShareContainer.this), a.getDuration());
    }

    /**
     * Closes the dialog at once, without the slide-out; DismissRunnable calls it once the slide-out
     * has run.
     */
    final void dismissNow() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ySaBestPathShareRootContainer: {
                dismiss();
                break;
            }

            default:
                break;
        }
    }
}
