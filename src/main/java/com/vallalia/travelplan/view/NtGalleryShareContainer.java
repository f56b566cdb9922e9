/*
 * Shows a gallery bitmap in a share content view inside a dialog whose panel slides in from the
 * bottom on show and slides out on dismiss. Taps on the root container come back to onClick, which
 * dismisses the dialog.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.share.NtGalleryShareContentView;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.dest.log.Logger;

public class NtGalleryShareContainer extends CmLockUpDialog {

    public NtGalleryShareContainer(Context context, Bitmap galleryImage) {
        super(context);
        setContentView(R.layout.atom_gl_nt_gallery_share);

        final NtGalleryShareContentView contentView = (NtGalleryShareContentView) findViewById(R.id.ntGalleryShareContent);
        contentView.setImageBmp(galleryImage);
        // Registers this dialog as the click handler for the root container, so taps on it reach
        // onClick.
        setOnClickListener(R.id.galleryShareRootContainer, this);
    }

    @Override
    public void show() {
        final View contentView = NtGalleryShareContainer.this.findViewById(R.id.galleryShareContainer);
        final Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        // The animation is attached before the view is made visible, so it plays on the view's
        // next draw when the dialog window appears.
        contentView.setAnimation(showAnim);
        contentView.setVisibility(View.VISIBLE);
        // BadTokenException is thrown when the window token is no longer valid, for example when
        // the host activity has gone away; it is logged instead of crashing the app.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        final Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        final View contentView = findViewById(R.id.galleryShareContainer);
        contentView.setAnimation(hideAnim);
        contentView.setVisibility(View.VISIBLE);
        // Schedules GalleryDismissTask to run once the hide animation's duration has passed.
        contentView.postDelayed(new GalleryDismissTask(this), hideAnim.getDuration());
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.galleryShareRootContainer:
                dismiss();
                break;
        }
    }
}
