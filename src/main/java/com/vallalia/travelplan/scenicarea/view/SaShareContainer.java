/*
 * A bottom-sheet share dialog for an SaWebActivity page. The constructor sets the layout and
 * passes the activity to the SaShareContentView that shows the share content. It also routes taps
 * on the root container to onClick, which dismisses the dialog. show slides the sheet in before
 * showing, and dismiss slides it out and closes the dialog only after the animation's duration.
 * getDescription builds share text from the activity's title and the web view's current URL.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.share.SaShareContentView;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

public class SaShareContainer extends CmLockUpDialog {

    private SaWebActivity saWebActivity;

    public SaShareContainer(SaWebActivity saWebActivity) {
        super(saWebActivity);
        setContentView(R.layout.atom_gl_sa_share);

        this.saWebActivity = saWebActivity;

        SaShareContentView saShareContentView = (SaShareContentView) findViewById(R.id.saShareContent);
        saShareContentView.setShareContent(saWebActivity);

        setOnClickListener(R.id.yBkShareRootContainer, this);
    }

    @Override
    public void show() {
        View shareDialogView = findViewById(R.id.yBkShareContainer);
        // The animation is attached before the view becomes visible so that it plays as the dialog
        // appears.
        shareDialogView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
        shareDialogView.setVisibility(View.VISIBLE);
        super.show();
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        final View shareDialogView = findViewById(R.id.yBkShareContainer);
        shareDialogView.setAnimation(animation);
        shareDialogView.setVisibility(View.GONE);

        // close the dialog once the slide-out animation has finished
        shareDialogView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls the parent dismiss directly. Calling this class's dismiss here would start
                // the animation again and post another delayed close each time.
                SaShareContainer.super.dismiss();
            }
        }, animation.getDuration());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yBkShareRootContainer:
                dismiss();
                break;
        }
    }

    public String getDescription() {
        // Formats share_to_sina with three arguments: the activity's title, an empty string and
        // the web view's current URL.
        return getString(R.string.share_to_sina, this.saWebActivity.activityTitle, "", this.saWebActivity.webView.getUrl());
    }

}
