/*
 * A lock-up dialog that shows a share panel for one BkOverview, sliding it in from the bottom on
 * show and out on dismiss. The constructor fills the share content and routes taps on the root
 * container to onClick, which dismisses the dialog; release removes that click hookup again.
 */
package com.vallalia.travelplan.toplist.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.share.TLShareContentView;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.travelplan.model.BkOverview;

public class TLShareContainer extends CmLockUpDialog
{
    public TLShareContainer(CmBaseActivity activity, BkOverview overview)
    {
        super(activity);
        setContentView(R.layout.atom_gl_tl_share);
        ((TLShareContentView) findViewById(R.id.tlShareContent)).setOverview(overview);
        // This dialog is the listener, so a tap on the root container reaches onClick and closes
        // the dialog.
        setOnClickListener(R.id.yBkShareRootContainer, this);
    }

    @Override
    public void release()
    {
        setOnClickListener(R.id.yBkShareRootContainer, null);
    }

    @Override
    public void show()
    {
        View view = findViewById(R.id.yBkShareContainer);
        // The animation is attached before the view turns visible, so the switch to VISIBLE plays
        // it.
        view.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
        view.setVisibility(View.VISIBLE);
        super.show();
    }

    @Override
    public void dismiss()
    {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        View view = findViewById(R.id.yBkShareContainer);
        view.setAnimation(anim);
        view.setVisibility(View.GONE);
        // close the dialog once the slide-out animation has finished
        view.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The outer class's super is needed here, because calling dismiss() would re-enter
                // this override and start the slide-out again.
                TLShareContainer.super.dismiss();
            }
        }, anim.getDuration());
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.yBkShareRootContainer:
                dismiss();
                break;

            default:
                break;
        }
    }
}
