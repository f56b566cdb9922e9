/*
 * Hosts two fragments from the layout and switches between them with two segment views that act as
 * tabs. onCreate shows the destination fragment, hides the notes fragment and marks the
 * destination segment selected, so the visible fragment and the selected segment start in
 * agreement. onClick keeps them paired: a tap on a segment shows its fragment, hides the other one
 * and moves the selection.
 */
package com.vallalia.travelplan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.fragment.IParrotBaseFragment;
import com.vallalia.travelplan.fragment.ParrotMeDestFragment;
import com.vallalia.travelplan.fragment.ParrotMeNoteFragment;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class ParrotMeActivity extends CmBaseActivity
{

    protected IParrotBaseFragment parrotMeDestFragment; // 我(目的地)

    protected IParrotBaseFragment parrotMeNoteFragment; // 我的游记

    @ViewInject(id = R.id.parrotMeDestSegment)
    protected ViewGroup parrotMeDestSegment;

    @ViewInject(id = R.id.parrotMeNoteSegment)
    protected ViewGroup parrotMeNoteSegment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_parrot_me);

        pSetTitleBar(getString(R.string.atom_gl_ct), false);
        pShowAlphaLoading(false);

        // The fragments are looked up by id in the layout inflated above, so setContentView has to
        // run before these calls.
        parrotMeDestFragment = findFragmentById(R.id.parrotMeDestFragment, ParrotMeDestFragment.class);
        parrotMeNoteFragment = findFragmentById(R.id.parrotMeNoteFragment, ParrotMeNoteFragment.class);

        pHideFragment(parrotMeNoteFragment);

        parrotMeDestSegment.setSelected(true);
        parrotMeDestSegment.setOnClickListener(this);
        parrotMeNoteSegment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.parrotMeDestSegment:
                pShowFragment(parrotMeDestFragment);
                pHideFragment(parrotMeNoteFragment);
                // Show and hide run on every tap, but the selection flags only change when the
                // tapped segment was not already selected, so a repeat tap leaves both segments as
                // they are.
                if(!v.isSelected())
                {
                    v.setSelected(true);
                    parrotMeNoteSegment.setSelected(false);
                }
                break;

            case R.id.parrotMeNoteSegment:
                pShowFragment(parrotMeNoteFragment);
                pHideFragment(parrotMeDestFragment);
                if(!v.isSelected())
                {
                    v.setSelected(true);
                    parrotMeDestSegment.setSelected(false);
                }
                break;

            // Clicks on any other view go to the base activity's handler.
            default:
                super.onClick(v);
                break;
        }
    }
}
